/*
 * Toggles the sync status of one recording row between 1 and 0, saves it to the database, swaps
 * the star icon and redraws the list.
 */
package com.torlavio.voicerecorder;

import android.view.View;
import android.widget.ImageButton;

class StarToggleListener implements View.OnClickListener {
	
	final InboxRecordingAdapter adapter;
	/**
	 * Row index fixed when the listener is made; each click reads adapter.recordings at this
	 * index.
	 */
	final int position;
	final ImageButton button;

	StarToggleListener(InboxRecordingAdapter adapter, int position, ImageButton button) {
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}

	@Override
	public void onClick(View view) {

		CallRecorderDatabase db = new CallRecorderDatabase(this.adapter.context);
		
		// Status 1 becomes 0 with ic_starred; any other value becomes 1 with ic_rate.
		if(((RecordItem)this.adapter.recordings.get(position)).getSyncStatus() == 1)
		{
			((RecordItem)this.adapter.recordings.get(position)).setSyncStatus(0);
			db.updateCallRecord(((RecordItem)this.adapter.recordings.get(position)));
			this.button.setImageResource(R.drawable.ic_starred);
		}
		else
		{
			((RecordItem)this.adapter.recordings.get(position)).setSyncStatus(1);
			db.updateCallRecord(((RecordItem)this.adapter.recordings.get(position)));
			this.button.setImageResource(R.drawable.ic_rate);
		}

		this.adapter.notifyDataSetChanged();
	}
}
