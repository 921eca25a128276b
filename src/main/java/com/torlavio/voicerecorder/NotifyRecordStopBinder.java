/*
 * Binder that holds the NotifyRecordStopService it was created with, for bound clients to reach.
 */
package com.torlavio.voicerecorder;

import android.os.Binder;

public class NotifyRecordStopBinder extends Binder {
    final NotifyRecordStopService service;

    public NotifyRecordStopBinder(NotifyRecordStopService service) {
        this.service = service;
    }
}
