/*
 * Dialog button handler that moves the shared Calendar forward one day and asks the
 * RecordScheduler to schedule a recording range starting from it.
 */
package com.torlavio.voicerecorder;

import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Date;

final class CalendarNextDayClickListener implements DialogInterface.OnClickListener {
    final Calendar calendar;
    final RecordScheduler scheduler;
    final Date date;

    CalendarNextDayClickListener(Calendar calendar, RecordScheduler scheduler, Date date) {
        this.calendar = calendar;
        this.scheduler = scheduler;
        this.date = date;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mutates the caller's Calendar in place, and DAY_OF_MONTH rolls over into the next month,
        // so 31 January becomes 1 February.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        scheduler.scheduleRecordRange(calendar, date, 0, false, 2);
    }
}
