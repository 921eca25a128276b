package com.torlavio.voicerecorder;

import android.view.View;

/**
 * Click handler that only clears the search text on its activity.
 */
class SearchActivityClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchActivityClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearSearchText();
    }
};
