/*
 * Shows a time picker seeded from a millisecond value in the arguments, or from the current time.
 * The chosen time is written as text onto the hosting activity's time button.
 */
package com.torlavio.voicerecorder;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
	 
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // default to current time
        final Calendar c = Calendar.getInstance();
        
        // Arguments must be set, since getArguments is used without a check; a missing value or 0
        // keeps the current time.
        Long time = getArguments().getLong(getString(R.string.setTime), 0);
        
        if(time != 0){//use the time passed in the arguments
    		c.setTimeInMillis(time);
        }
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
 
        // return new TimePickerDialog
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }
 
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // add set time to button
        Button b = (Button) getActivity().findViewById(R.id.buttonTime);
        // Only hour and minute are replaced on today's date; the format below shows nothing else.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
 
        SimpleDateFormat simpleTimeFormat;
        if(DateFormat.is24HourFormat(getActivity())){
        	simpleTimeFormat = new SimpleDateFormat("HH:mm"); //24hr time format
        }
        else
        {
        	// For example, 14:05 becomes "14:05" in 24-hour mode and "02:05 PM" otherwise in an
        	// English locale.
        	simpleTimeFormat = new SimpleDateFormat("hh:mm a");//12hr time format
        }
        String timeString = simpleTimeFormat.format(new Date(c.getTimeInMillis()));
        b.setText(timeString);
    }
}
