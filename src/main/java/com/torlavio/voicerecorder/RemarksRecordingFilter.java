/*
 * Searches for RemarksRecordingAdapter. performFiltering matches each record's folder text against
 * the lowercased query, and publishResults writes the matches back into the adapter on the UI
 * thread. The unfiltered set is the snapshot taken at construction, so every search, including an
 * emptied query, starts from that copy.
 */
package com.torlavio.voicerecorder;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Keeps records whose folder text contains the query, ignoring case. It works from a copy taken at
 * construction.
 */
class RemarksRecordingFilter extends Filter {
    private ArrayList originalItems = new ArrayList();
    final RemarksRecordingAdapter adapter;

    public RemarksRecordingFilter(RemarksRecordingAdapter adapter, ArrayList list) {
        this.adapter = adapter;
        synchronized(this) {
            // The copy is needed because publishResults clears the adapter, and that empties the
            // shared items list.
            originalItems.addAll(list);
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // Example: the query Work becomes work, which matches the folder texts Homework and WORK
        // but not Wok.
        String filterSeq = constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();
        // An empty query restores the full copy.
        if (filterSeq != null && filterSeq.length() > 0){
            ArrayList tempList=new ArrayList();

            for (RecordItem recordItem : (ArrayList<RecordItem>) originalItems) {
                if (recordItem.getFolder().toLowerCase().contains(filterSeq.toLowerCase())){
                    tempList.add(recordItem);
                }
            }

            result.count = tempList.size();
            result.values = tempList;

        }else {
            synchronized(this) {
                result.values = originalItems;
                result.count = originalItems.size();
            }
        }
        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Replaces the adapter contents with the result one item at a time, then redraws the
        // view.
        ArrayList filteredList = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
        adapter.clear();
        // Each add reaches the shared items list, so getCount grows as the rows come back.
        for(int i = 0, l = filteredList.size(); i < l; i++)
            adapter.add((RecordItem)filteredList.get(i));
        adapter.notifyDataSetChanged();
    }
}
