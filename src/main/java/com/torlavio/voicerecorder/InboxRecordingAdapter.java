/*
 * List adapter for inbox recordings that binds each RecordItem to a row and keeps a position-keyed
 * checked set for multi-select. ArrayAdapter and getView share the caller's ArrayList, while
 * InboxRecordingFilter keeps its own snapshot. removeRecording updates both lists, so a removed
 * item does not return when a search is cleared. getFilter builds the filter lazily, and its
 * results rewrite the shared list through clear and add. Each star button gets a
 * StarToggleListener that holds its row position and button.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
 * Extends ArrayAdapter and used for displaying recordings.
 */
public class InboxRecordingAdapter extends ArrayAdapter {

	/**
	 * Keeps the caller's list as the backing list. The same list goes to ArrayAdapter, so add,
	 * remove and clear through the adapter change this list too.
	 */
	Context context;
	ArrayList recordings;
	/**
	 * Null until getFilter is first called; removeRecording checks for this before touching the
	 * filter's snapshot.
	 */
	private Filter filter;
	private LayoutInflater inflater;
	/**
	 * Keys are positions in the list as currently shown; setItemChecked only ever stores true.
	 */
	private SparseBooleanArray checkedItems;
	/**
	 * Row layout id from the constructor, inflated for each new row.
	 */
	private int itemLayout;

	/**
	 * textViewResourceId is used as the row layout that getView inflates, not as a TextView id.
	 */
	public InboxRecordingAdapter(Context context, int textViewResourceId, ArrayList recordings) {
		super(context, textViewResourceId, recordings);
		this.context = context;
		this.recordings = recordings;
		inflater = LayoutInflater.from(context);
		this.itemLayout = textViewResourceId;
		this.checkedItems = new SparseBooleanArray();
	}

	public RecordItem getRecording(int i) {
		// Requires 0 <= i < getCount(); any other index throws from ArrayList.get.
		return ((RecordItem)recordings.get(i));
	}
	    
	public void clearCheckedItems() {
	    // Makes no notify call, so the caller refreshes the list when needed.
	    checkedItems.clear();
	}
	    
	/**
	 * Only checked positions are stored, and unchecking deletes the key, so getCheckedItems holds
	 * just the selected ones. Keys are list positions, not recordings, so they are not moved when
	 * items are removed or filtered.
	 */
	public void setItemChecked(int position, boolean isChecked) {
	    if (isChecked) {
	        checkedItems.put(position, isChecked);
	    } else {
	        checkedItems.delete(position);
	    }
	    notifyDataSetChanged();
	}

	public void removeRecording(RecordItem call_item) {
		// Removes the first element equal to the argument; a record not in the list leaves it
		// unchanged.
		recordings.remove(call_item);
		// The filter's copy loses it too, so clearing a search does not bring it back.
		if (filter != null)
			((InboxRecordingFilter) filter).allItems.remove(call_item);
		notifyDataSetChanged();
	}
	    
	/**
	 * Returns the live array, not a copy, so the caller's changes affect this adapter.
	 */
	public SparseBooleanArray getCheckedItems() {
	    return checkedItems;
	}
	    
	/**
	 * A position with no entry reads as false, so the first toggle checks it.
	 */
	public void toggleItemChecked(int position) {
	    // For checked position 3, get returns true, so this calls setItemChecked(3, false), which
	    // deletes the key.
	    setItemChecked(position, !checkedItems.get(position));
	}
	    
	@Override
	public int getCount() {
		// Counted from the shared list, which after a search holds only the matches.
		return recordings.size();
	}

	@Override
	public Filter getFilter() {
	    // Built once. Its snapshot of recordings is taken now, so recordings added later are not
	    // searched.
	    if (filter == null) {
	    	filter = new InboxRecordingFilter(this, recordings);
	    }

	    return filter;
	}

	@Override
	public Object getItem(int position) {
		return this.getRecording(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set on each call, with both branches of each
		// icon and colour choice.
		if (convertView == null) {
			// Inflated without attaching to parent, because the ListView adds the row itself.
			convertView = inflater.inflate(itemLayout, parent, false);
		}
		
		// Any exception while binding is swallowed, and the row is returned as far as it was
		// filled.
		try
		{
			ImageView imgContact = (ImageView) convertView.findViewById(R.id.imageViewContactInBox);
			// Red mic for a recording with no cloud path (note null or empty), green when it has one.
			if(((RecordItem)this.recordings.get(position)).getNote() == null||((RecordItem)this.recordings.get(position)).getNote().matches(""))
			{
				imgContact.setImageResource(R.drawable.ic_mic_red);
			}
			else
			{
				imgContact.setImageResource(R.drawable.ic_mic_green);
			}
					
			TextView tvName = (TextView) convertView.findViewById(R.id.textView4);
			// An empty contact name shows the New_Number text in red instead.
			if(!((RecordItem)this.recordings.get(position)).getTime().matches(""))
			{
				tvName.setText(((RecordItem)this.recordings.get(position)).getTime());
				
				try
				{
					// This inner catch keeps a failed colour lookup from skipping the rest of the
					// row.
					tvName.setTextColor(ContextCompat.getColor(this.context, R.color.colorBlack));
				}catch(Exception e){}
			}
			else
			{
				tvName.setTextColor(ContextCompat.getColor(this.context, R.color.colorRed));
				tvName.setText(context.getString(R.string.New_Number));
			}
			
			TextView tvPhonenumber = (TextView) convertView.findViewById(R.id.textContact);
			tvPhonenumber.setText(((RecordItem)this.recordings.get(position)).getTitle());
			
			TextView tvDuration = (TextView) convertView.findViewById(R.id.textDuration);
			// Date and description share one line, joined by three spaces.
			tvDuration.setText(((RecordItem)this.recordings.get(position)).getDate() + "   "  + ((RecordItem)this.recordings.get(position)).getDescription());
			
			TextView tvRemarks = (TextView) convertView.findViewById(R.id.textView5);
			// Remarks come from the folder field; string concatenation prints a null folder as
			// "null".
			tvRemarks.setText(context.getString(R.string.Remarks) + ": " + ((RecordItem)this.recordings.get(position)).getFolder());
			tvRemarks.setSingleLine(true);
			tvRemarks.setEllipsize(TextUtils.TruncateAt.END);
			
			ImageButton imgButtonRate = (ImageButton) convertView.findViewById(R.id.imageButtonStarred);
			// Sync status 1 shows the starred icon; any other value shows the rate icon.
			if(((RecordItem)this.recordings.get(position)).getSyncStatus() == 1)
			{
				imgButtonRate.setImageResource(R.drawable.ic_starred);
			}
			else
			{
				imgButtonRate.setImageResource(R.drawable.ic_rate);
			}
			
			// A fresh listener on each bind, so a recycled button acts on the position it now
			// shows.
			imgButtonRate.setOnClickListener(new StarToggleListener(this, position, imgButtonRate));
		}
		catch(Exception e){}
		
		return convertView;
	}

	@Override
	public void remove(Object object) {
		// Goes through removeRecording so the item leaves the list this adapter counts from.
		this.removeRecording((RecordItem)object);
	}
}
