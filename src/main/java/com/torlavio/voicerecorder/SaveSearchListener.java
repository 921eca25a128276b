/*
 * Refilters the archived list view through AppUtils on every change of the search text. Both
 * callbacks return false, so the SearchView keeps its default handling, and submit adds nothing.
 */
package com.torlavio.voicerecorder;

import android.widget.SearchView;

class SaveSearchListener implements SearchView.OnQueryTextListener {
    final SaveActivity activity;

    SaveSearchListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        AppUtils.filterArchivedList(activity.listView, activity, query);

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }
}
