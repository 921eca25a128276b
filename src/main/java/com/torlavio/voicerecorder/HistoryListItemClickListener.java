/*
 * Item-click handler for the history list that hands the tapped RecordItem to the shared record
 * options dialog.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Tapping a row of the record history list opens its options dialog, titled with the record's
 * time.
 */
final class HistoryListItemClickListener implements AdapterView.OnItemClickListener {

    final Context context;
    final ListView listView;

    HistoryListItemClickListener(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object comes through the adapter, so this cast requires the list's adapter to
        // hold RecordItem objects.
        RecordItem record = (RecordItem) parent.getItemAtPosition(position);

        // List type 4, because this list holds a HistoryListAdapter.
        AppUtils.showRecordOptionsDialog(context, context.getString(R.string.Options) + ": " + record.getTime(), "", false, record, listView, 4, false);
    }
}
