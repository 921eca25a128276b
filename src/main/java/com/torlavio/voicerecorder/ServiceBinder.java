/*
 * Binder handed to bound clients so they can reach the CallRecordService instance it wraps through
 * getService().
 */
package com.torlavio.voicerecorder;

import android.os.Binder;

public class ServiceBinder extends Binder {

    final CallRecordService service;


    public ServiceBinder(CallRecordService service) {
        super();
        this.service = service;
    }

    CallRecordService getService() {
        return service;
    }

}
