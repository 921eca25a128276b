package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;

/**
 * Positive button of the single-record delete dialog.
 */
final class DeleteItemConfirmListener implements DialogInterface.OnClickListener {
    final RecordItem record;
    final Context context;
    final ListView listView;
    final int position;
    final CheckBox deleteFileCheckBox;

    DeleteItemConfirmListener(RecordItem record1, Context context1,
                              ListView listView1, int position1, CheckBox checkBox) {
        record = record1;
        context = context1;
        listView = listView1;
        position = position1;
        deleteFileCheckBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The record is removed first. Its path is still read afterwards from the held RecordItem.
        AppUtils.deleteRecording(record, context, listView, position, false);
        // The file is deleted only when the box is ticked and the file exists. The result of
        // delete() is ignored.
        if (deleteFileCheckBox.isChecked()) {
            File f = new File(record.getPath());
            if (f.exists()) {
                f.delete();
            }
        }
    }
}
