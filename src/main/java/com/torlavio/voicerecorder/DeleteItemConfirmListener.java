/*
 * Confirms deletion of one recording: AppUtils first removes the record from the list, and only
 * when the dialog's checkbox is ticked is the audio file also removed from storage.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;

final class DeleteItemConfirmListener implements DialogInterface.OnClickListener {
    final RecordItem record;
    final Context context;
    final ListView listView;
    final int position;
    final CheckBox deleteFileCheckBox;

    DeleteItemConfirmListener(RecordItem record, Context context,
                              ListView listView, int position, CheckBox checkBox) {
        this.record = record;
        this.context = context;
        this.listView = listView;
        this.position = position;
        deleteFileCheckBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.deleteRecording(record, context, listView, position, false);
        // The checkbox state is read at click time, not when the listener was built.
        if (deleteFileCheckBox.isChecked()) {
            File f = new File(record.getPath());
            if (f.exists()) {
                // The boolean result of delete is ignored, so a failed removal stays silent.
                f.delete();
            }
        }
    }
}
