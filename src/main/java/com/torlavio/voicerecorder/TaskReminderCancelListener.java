/*
 * Cancels a task: the localized Cancel label is saved as its status and the to-do list is rebuilt.
 * Then, for a task of rank 1 that has a date string, the pending NotifyService alarm is removed.
 * The date string is parsed with a 24-hour or 12-hour pattern chosen by getYear.
 */
package com.torlavio.voicerecorder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class TaskReminderCancelListener implements DialogInterface.OnClickListener {
    final Task todo;
    final Context context;
    final CallRecorderDatabase dbHelper;
    final ListView listView;

    TaskReminderCancelListener(Task todo, Context context, CallRecorderDatabase dbHelper, ListView listView) {
        this.todo = todo;
        this.context = context;
        this.dbHelper = dbHelper;
        this.listView = listView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        todo.setStatus(context.getString(R.string.Cancel));
        dbHelper.updateTodo(todo);
        AppUtils.setupTodoList(context, listView);
        int rank = todo.getRank();
        Calendar c = Calendar.getInstance();
        try {
            if (rank == 1) {
                if (todo.getDateTime() != null) {
                    SimpleDateFormat simpleFormat;
                    // The value 24 selects the 24-hour pattern, and any other value expects the
                    // 12-hour pattern with an AM/PM marker. Month abbreviations follow the default
                    // locale.
                    if (todo.getYear() == 24) {
                        simpleFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                    } else {
                        simpleFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                    }
                    Date d = simpleFormat.parse(todo.getDateTime());
                    c.setTime(d);
                    // Moves the time back by getHour() minutes, so a value of 15 subtracts 900000
                    // ms.
                    long millis = c.getTimeInMillis() - todo.getHour() * 60000L;
                    c.setTime(new Date(millis));

                    // Cancel the pending reminder notification for this task
                    Intent notifyIntent = new Intent(context, NotifyService.class);
                    notifyIntent.putExtra(context.getString(R.string.INTENT_NOTIFY), true);
                    notifyIntent.putExtra(context.getString(R.string.todolistID), todo.getId());
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pendingDeleleIntent = PendingIntent.getService(context, todo.getId(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingDeleleIntent);
                }
            }
        } catch (Exception ex) {
            // A parse failure lands here after the status is already saved, so only the alarm
            // cancel is skipped.
            ex.printStackTrace();
        }
    }
}
