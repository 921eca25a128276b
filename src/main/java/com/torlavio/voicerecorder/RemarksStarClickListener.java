/*
 * Handles a tap on the star button of one RemarksRecordingAdapter row. It flips the RecordItem's
 * sync status in place, saves the whole record through CallRecorderDatabase.updateCallRecord and
 * refreshes the list. The record is looked up in the adapter's items by the stored position at tap
 * time, not at bind time.
 */
package com.torlavio.voicerecorder;

import android.view.View;
import android.widget.ImageButton;

/**
 * Toggles a record's sync status between 1 and 0 and writes the change to the database.
 */
class RemarksStarClickListener implements View.OnClickListener {
    final RemarksRecordingAdapter adapter;
    /**
     * Position captured when getView bound the button, so after filtering or a removal it may name
     * another record or fall outside the list.
     */
    final int position;
    final ImageButton button;

    RemarksStarClickListener(RemarksRecordingAdapter adapter, int position, ImageButton imageButton) {
        this.adapter = adapter;
        this.position = position;
        this.button = imageButton;
    }

    @Override
    public void onClick(View v) {
        // A new database helper is opened on every click.
        CallRecorderDatabase db = new CallRecorderDatabase(adapter.context);
        if (((RecordItem)adapter.items.get(position)).getSyncStatus() == 1){
            ((RecordItem)adapter.items.get(position)).setSyncStatus(0);
            db.updateCallRecord((RecordItem)adapter.items.get(position));
            button.setImageResource(R.drawable.ic_starred);
        } else {
            ((RecordItem)adapter.items.get(position)).setSyncStatus(1);
            db.updateCallRecord((RecordItem)adapter.items.get(position));
            button.setImageResource(R.drawable.ic_rate);
        }
        // Redraws the list from the updated items.
        adapter.notifyDataSetChanged();
    }
}
