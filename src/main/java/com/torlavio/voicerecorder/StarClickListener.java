/*
 * Flips the sync status of the record at a fixed adapter position between 1 and 0, saves the
 * record to the database, changes the star icon and refreshes the list.
 */
package com.torlavio.voicerecorder;

import android.view.View;
import android.widget.ImageButton;

class StarClickListener implements View.OnClickListener {
    final HistoryListAdapter adapter;
    final int position;
    final ImageButton button;

    StarClickListener(HistoryListAdapter adapter, int position, ImageButton button) {
        this.adapter = adapter;
        this.position = position;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        CallRecorderDatabase dbObj = new CallRecorderDatabase(adapter.context);
        // position is the one captured when the row was bound. The record must still be at that
        // index.
        if (((RecordItem) adapter.items.get(position)).getSyncStatus() == 1) {
            ((RecordItem) adapter.items.get(position)).setSyncStatus(0);
            dbObj.updateCallRecord((RecordItem) adapter.items.get(position));
            button.setImageResource(R.drawable.ic_starred);

        } else {
            ((RecordItem) adapter.items.get(position)).setSyncStatus(1);
            dbObj.updateCallRecord((RecordItem) adapter.items.get(position));
            button.setImageResource(R.drawable.ic_rate);
        }
        // This redraw rebinds the row, and getView then sets the icon again from the new status.
        adapter.notifyDataSetChanged();
    }
}
