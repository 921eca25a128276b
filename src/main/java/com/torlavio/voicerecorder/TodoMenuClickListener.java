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

    TodoMenuClickListener(AlertDialog dialog1, Context context1, Task todo, ListView listView1) {
        dialog = dialog1;
        context = context1;
        this.todo = todo;
        listView = listView1;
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
            Task todo1 = todo;
            // The row is deleted from the database, then from the adapter, so the list updates
            // without a reload.
            CallRecorderDatabase dbHelper = new CallRecorderDatabase(context);
            dbHelper.deleteTodo(todo1);
            ScheduleAdapter adapter = (ScheduleAdapter) listView.getAdapter();
            adapter.remove(todo1);

            // AlarmManager.cancel matches a PendingIntent by request code and Intent.filterEquals,
            // which ignores extras. The target service and task id must therefore match those used
            // when scheduling.
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, NotifyRecordService.class);
            intent.putExtra(context.getString(R.string.VoiceRecType), todo1.getMonth());
            intent.putExtra(context.getString(R.string.todolistID), todo1.getId());

            PendingIntent pendingIntent = PendingIntent.getService(context, todo1.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            manager.cancel(pendingIntent);

            // The stop alarm is cancelled the same way and also uses the task id as request code.
            intent = new Intent(context, NotifyRecordStopService.class);
            intent.putExtra(context.getString(R.string.todolistID), todo1.getId());
            pendingIntent = PendingIntent.getService(context, todo1.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            manager.cancel(pendingIntent);
        }
    }
}
