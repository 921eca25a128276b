package com.torlavio.voicerecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the notification's Snooze and Dismiss buttons for the task id in the extras, with 0 when
 * absent.
 */
public class NotifyService$Task_Reminder_Action extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        int taskId = intent.getIntExtra(context.getString(R.string.todolistID), 0);

        // Snooze leaves the notification in place and opens the snooze chooser over other apps.
        if (action.matches(context.getString(R.string.com_torlavio_task_snooze))) {

            NotifyService.showOptionsDialog(context, context.getString(R.string.Options), taskId);
        }

        if (action.matches(context.getString(R.string.com_torlavio_task_dismiss))) {

            NotifyService.cancelNotification(context, taskId);

        }
    }
}
