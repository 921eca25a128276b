/*
 * Filters the inbox list on every change to the search text. Submitting adds nothing, and both
 * methods return false.
 */
package com.torlavio.voicerecorder;

import android.widget.SearchView;

class MainSearchQueryListener implements SearchView.OnQueryTextListener {

    final MainActivity activity;

    MainSearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        AppUtils.filterInboxList(MainActivity.inboxList, activity, s);
        return false;
    }
}
