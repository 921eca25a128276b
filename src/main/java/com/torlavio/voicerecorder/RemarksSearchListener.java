/*
 * Refilters the remarks list view through AppUtils on every change of the search text. Both
 * callbacks return false, so the SearchView keeps its default handling, and submit adds nothing.
 */
package com.torlavio.voicerecorder;

import android.widget.SearchView;

class RemarksSearchListener implements SearchView.OnQueryTextListener {
    final RemarksActivity activity;

    RemarksSearchListener(RemarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        AppUtils.filterRemarksList(activity.listView, activity, query);

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }
}
