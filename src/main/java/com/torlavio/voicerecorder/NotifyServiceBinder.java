/*
 * Binder that holds the NotifyService it was created with, for bound clients to reach.
 */
package com.torlavio.voicerecorder;

import android.os.Binder;

public class NotifyServiceBinder extends Binder {
    final NotifyService service;

    public NotifyServiceBinder(NotifyService service) {
        this.service = service;
    }
}
