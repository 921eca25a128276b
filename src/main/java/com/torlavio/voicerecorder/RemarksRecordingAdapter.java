/*
 * Binds a list of RecordItem rows for a remarks screen: getView fills each row's mic icon, time or
 * title, date and description, remarks line and star button from items by position. Selection
 * lives apart from the records in a SparseBooleanArray, which callers read back through
 * getCheckedItems. Searching goes through one lazily built RemarksRecordingFilter that rewrites
 * the shared items list with clear and add. Each star button gets a RemarksStarClickListener that
 * writes the status change to the database.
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

/**
 * Lists RecordItem rows with a selection set keyed by position and a star toggle. items is the
 * same list ArrayAdapter holds, so clear and add change it.
 */
public class RemarksRecordingAdapter extends ArrayAdapter {
    /**
     * Null until the first getFilter call, then reused for every later search.
     */
    private Filter filter;
    private LayoutInflater inflater;
    /**
     * Row layout inflated in getView when there is no row view to recycle.
     */
    private int layoutResId;
    /**
     * Keyed by list position, and only checked positions are stored.
     */
    private SparseBooleanArray checkedItems;
    /**
     * Package-visible so RemarksStarClickListener can reach the context and the records; items is
     * the list the filter rewrites and getView reads.
     */
    Context context;
    ArrayList items;

    public RemarksRecordingAdapter(Context context, int layoutResId, ArrayList items) {
        super(context, layoutResId, items);
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.checkedItems = new SparseBooleanArray();
    }

    /**
     * Casts the raw element, so a non-RecordItem in items throws ClassCastException here, and a
     * position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public RecordItem getRecording(int position) {
        return (RecordItem)items.get(position);
    }

    public void clearSelection() {
        checkedItems.clear();
    }

    public void setChecked(int position, boolean isChecked) {
        if(isChecked) {
            checkedItems.put(position, isChecked);
        }else {
            // Unchecking deletes the key instead of storing false, so getCheckedItems holds only
            // selected positions.
            checkedItems.delete(position);
        }
        // Observers are notified after every call, even an uncheck of a position that was never
        // checked.
        notifyDataSetChanged();
    }

    /**
     * Removes the first equal element only, and checkedItems is not adjusted: with position 5
     * checked, removing the record at 3 leaves 5 checked, which now holds the record that was at
     * 6.
     */
    public void removeRecording(RecordItem object){
        items.remove(object);
        notifyDataSetChanged();
    }

    public SparseBooleanArray getCheckedItems() {
        return this.checkedItems;
    }
    /**
     * get returns false for an absent key, so a position never touched toggles on.
     */
    public void toggleChecked(int position) {
        // A second toggle of the same position reads true and deletes the key again.
        setChecked(position, !checkedItems.get(position));
    }

    @Override
    public int getCount() {
        // Counts items directly, so the count follows every clear and add the filter makes.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and copies items at this first call. Records added later are
        // not in its unfiltered set.
        if (filter == null){
            filter = new RemarksRecordingFilter(this, items);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        // Returns the RecordItem itself, so getItemAtPosition on the list yields the record.
        return getRecording(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflates without attaching to parent, since the list view adds the row itself.
            view = inflater.inflate(layoutResId, parent, false);
        }

        // Any exception silently stops filling the row. Fields not yet set keep the inflated or
        // recycled content.
        try{
            ImageView imageView = (ImageView)view.findViewById(R.id.imageView4);
            // A red mic marks records with no URL, and a green mic marks records that have one.
            if (((RecordItem)items.get(position)).getUrl() == null){
                imageView.setImageResource(R.drawable.ic_mic_red);
            } else {
                imageView.setImageResource(R.drawable.ic_mic_green);
            }

            TextView textView = (TextView)view.findViewById(R.id.textView6);
            String displayTitle = ((RecordItem)items.get(position)).getTime();
            // Falls back to the title when the time text is null or empty.
            if (displayTitle != null && !displayTitle.isEmpty()) {
                textView.setText(((RecordItem) items.get(position)).getTime());
            } else {
                textView.setText(((RecordItem) items.get(position)).getTitle());
            }
            ((TextView)view.findViewById(R.id.textView7)).setText(((RecordItem)items.get(position)).getDate() + "   " + ((RecordItem)items.get(position)).getDescription());

            TextView tv = (TextView)view.findViewById(R.id.textView8);

            // matches("") is true only for the empty string, which is shown as no remarks. The
            // folder text is shown as the remarks.
            if (((RecordItem)items.get(position)).getFolder().matches("")){
                tv.setText(context.getString(R.string.NoRemarks));
            } else {
                tv.setText(context.getString(R.string.Remarks) + ": " + ((RecordItem)items.get(position)).getFolder());
            }

            final ImageButton imageButton = (ImageButton)view.findViewById(R.id.imageButtonStarredrem);

            // Status 1 shows the starred icon, and 0 or any other value shows the rate icon.
            if(((RecordItem)items.get(position)).getSyncStatus() == 1){
                imageButton.setImageResource(R.drawable.ic_starred);
            } else {
                imageButton.setImageResource(R.drawable.ic_rate);
            }

            // The listener captures this position, so it acts on whatever record sits there when
            // tapped.
            imageButton.setOnClickListener(new RemarksStarClickListener(this, position, imageButton));
        } catch (Exception e){
        }

        return view;
    }

    /**
     * Goes through removeRecording so the object is removed from items and the list refreshes.
     */
    @Override
    public void remove(Object object) {
        removeRecording((RecordItem)object);
    }
}
