/*
 * Backs the history list with RecordItem rows. It tracks a set of selected positions and creates a
 * HistoryFilter over its records on first use. Its items list is the one passed to the base
 * ArrayAdapter, so the filter's clear and add calls edit it directly. Removals go through
 * removeRecord so that the filter's snapshot stays in step. Each row shows the call direction,
 * date, description, remarks folder and a star button bound to a StarClickListener.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class HistoryListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private int resource;
    /**
     * Holds only true entries, so its size equals the number of selected positions.
     */
    private SparseBooleanArray selected;
    Context context;
    /**
     * Also read by StarClickListener, by position.
     */
    ArrayList items;
    /**
     * Null until getFilter is first called.
     */
    private Filter filter;

    public HistoryListAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.resource = resource;
        selected = new SparseBooleanArray();
    }

    public RecordItem getRecord(int position) {
        return (RecordItem) items.get(position);
    }

    public void clearSelection() {
        selected.clear();
    }

    public void setSelected(int position, boolean value) {
        if (value) {
            selected.put(position, value);
        } else {
            // Deleting the key, rather than storing false, keeps the size equal to the selected
            // count.
            selected.delete(position);
        }
        notifyDataSetChanged();
    }

    public void removeRecord(RecordItem selectedItem) {
        // Removes by equality from the list shared with the base ArrayAdapter, and from the
        // filter's copy, so clearing a search does not bring it back. Selection keys are not
        // shifted.
        items.remove(selectedItem);
        if (filter != null)
            ((HistoryFilter) filter).original.remove(selectedItem);
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedItems() {
        return selected;
    }

    public void toggleSelection(int position) {
        // An unknown position reads as false, so the first toggle selects it.
        setSelected(position, !selected.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new HistoryFilter(this, items);
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
        }

        try {
            ImageView callType = (ImageView) convertView.findViewById(R.id.historyImageCallType);
            TextView historyCallTime = (TextView) convertView.findViewById(R.id.textViewHistoryCallTime);
            TextView historyDriation = (TextView) convertView.findViewById(R.id.textDurationHistory);
            TextView historyRem = (TextView) convertView.findViewById(R.id.textViewRemHis);

            // Record type 0 gets the incoming icon; any other value gets the outgoing icon.
            if (((RecordItem) items.get(position)).getRecordType() == 0) {
                callType.setImageResource(R.drawable.incomimg);
            } else callType.setImageResource(R.drawable.outgoing);

            historyCallTime.setText(((RecordItem) items.get(position)).getDate());
            historyDriation.setText(((RecordItem) items.get(position)).getDescription());
            historyRem.setText(context.getString(R.string.Remarks)+": "+((RecordItem) items.get(position)).getFolder());
            ImageButton starBtn=(ImageButton)convertView.findViewById(R.id.imageButtonStarredHis);
            // Sync status 1 shows the starred icon.
            if (((RecordItem) items.get(position)).getSyncStatus()==1)
                starBtn.setImageResource(R.drawable.ic_starred);
            else starBtn.setImageResource(R.drawable.ic_rate);
            // A new listener is bound with this position each time the row is drawn, replacing the
            // listener of a recycled view.
            starBtn.setOnClickListener(new StarClickListener(this,position,starBtn));

        } catch (Exception e) {
        }

        return convertView;
    }

    @Override
    public void remove(Object object) {
        // Routes the base adapter's remove through removeRecord, so the filter snapshot is updated
        // as well.
        removeRecord((RecordItem) object);
    }
}
