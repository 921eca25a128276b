/*
 * Opens the AppUtils options dialog for the tapped row's Task, taken from the parent adapter by
 * position. The dialog gets an empty message, a false flag and the activity's list view.
 */
package com.torlavio.voicerecorder;

import android.view.View;
import android.widget.AdapterView;

class ScheduleListItemClickListener implements AdapterView.OnItemClickListener {
    final ScheduleListActivity activity;

    ScheduleListItemClickListener(ScheduleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {

        Task task = (Task) parent.getItemAtPosition(position);

        AppUtils.showTodoSelectDialog(activity, activity.getString(R.string.Options), "" , false, task, activity.listView);

    }
};
