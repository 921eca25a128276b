/*
 * Runs on the activity's timer handler about once a second to show how long the current recording
 * has lasted. When the shared start time is 0 it takes it from the date of the first stored call
 * record, then shows now minus start. Each tick either saves the shown text to the default
 * preferences and posts itself again after 1000 ms, or, when a stop was flagged from the
 * notification, resets the record button and timer and stops posting.
 */
package com.torlavio.voicerecorder;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class RecordTimerTask implements Runnable {
    final VoiceRecActivity activity;
    // -- <<<<< timer task >>>>>> --
    RecordTimerTask(VoiceRecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {


        long currentTime = System.currentTimeMillis();
        // A value of 0 means no start time is known yet, so it is derived once here and reused by
        // later ticks.
        if(VoiceRecActivity.recordStartTime == 0) {

            List<RecordItem> recordItemList = new CallRecorderDatabase(activity).getAllCallRecords();

            // the start time is taken from the first record only
            for (RecordItem item : recordItemList) {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat time_date = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");

                try {
                    // If parsing fails, the calendar keeps the current time, so the elapsed time
                    // starts near zero.
                    Date date = time_date.parse(item.getDate());
                    cal.setTime(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                VoiceRecActivity.recordStartTime = cal.getTimeInMillis();
                break;

            }


        }
        // With an empty record list the start time stays 0, so the elapsed time equals the whole
        // current epoch time.
        float elapsedTime = (float) (currentTime - VoiceRecActivity.recordStartTime);
        Log.v("elapsed" ,String.valueOf(elapsedTime) + " " + String.valueOf(VoiceRecActivity.recordStartTime) + " " + currentTime);
        VoiceRecActivity.timerText.setText(activity.getTimeFromMilliseconds(elapsedTime));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        boolean stopped = sharedPreferences.getBoolean(activity.getString(R.string.isStoppedFromNotification), false);

        if (stopped == true) {

            String time = sharedPreferences.getString(activity.getString(R.string.time), activity.defaultTime);

            // The reset runs only when the saved time is not already the default text.
            if (!time.matches(activity.defaultTime)) {
                ImageButton button = (ImageButton) activity.findViewById(R.id.imageButton4);
                button.setImageResource(R.drawable.ic_record_call);
                button.setTag(activity.getString(R.string.start));
                VoiceRecActivity.timerText.setText(activity.defaultTime);

                editor.putString(activity.getString(R.string.time), activity.defaultTime);

                // The stop flag is cleared unless the recording was started by the service, in
                // which case it stays set.
                if(sharedPreferences.getBoolean(activity.getString(R.string.Record_Started_By_Service), false) == false)
                    editor.putBoolean(activity.getString(R.string.isStoppedFromNotification), false);
                editor.apply();

                activity.timerHandler.removeCallbacks(activity.timerRunnable);
            }



        } else {
            editor.putString(activity.getString(R.string.time),VoiceRecActivity.timerText.getText().toString());
            editor.apply();
            // Reposting here keeps the one-second loop going; the stopped branch never reposts, so
            // the loop ends there.
            activity.timerHandler.postDelayed(activity.timerRunnable, 1000);

                }


    }
    // -- <<<<<< end timer task >>>>>> --
}
