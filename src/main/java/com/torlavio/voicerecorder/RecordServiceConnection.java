/*
 * Passes the bound service to a RecordScheduler: when binding completes it unwraps the
 * ServiceBinder and stores its CallRecordService in the scheduler's service field, and it clears
 * that field when the service disconnects.
 */
package com.torlavio.voicerecorder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class RecordServiceConnection implements ServiceConnection {
    final RecordScheduler scheduler;

    RecordServiceConnection(RecordScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        scheduler.service = ((ServiceBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        scheduler.service = null;
    }
}
