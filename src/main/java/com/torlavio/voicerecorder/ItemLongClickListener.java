package com.torlavio.voicerecorder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ListView listView;

    ItemLongClickListener(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
        listView.setItemChecked(pos, true);
        // Returning false leaves the long press unconsumed, so other long-press handling, such as
        // a context menu, can still run.
        return false;
    }
}
