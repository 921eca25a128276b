/*
 * Filter that searches a private copy of the tasks taken at construction, keeping those whose
 * title or description contains the query, ignoring case. An empty query gives the whole copy. The
 * results are then written back into the adapter, replacing its contents.
 */
package com.torlavio.voicerecorder;

import android.widget.Filter;

import java.util.ArrayList;

class ScheduleFilter extends Filter {
    private ArrayList originalItems = new ArrayList();
    final ScheduleAdapter adapter;

    public ScheduleFilter(ScheduleAdapter adapter, ArrayList list) {
        this.adapter = adapter;
        synchronized(this) {
            originalItems.addAll(list);
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        String filterSeq = constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();
        if (filterSeq != null && filterSeq.length() > 0){
            ArrayList tempList=new ArrayList();

            // Every element is cast to Task, so the list must hold only tasks. For example, the
            // query Gym matches the title Evening GYM.
            for (Task task : (ArrayList<Task>) originalItems) {
                if (task.getDescription().toLowerCase().contains(filterSeq.toLowerCase())
                        || task.getTitle().toLowerCase().contains(filterSeq.toLowerCase())){
                    tempList.add(task);
                }
            }

            result.count = tempList.size();
            result.values = tempList;

        }else {
            synchronized(this) {
                // The copy itself is returned, not a new list; publishResults only reads it.
                result.values = originalItems;
                result.count = originalItems.size();
            }
        }
        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Rebuilds the adapter list from the result, then redraws the view.
        ArrayList filteredList = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
        adapter.clear();
        for(int i = 0, l = filteredList.size(); i < l; i++)
            adapter.add((Task)filteredList.get(i));
        adapter.notifyDataSetChanged();
    }
}
