/*
 * Confirms deletion of several recordings: for each one the file is optionally removed first, then
 * AppUtils drops the record from the list, and one success toast follows the whole loop.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;
import java.util.List;

final class DeleteItemsConfirmListener implements DialogInterface.OnClickListener {
    final List records;
    final CheckBox deleteFileCheckBox;
    final Context context;
    final ListView listView;
    final int listType;

    DeleteItemsConfirmListener(List items, CheckBox checkBox, Context context,
                               ListView listView, int listType) {
        records = items;
        deleteFileCheckBox = checkBox;
        this.context = context;
        this.listView = listView;
        this.listType = listType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The raw List is cast without a check, so an element that is not a RecordItem throws
        // ClassCastException here, partway through the loop.
        for (RecordItem recordItem : (List<RecordItem>) records) {
            if (deleteFileCheckBox.isChecked()) {
                try {
                    File deleteFile = new File(recordItem.getPath());
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                    }
                } catch (Exception ex) {
                    // A failure on one file is only logged and the loop goes on, so that record is
                    // still removed from the list.
                    ex.printStackTrace();
                }
            }
            AppUtils.deleteRecording(recordItem, context, listView, listType, false);
        }
        // Shown even when some file deletions failed or the list was empty.
        AppUtils.showToast(context.getString(R.string.DeletedSuccessfully), context);
    }
}
