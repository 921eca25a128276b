/*
 * Runnable that keeps a once-a-second loop going on the service's timerHandler. Each run writes
 * the time elapsed since service.startTimeMillis, formatted by the service, into default shared
 * preferences under the time key. When startTimeMillis is still 0, it is filled from the stored
 * call records before measuring. Each run then either re-posts timerRunnable for one second later
 * or, once the isStoppedFromNotification preference is true, removes it and ends the loop.
 */
package com.torlavio.voicerecorder;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

class ElapsedTimeUpdater implements Runnable {
    final NotifyRecordService service;

    ElapsedTimeUpdater(NotifyRecordService service) {
        this.service = service;
    }

    @Override
    public void run() {
        long currentMillis = System.currentTimeMillis();
        if (service.startTimeMillis == 0){
            CallRecorderDatabase db = new CallRecorderDatabase(service);
            List<RecordItem> list = db.getAllCallRecords();
            // start time is taken from the first stored record only
            for (RecordItem recordItem : list){
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                try {
                    // If the date fails to parse, the calendar keeps the current time, so the
                    // start becomes now and the elapsed time begins near zero. With no records,
                    // the start stays 0 and the lookup repeats on the next run.
                    calendar.setTime(format.parse(recordItem.getDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                service.startTimeMillis = calendar.getTimeInMillis();
                break;
            }
        }
        float elapsed = currentMillis - service.startTimeMillis;
        Log.v("elapsed",String.valueOf(elapsed) + " " + String.valueOf(service.startTimeMillis) + " " + String.valueOf(currentMillis));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
        SharedPreferences.Editor editor = preferences.edit();

        if (preferences.getBoolean(service.getString(R.string.isStoppedFromNotification), false)){
            // matches treats defaultTime as a regular expression. Only when the stored time
            // differs is it reset and the stop flag cleared; otherwise the flag stays set.
            if(!preferences.getString(service.getString(R.string.time), service.defaultTime).matches(service.defaultTime)){
                editor.putString(service.getString(R.string.time), service.defaultTime);
                editor.putBoolean(service.getString(R.string.isStoppedFromNotification), false);
                editor.apply();
                service.timerHandler.removeCallbacks(service.timerRunnable);
            } else {
                service.timerHandler.removeCallbacks(service.timerRunnable);
            }
        } else {
            editor.putString(service.getString(R.string.time), service.formatElapsed(elapsed));
            editor.apply();
            service.timerHandler.postDelayed(service.timerRunnable, 1000);
        }
    }
}
