package com.torlavio.voicerecorder;

import android.view.View;
import android.widget.EditText;

class SearchClearClickListener implements View.OnClickListener {
    final SearchActivity activity;
    final EditText searchText;

    SearchClearClickListener(SearchActivity activity, EditText searchText) {
        this.activity = activity;
        this.searchText = searchText;
    }

    @Override
    public void onClick(View v) {
        activity.clearSearch();
        // Reruns the filter with the field's current text after clearing. This is skipped while no
        // results adapter exists.
        if (activity.resultsAdapter != null) {
            activity.resultsAdapter.getFilter().filter(searchText.getText());
        }
    }
}
