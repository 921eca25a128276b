/*
 * Refilters the schedule list view through AppUtils on every change of search text. Returning
 * false from both callbacks leaves the SearchView's default handling in place.
 */
package com.torlavio.voicerecorder;

import android.widget.SearchView;

class ScheduleListSearchListener implements SearchView.OnQueryTextListener {
    final ScheduleListActivity activity;

    ScheduleListSearchListener(ScheduleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        AppUtils.filterScheduleList(activity.listView, activity, query);

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }
}
