package com.torlavio.voicerecorder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

/**
 * Sets one alarm through AlarmManager; nothing is scheduled until run() is called.
 */
public class AlarmTask implements Runnable{

    //context
    private Context context;

    //the alarm manager object
    private AlarmManager alarmManager;

    //the time in which the alarm is supposed to ring
    private Calendar time;

    //to uniquely identify the alarms
    private int todoId;

    private boolean enabled = false;

    //1 for a one-time recording alarm, 2 for a daily recording alarm, anything else for a notification
    private int alarmType = 0;

    //true starts the recording, false stops it
    private boolean useRecordService = false;

    //constructor
    public AlarmTask(Context context, Calendar time, int id, boolean repeat, int type, boolean useService) {
        this.context = context;

        //getting a reference to the system alarm service
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //initializing the values
        this.time = time;
        this.todoId = id;
        // enabled takes the repeat argument.
        this.enabled = repeat;
        this.alarmType = type;
        this.useRecordService = useService;
    }

    @Override
    public void run() {
        if (alarmType == 1) {
            if (useRecordService){
                //creating a new intent specifying the record service class
                Intent intent = new Intent(context, NotifyRecordService.class);
                // Only the start intent carries the alarm type; the stop intent sends just the id.
                intent.putExtra(context.getString(R.string.VoiceRecType), alarmType);
                intent.putExtra(context.getString(R.string.todolistID), todoId);
                //creating a pending intent using the intent
                PendingIntent pendingIntent = PendingIntent.getService(context, todoId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                //setting the alarm
                alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);
                Log.d("alarm1", "run: ");
            } else {
                //creating a new intent specifying the record stop service class
                Intent intent = new Intent(context, NotifyRecordStopService.class);
                intent.putExtra(context.getString(R.string.todolistID), todoId);
                //creating a pending intent using the intent
                PendingIntent pendingIntent = PendingIntent.getService(context, todoId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                //setting the alarm
                alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);
                Log.d("alarm2", "run: ");
            }

        }else if (alarmType == 2) {
            if (useRecordService){
                //creating a new intent specifying the record service class
                Intent intent = new Intent(context, NotifyRecordService.class);
                intent.putExtra(context.getString(R.string.VoiceRecType), alarmType);
                intent.putExtra(context.getString(R.string.todolistID), todoId);
                //creating a pending intent using the intent
                PendingIntent pendingIntent = PendingIntent.getService(context, todoId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                //setting the daily alarm
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                Log.d("alarm1", "run: ");
            } else {
                //creating a new intent specifying the record stop service class
                Intent intent = new Intent(context, NotifyRecordStopService.class);
                intent.putExtra(context.getString(R.string.todolistID), todoId);
                //creating a pending intent using the intent
                PendingIntent pendingIntent = PendingIntent.getService(context, todoId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                //setting the daily alarm
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                Log.d("alarm2", "run: ");
            }

        } else {

        //creating a new intent specifying the notify service class
            Intent intent = new Intent(context, NotifyService.class);
            intent.putExtra(context.getString(R.string.INTENT_NOTIFY), true);
            intent.putExtra(context.getString(R.string.todolistID), todoId);
            //creating a pending intent using the intent
            PendingIntent pendingIntent = PendingIntent.getService(context, todoId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //setting the alarm
            alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pendingIntent);
        }


    }
}
