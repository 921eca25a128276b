/*
 * A long press on a recording row marks that row as checked in the ListView.
 */
package com.torlavio.voicerecorder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class RecordLongClickCheckListener implements AdapterView.OnItemLongClickListener {
    final ListView listView;

    RecordLongClickCheckListener(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        listView.setItemChecked(position, true);
        // Returning false leaves the long press unconsumed, so the list's own handling of it still
        // runs.
        return false;
    }
}
