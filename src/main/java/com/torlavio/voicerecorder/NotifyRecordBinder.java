/*
 * Binder that holds the NotifyRecordService it was created with, for bound clients to reach.
 */
package com.torlavio.voicerecorder;

import android.os.Binder;

public class NotifyRecordBinder extends Binder {
    final NotifyRecordService service;

    public NotifyRecordBinder(NotifyRecordService service) {
        this.service = service;
    }
}
