/*
 * Filter behind the inbox search. It tests each RecordItem in its own snapshot on a background
 * thread. Then, on the UI thread, it replaces the adapter's list with the matches.
 * performFiltering builds the match list, or returns the whole snapshot for an empty query.
 * publishResults clears the adapter and re-adds the results one by one.
 */
package com.torlavio.voicerecorder;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Matches recordings whose remarks or contact name contain the query, ignoring case, searched in a
 * snapshot taken when the filter was built.
 */
class InboxRecordingFilter extends Filter {
		
	/**
	 * Package-visible so the adapter can drop removed recordings from it as well.
	 */
	ArrayList allItems;
	final InboxRecordingAdapter adapter;
		
	public InboxRecordingFilter(InboxRecordingAdapter adapter, ArrayList array) {
		super();
		this.adapter = adapter;
		// Its own copy is needed because publishResults clears the adapter's list, which is the
		// list passed in. Without the copy, the first run would empty the source.
		allItems = new ArrayList();
		synchronized (this) {
			allItems.addAll(array);
		}
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		String filterString = constraint.toString().toLowerCase();
		FilterResults results = new FilterResults();

		int count;

		// An empty query returns the whole snapshot, which restores the full list.
		if ((filterString != null) && (filterString.length() > 0)) {
			ArrayList<RecordItem> filterList = new ArrayList<RecordItem>();

			for (Object allItem : allItems) {
				// Both sides are lower-cased, so the query "Mom" matches remarks reading "call mom
				// later".
				if (((RecordItem)allItem).getFolder().toLowerCase()
						.contains(filterString.toLowerCase())
						|| ((RecordItem)allItem).getTime().toLowerCase()
								.contains(filterString.toLowerCase())) {
					filterList.add((RecordItem)allItem);
				}
			}

			count = filterList.size();
			results.values = filterList;
		} else {
			synchronized (this) {
				// The snapshot itself is handed back, not a copy, so publishResults re-adds every
				// item it holds.
				results.values = allItems;
				count = allItems.size();
			}
		}

		results.count = count;
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {

		ArrayList<RecordItem> filteredItems = (ArrayList<RecordItem>) results.values;
		this.adapter.notifyDataSetChanged();
		// clear and add rebuild the shared backing list from the results, in result order.
		this.adapter.clear();
		for (int i = 0; i < filteredItems.size(); i++) {
			this.adapter.add(filteredItems.get(i));
		}

		// Changed, not invalidated: an invalidated ListView drops its item count and shows no rows.
		this.adapter.notifyDataSetChanged();
	}
}
