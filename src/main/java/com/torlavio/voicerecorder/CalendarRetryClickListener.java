/*
 * Dialog button handler that retries scheduling with the unchanged Calendar and the same arguments
 * as the next-day handler, showing any failure as a short toast instead of letting it propagate.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

final class CalendarRetryClickListener implements DialogInterface.OnClickListener {
    final RecordScheduler scheduler;
    final Calendar calendar;
    final Date date;
    final Context context;

    CalendarRetryClickListener(RecordScheduler scheduler, Calendar calendar, Date date, Context context) {
        this.scheduler = scheduler;
        this.calendar = calendar;
        this.date = date;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            scheduler.scheduleRecordRange(calendar, date, 0, false, 2);
        } catch (Exception ex) {
            // Any exception, checked or unchecked, ends up here, and its message text becomes the
            // toast.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
