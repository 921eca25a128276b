package com.torlavio.voicerecorder;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class NotifyRecordService extends Service {

    final private IBinder binder = new NotifyRecordBinder(this);
    Handler timerHandler;
    String defaultTime = "00:00:00";
    int todoListId;
    /**
     * Static, so the start time outlives this instance and can be read from other code.
     */
    static long startTimeMillis = 0L;
    Runnable timerRunnable = new ElapsedTimeUpdater(this);

    /**
     * Splits t milliseconds into whole hours, minutes and seconds and pads each part to two
     * digits. Example: 3,723,000 ms gives hours 1, minutes 62 (shown as 62 % 60 = 2) and seconds
     * 3, so "01:02:03".
     */
    String formatElapsed(final float t) {
        Log.d("service", "update");
        long mins;
        long hours;
        long secs;


        mins = (long) ((t / 1000.0F) / 60.0F);
        hours = (long) ((t / 1000.0F) / 60.0F / 60.0F);
        secs = (long) (t / 1000.0F) % 60L;
        String sec = String.valueOf((secs));
        // Zero and one-digit values are padded separately because String.valueOf(0) would give a
        // single "0".
        if (secs == 0) {
            sec = "00";
        }
        if (secs < 10 && secs > 0) {
            sec = "0" + sec;
        }
        String min = String.valueOf(mins % 60);
        if (mins % 60 == 0) {
            min = "00";
        }
        if (mins % 60 < 10 && mins % 60 > 0) {
            min = "0" + min;
        }
        String hr = String.valueOf(hours % 60);
        if (hours % 60 == 0) {
            hr = "00";
        }
        if (hours % 60 < 10 && hours % 60 > 0) {
            hr = "0" + hr;
        }
        String milli = String.valueOf(t);
        if (milli.length() == 2) {
            milli = "0" + milli;
        }
        if (milli.length() <= 1) {
            milli = "00";
        }
        milli = milli.substring(milli.length() - 3, milli.length() - 2);

        Log.v("time1", "time is " + hr + ":" + min + ":" + sec);

        String timer = hr + ":" + min + ":" + sec;


        return timer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("todoRec", "onStartCommand: ");
        if (intent.hasExtra(getString(R.string.VoiceRecType))) {
            todoListId = intent.getIntExtra(getString(R.string.todolistID), 0);

            startRecording(intent.getIntExtra(getString(R.string.VoiceRecType), 0));

        } else {
            startRecording(0);
        }
        // START_NOT_STICKY: after the system kills the service, it is not recreated until a new
        // start command arrives.
        return START_NOT_STICKY;
    }

    private void startRecording(int mode) {

        // startTimeMillis is static so it can be read outside this instance; the first timer tick
        // comes one second later.
        startTimeMillis = System.currentTimeMillis();
        timerHandler = new Handler();

        timerHandler.postDelayed(timerRunnable, 1000);

        stopService(new Intent(this,
                CallRecordingService.class));
        Intent recordService = new Intent(this,
                CallRecordingService.class);
        recordService.putExtra(getString(R.string.VoiceRecType), mode);
        recordService.putExtra(getString(R.string.todolistID), todoListId);
        startService(recordService);
        // Start Recording By Broadcast

        Intent broadCastRecordIntent = new Intent(this,
                CallRecordingService.Record_call_method.class);
        // The broadcast carries the same extras with the start action and is addressed explicitly
        // to the receiver class.
        broadCastRecordIntent.putExtra(getString(R.string.VoiceRecType), mode);
        broadCastRecordIntent.putExtra(getString(R.string.todolistID), todoListId);
        broadCastRecordIntent
                .setAction(getString(R.string.com_torlavio_record_call_start_method));
        this.sendBroadcast(broadCastRecordIntent);
        Log.d(getString(R.string.Service) + "2",
                getString(R.string.Service_Explicitely));
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();
        // The stored elapsed time is reset to 00:00:00, and the flags mark a service-started
        // recording that has not been stopped from the notification.
        edit.putString(getString(R.string.time), defaultTime);
        edit.putBoolean(getString(R.string.isStoppedFromNotification), false);
        edit.putBoolean(getString(R.string.Record_Started_By_Service), true);
        edit.apply();
    }
}
