/*
 * Shows a date picker that opens on a millisecond timestamp passed in the fragment arguments, or
 * on today when none is given. The chosen date is written as text into the activity's date button.
 */
package com.torlavio.voicerecorder;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();

        // Create a new instance of DatePickerDialog and return it
        Long todoDate=getArguments().getLong(getString(R.string.setDate), 0);
        int year, month, day;
        // A stored value of 0 counts as no date, so the picker keeps the current date.
        // getArguments() must be non-null, or the lookup above throws.
        if (todoDate!=0){
            c.setTimeInMillis(todoDate);
        }
        year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, and DatePickerDialog expects the same range, so the
        // value is passed through unchanged.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Button text=(Button)getActivity().findViewById(R.id.buttonDate);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

        Calendar cal = Calendar.getInstance();
        // Only the date fields are replaced, so the time of day stays at the current clock time.
        cal.set(view.getYear(), view.getMonth(),
                view.getDayOfMonth());
        Date selectedDate = new Date(cal.getTimeInMillis());

        // The pattern uses the default locale, so the month abbreviation follows the device
        // language.
        text.setText(sdf.format(selectedDate));

    }
}
