package com.torlavio.voicerecorder;

import android.view.View;

/**
 * Click handler that only reveals the search bar on its activity.
 */
class SearchActivityClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivityClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSearchBar();
    }
};
