/*
 * Filters a HistoryListAdapter's records by a case-insensitive substring of the title or time.
 * performFiltering builds the match list from a snapshot taken at construction, and publishResults
 * replaces the adapter's contents with that list. Because the snapshot is separate from the
 * adapter list, clearing the query restores every record. HistoryListAdapter.removeRecord also
 * removes entries from the snapshot.
 */
package com.torlavio.voicerecorder;

import android.widget.Filter;

import java.util.ArrayList;

class HistoryFilter extends Filter {
    final HistoryListAdapter adapter;
    /**
     * Copied once from the adapter's list. Records added to the adapter afterwards are not
     * included.
     */
    ArrayList original = new ArrayList();

    public HistoryFilter(HistoryListAdapter adapter, ArrayList items) {
        this.adapter = adapter;
        synchronized (this) {
            original.addAll(items);
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // constraint must be non-null, or toString throws here.
        String filterString = constraint.toString().toLowerCase();

        FilterResults results = new FilterResults();

        ArrayList items = original;

        int count = items.size();

        // An empty query returns the snapshot list itself.
        if (filterString == null || filterString.length() <= 0) {
            synchronized (this) {
                results.values = original;
                results.count = original.size();
            }
        } else {

            final ArrayList filtedList = new ArrayList();

            String filterableString;

            for (int i = 0; i < count; i++) {
                RecordItem item = (RecordItem) original.get(i);
                filterableString = item.getTitle();
                // For example, the query "ab" keeps a record titled "Lab notes", or one whose time
                // text contains "ab".
                if ((filterableString.toLowerCase().contains(filterString.toLowerCase())) || item.getTime().toLowerCase().contains(filterString.toLowerCase()))
                    filtedList.add(item);
            }
            results.values = filtedList;
            results.count = filtedList.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence contraint, FilterResults results) {

        ArrayList filtedList = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
        // clear() empties the adapter's backing list. The snapshot survives because it is a
        // different list.
        adapter.clear();
        // Each add also updates the list that getCount and getView read, since that list is shared
        // with the base adapter.
        for (int i = 0; i < filtedList.size(); i++) {
            adapter.add((RecordItem) filtedList.get(i));
        }
        adapter.notifyDataSetChanged();

    }
}
