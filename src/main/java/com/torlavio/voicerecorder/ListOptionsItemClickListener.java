/*
 * Tapping a recording row opens the options dialog for that RecordItem, titled with the Options
 * label, then ": ", then the record's time.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ListOptionsItemClickListener implements AdapterView.OnItemClickListener {
    final Context context;
    final ListView listView;

    ListOptionsItemClickListener(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        RecordItem recordItem = (RecordItem) parent.getItemAtPosition(position);
        // The row index is not passed on, and the list type argument is fixed at 1.
        AppUtils.showRecordOptionsDialog(context, context.getString(R.string.Options) + ": " + recordItem.getTime(), "", false, recordItem, listView, 1, false);
    }
}
