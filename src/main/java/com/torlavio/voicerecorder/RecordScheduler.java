package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Sets record alarms through CallRecordService and confirms each one with a toast.
 */
public class RecordScheduler {
    /* PRIVATE VARIABLES ***********************************************************************/
    private Context context;
    private boolean bound;
    private ServiceConnection connection = new RecordServiceConnection(this);
    /*********************************************************************** PRIVATE VARIABLES */


/* PACKAGE VARIABLES *********************************************************************/
    CallRecordService service;
    /********************************************************************* PACKAGE VARIABLES */


    /* PUBLIC METHODS **************************************************************************/
    public RecordScheduler(Context context) {
        this.context = context;

    }

    /**
     * bound is set as soon as bindService returns; service stays null until onServiceConnected
     * runs.
     */
    public void bind() {
        context.bindService(new Intent(context, CallRecordService.class), connection, Context.BIND_AUTO_CREATE);

        bound = true;
    }

    /**
     * Calls service directly, so bind() must have connected first or service is still null.
     */
    public void scheduleRecord(Calendar calendar, int sourceId, boolean isEnabled, int alarmType) {

        service.setAlarm(calendar, sourceId, isEnabled, alarmType, false);

        SimpleDateFormat sdf;
        // Check if the phone is set to 24 hour system
        if (DateFormat.is24HourFormat(context)){
            sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        }else{
            sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        }
        // Convert the time in milliseconds to a Date object
        Date dat = new Date(calendar.getTimeInMillis());

        // Show Toast when the alarm is added successfully

        Toast.makeText(context,context.getString(R.string.notification) + " "+sdf.format(dat),Toast.LENGTH_LONG).show();

    }


    public void scheduleRecordRange(Calendar startCal, Date endDate, int sourceId, boolean isEnabled, int alarmType) {

        // The start alarm gets true and the end alarm false, both under the same sourceId.
        service.setAlarm(startCal, sourceId, isEnabled, alarmType, true);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        // the end date schedules the stop of the recording
        service.setAlarm(endCal, sourceId, isEnabled, alarmType, false);


        SimpleDateFormat sdf;
        // Convert the time in milliseconds to a Date object
        Date date = new Date(startCal.getTimeInMillis());
        Date dat = new Date(endCal.getTimeInMillis());

        // Type 1 shows full dates; any other type shows only the times, as for a daily range.
        if (alarmType == 1) {

            // Check if the phone is set to 24 hour system
            if (DateFormat.is24HourFormat(context)) {
                sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
            } else {
                sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
            }
            // Show Toast when the alarm is added successfully

            Toast.makeText(context, context.getString(R.string.Schedule_Rec_Msg) + " " + sdf.format(date) + " " + context.getString(R.string.To) + " " + sdf.format(dat), Toast.LENGTH_LONG).show();
        } else {
            if (DateFormat.is24HourFormat(context)) {

                sdf = new SimpleDateFormat("HH:mm");
            } else {
                sdf = new SimpleDateFormat("hh:mm a");
            }
            // Show Toast when the alarm is added successfully

            Toast.makeText(context, context.getString(R.string.sleepRecMsg) + " " + sdf.format(date) + " " + context.getString(R.string.To) + " " + sdf.format(dat), Toast.LENGTH_LONG).show();

        }

    }



}
