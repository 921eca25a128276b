/*
 * Connects a search view to the to-do list: each query text change refilters through
 * AppUtils.filterTodoList, reading listView from the activity at call time.
 */
package com.torlavio.voicerecorder;

import android.widget.SearchView;

class TodoSearchQueryListener implements SearchView.OnQueryTextListener {

	/**
	 * Supplies both the list view and the context for filtering.
	 */
	final TODOActivity activity;
	
	TodoSearchQueryListener(TODOActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Filters on every text change. Returning false leaves the search view's default handling
		// in place.
		AppUtils.filterTodoList(this.activity.listView, this.activity, newText);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Nothing extra on submit, since the list is already filtered as the text changes.
		return false;
	}
}
