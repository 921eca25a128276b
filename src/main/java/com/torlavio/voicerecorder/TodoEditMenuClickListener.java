/*
 * Handles a choice in a task's menu: the menu dialog closes first, then the tapped item's title
 * picks either the task editor or the status-change dialog for that task.
 */
package com.torlavio.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class TodoEditMenuClickListener implements AdapterView.OnItemClickListener {
    final AlertDialog dialog;
    final Context context;
    final Task todo;
    final ListView listView;

    TodoEditMenuClickListener(AlertDialog dialog, Context context, Task todo, ListView listView) {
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
        // matches treats the label as a whole-title regular expression, so any other title only
        // closes the dialog.
        if (title.matches(context.getString(R.string.Edit))) {
            AppUtils.openEditTodo(todo, context);
        } else if (title.matches(context.getString(R.string.ChangeStatus))) {
            AppUtils.showTodoProgressDialog(context, context.getString(R.string.TaskStatus), context.getString(R.string.TaskStatusMSG), todo, listView);
        }
    }
}
