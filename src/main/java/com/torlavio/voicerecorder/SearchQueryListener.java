/*
 * Filters the starred activity's list on every change of the search text through
 * AppUtils.filterSavedList. Submitting the query adds nothing.
 */
package com.torlavio.voicerecorder;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final StarredActivity activity;
    SearchQueryListener(StarredActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false tells SearchView that the submit was not handled, so the view's default
        // action runs.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        AppUtils.filterSavedList(activity.listView, activity, newText);
        return false;
    }
}
