/*
 * Filters tasks by text against a private copy of the full list, taken when the filter is made,
 * then refills the adapter with the matches. performFiltering runs off the UI thread;
 * publishResults updates the adapter on it.
 */
package com.torlavio.voicerecorder;

import android.widget.Filter;

import java.util.ArrayList;

class TaskFilter extends Filter {
	
	final TaskAdapter adapter;
	private ArrayList allTasks;
	
	public TaskFilter(TaskAdapter adapter, ArrayList array) {
		super();
		this.adapter = adapter;
		// A separate copy, so clearing the adapter's list in publishResults never loses the full
		// set.
		this.allTasks = new ArrayList();
		synchronized (this) {
			this.allTasks.addAll(array);
		}
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		String filterString = constraint.toString().toLowerCase();
		FilterResults results = new FilterResults();

		int count;

		// Matches are case-insensitive substrings of description or title; "call" keeps a task
		// titled "Call Bob". Empty text returns the full copy.
		if ((filterString != null) && (filterString.length() > 0)) {
			ArrayList<Task> filterList = new ArrayList<Task>();

			for (Object allItem : allTasks) {
				if (((Task)allItem).getDescription().toLowerCase()
						.contains(filterString.toLowerCase())
						|| ((Task)allItem).getTitle().toLowerCase()
								.contains(filterString.toLowerCase())) {
					filterList.add((Task)allItem);
				}
			}

			count = filterList.size();
			results.values = filterList;
		} else {
			synchronized (this) {
				results.values = allTasks;
				count = allTasks.size();
			}
		}

		results.count = count;
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {

		ArrayList<Task> filteredItems = (ArrayList<Task>) results.values;
		this.adapter.notifyDataSetChanged();
		// Clearing and then adding each match rebuilds the adapter's list; the final notify
		// redraws the rows.
		this.adapter.clear();
		for (int i = 0; i < filteredItems.size(); i++) {
			this.adapter.add(filteredItems.get(i));
		}

		this.adapter.notifyDataSetChanged();
	}
}
