package com.torlavio.voicerecorder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class HistoryLongClickCheckListener implements AdapterView.OnItemLongClickListener {
    final ListView listView;

    HistoryLongClickCheckListener(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Marks the pressed row as checked. Returning false leaves the event unconsumed, so the
        // list's own long-click handling still runs.
        listView.setItemChecked(position, true);
        return false;
    }
}
