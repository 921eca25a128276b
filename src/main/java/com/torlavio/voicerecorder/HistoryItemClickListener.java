package com.torlavio.voicerecorder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Tapping a history row opens its options dialog, titled with the record's time.
 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final Context context;
    final ListView listView;

    HistoryItemClickListener(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecordItem record = (RecordItem) parent.getItemAtPosition(position);

        // The message is empty. The 2 passed here matches the RemarksRecordingAdapter of the remarks list,
        // as does the one RemarksMultiChoiceListener passes to AppUtils.
        AppUtils.showRecordOptionsDialog(context, context.getString(R.string.Options) + ": " + record.getTime(), "", false, record, listView, 2, false);
    }
}
