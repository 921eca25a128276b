/*
 * Saves the sleep recording switch to the shared preferences. When on, it schedules sleep
 * recording; when off, it cancels the start and stop alarms.
 */
package com.torlavio.voicerecorder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class SleepRecordingCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    SleepRecordingCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = MainActivity.prefs.edit();
        editor.putBoolean(activity.getString(R.string.isSleepRecordingOn), isChecked);
        // apply writes in the background, so the schedule below does not wait for disk.
        editor.apply();

        if (isChecked) {
            AppUtils.scheduleSleepRecording(activity, activity.startupHelper, true);
        } else {
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // Cancelling works only if the PendingIntent matches the scheduled one by component
            // and request code 0. Extras play no part in PendingIntent matching.
            Intent startRecordingIntent = new Intent(activity, NotifyRecordService.class);
            startRecordingIntent.putExtra(activity.getString(R.string.VoiceRecType), 2);
            startRecordingIntent.putExtra(activity.getString(R.string.todolistID),0);
            // FLAG_UPDATE_CURRENT returns the existing matching PendingIntent when there is one,
            // and cancel then removes its alarm.
            PendingIntent pendingStartRecordIntent = PendingIntent.getService(activity, 0, startRecordingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingStartRecordIntent);

            Intent stopRecordingIntent = new Intent(activity, NotifyRecordStopService.class);
            stopRecordingIntent.putExtra(activity.getString(R.string.todolistID), 0);
            // A separate PendingIntent for the stop service is needed, since it targets a
            // different component.
            PendingIntent pendingStopRecordIntent = PendingIntent.getService(activity, 0, stopRecordingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingStopRecordIntent);
        }
    }
}
