/*
 * Handles a choice in a scheduled item's menu. Edit opens the schedule editor. Delete removes the
 * item from the database and from the list adapter, then cancels both its start alarm and its stop
 * alarm. The menu dialog is dismissed before either branch runs.
 */
package com.torlavio.voicerecorder;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class TodoMenuClickListener implements AdapterView.OnItemClickListener {
    final AlertDialog dialog;
    final Context context;
    final Task todo;
    final ListView listView;

    TodoMenuClickListener(AlertDialog dialog, Context context, Task todo, ListView listView) {
        this.dialog = dialog;
        this.context = context;
        this.todo = todo;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        MenuListItem item = (MenuListItem) parent.getItemAtPosition(position);
        String title = item.getTitle();
        dialog.dismiss();
        if (title.matches(context.getString(R.string.Edit))) {
            AppUtils.openScheduleEditor(todo, context);
        } else if (title.matches(context.getString(R.string.Delete))) {
            CallRecorderDatabase dbHelper = new CallRecorderDatabase(context);
            dbHelper.deleteTodo(todo);
            // The list's adapter must be a ScheduleAdapter, or this cast throws after the database
            // row is already gone.
            ScheduleAdapter adapter = (ScheduleAdapter) listView.getAdapter();
            adapter.remove(todo);

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, NotifyRecordService.class);
            intent.putExtra(context.getString(R.string.VoiceRecType), todo.getMonth());
            intent.putExtra(context.getString(R.string.todolistID), todo.getId());

            PendingIntent pendingIntent = PendingIntent.getService(context, todo.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            manager.cancel(pendingIntent);

            // Reassigning intent builds a second, separate PendingIntent, this time for the stop
            // service.
            intent = new Intent(context, NotifyRecordStopService.class);
            intent.putExtra(context.getString(R.string.todolistID), todo.getId());
            pendingIntent = PendingIntent.getService(context, todo.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            manager.cancel(pendingIntent);
        }
    }
}
