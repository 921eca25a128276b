/*
 * Dialog button that leaves the task unchanged and opens a second confirmation dialog for
 * cancelling it, passing the task and list along.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

final class TaskCancelClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final Task todo;
    final ListView listView;

    TaskCancelClickListener(Context context, Task todo, ListView listView) {
        this.context = context;
        this.todo = todo;
        this.listView = listView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.showTodoConfirmDialog(context, context.getString(R.string.ConfirmCancel), context.getString(R.string.ConfirmCancelMSG), todo, listView);
    }
}
