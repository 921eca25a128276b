/*
 * Dialog button that marks the task as in progress, using the localized In_Progress label as its
 * status, saves it through CallRecorderDatabase and rebuilds the to-do list.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

final class TaskInProgressClickListener implements DialogInterface.OnClickListener {
    final Task todo;
    final Context context;
    final CallRecorderDatabase dbHelper;
    final ListView listView;

    TaskInProgressClickListener(Task todo, Context context, CallRecorderDatabase dbHelper, ListView listView) {
        this.todo = todo;
        this.context = context;
        this.dbHelper = dbHelper;
        this.listView = listView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        todo.setStatus(context.getString(R.string.In_Progress));
        // The status is set before the update so the saved row carries it, and the list is rebuilt
        // afterwards so it shows the new status.
        dbHelper.updateTodo(todo);
        AppUtils.setupTodoList(context, listView);
    }
}
