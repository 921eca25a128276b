/*
 * Service that ends a recording on each start command: it restarts CallRecordingService with no
 * extras, sends the stop broadcast to the recorder's receiver class and clears the
 * Record_Started_By_Service preference. Binding returns a NotifyRecordStopBinder built with this
 * service.
 */
package com.torlavio.voicerecorder;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class NotifyRecordStopService extends Service {

    final private IBinder binder = new NotifyRecordStopBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("todoRec11", "onStartCommand: ");
        stopRecording();
        return START_NOT_STICKY;
    }

    public void stopRecording() {

        stopService(new Intent(this,
                CallRecordingService.class));
        Intent recordService = new Intent(this,
                CallRecordingService.class);

        startService(recordService);
        // Stop Recording By Broadcast

        Intent broadCastRecordIntent = new Intent(this,
                CallRecordingService.Record_call_method.class);
        broadCastRecordIntent
                .setAction(getString(R.string.com_torlavio_record_call_stop_method));
        this.sendBroadcast(broadCastRecordIntent);
        Log.d(getString(R.string.Service),
                getString(R.string.Service_Explicitely));
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();

        edit.putBoolean(getString(R.string.Record_Started_By_Service), false);
        edit.apply();
    }
}
