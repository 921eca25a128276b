/*
 * On click, switches the activity to its full list. Then, if a results adapter exists, it reruns
 * the adapter's filter with the field's current text so the search still applies to that list.
 */
package com.torlavio.voicerecorder;

import android.view.View;
import android.widget.EditText;

class SearchRefreshClickListener implements View.OnClickListener {
    final SearchActivity activity;
    final EditText searchText;

    SearchRefreshClickListener(SearchActivity activity, EditText searchText) {
        this.activity = activity;
        this.searchText = searchText;
    }

    @Override
    public void onClick(View v) {
        activity.showAllList();
        if (activity.adapter != null) {
            activity.adapter.getFilter().filter(searchText.getText());
        }
    }
}
