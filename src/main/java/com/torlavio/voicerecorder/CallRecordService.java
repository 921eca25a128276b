/*
 * Bound-only service that turns RecordScheduler requests into alarms. Each request builds an
 * AlarmTask and calls its run method directly, so the work happens on the caller's thread.
 */
package com.torlavio.voicerecorder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Bound service through which RecordScheduler sets its alarms. Nothing starts it; it lives while
 * a RecordScheduler is bound to it.
 */
public class CallRecordService extends Service {

    /**
     * One binder for every client; onBind returns this same instance each time.
     */
    private final IBinder binder = new ServiceBinder(this);

    /**
     * Sets one alarm; the arguments are passed to AlarmTask unchanged.
     */
    public void setAlarm(Calendar c, int id, boolean repeat, int type, boolean useService) {
        new AlarmTask(this, c, id, repeat, type, useService).run();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
