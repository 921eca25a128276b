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
        activity.showSavedList();
        // Reruns the filter with the field's current text on the saved list. This is skipped while no
        // results adapter exists.
        if (activity.adapter != null) {
            activity.adapter.getFilter().filter(searchText.getText());
        }
    }
}
