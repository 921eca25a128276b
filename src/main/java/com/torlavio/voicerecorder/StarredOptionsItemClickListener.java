/*
 * Item click handler for a list of records. It reads the tapped RecordItem from the adapter view
 * and opens the record options dialog for it, handing over the list view it was built with.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class StarredOptionsItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Handed to showRecordOptionsDialog and kept apart from the AdapterView that reports the
     * click.
     */
    final ListView listView;
    final Context context;

    StarredOptionsItemClickListener(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {

        // Every item in this list must be a RecordItem, or the cast fails.
        RecordItem recordItem = (RecordItem) a.getItemAtPosition(position);
        // The dialog title joins the Options label with the item's time.
        AppUtils.showRecordOptionsDialog(context, context.getString(R.string.Options) + ": " + recordItem.getTime(), "", false, recordItem, listView, 3, true);
    }
}
