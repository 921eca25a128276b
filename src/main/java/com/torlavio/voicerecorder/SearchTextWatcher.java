/*
 * Forwards each change of the search text to the filter of the activity's adapter, so the list
 * narrows as the user types.
 */
package com.torlavio.voicerecorder;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the list on screen with the search text on every change.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The adapter field always holds the list on screen, so the filter applies to it.
        if (activity.adapter != null) {
            // Filter.filter does its matching off the UI thread and posts the result back, so the
            // list updates after this returns; with no adapter yet, typing changes nothing.
            activity.adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
