/*
 * Handles a choice in the per-recording action menu: the menu dialog closes first, then the tapped
 * item's title is compared with each localized label to pick play, save, delete, share, remarks,
 * or the upgrade notice for cloud upload.
 */
package com.torlavio.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class RecordMenuItemClickListener implements AdapterView.OnItemClickListener {
    final AlertDialog dialog;
    final Context context;
    final RecordItem record;
    final ListView listView;
    /**
     * Row of the record in the outer list, passed to save and delete; it is separate from the
     * onItemClick position, which indexes the menu.
     */
    final int position;

    RecordMenuItemClickListener(AlertDialog dialog, Context context, RecordItem record, ListView listView, int position) {
        this.dialog = dialog;
        this.context = context;
        this.record = record;
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MenuListItem item = (MenuListItem) parent.getItemAtPosition(position);
        String title = item.getTitle();
        dialog.dismiss();
        // matches treats the label as a regular expression that must span the whole title. The
        // first branch that matches wins, and an unmatched title only closes the menu.
        if (title.matches(context.getString(R.string.Play))) {
            AppUtils.playOrOpenRecording(record, context);
        } else if (title.matches(context.getString(R.string.Save))) {
            AppUtils.saveRecording(record, context, listView, this.position);
        } else if (title.matches(context.getString(R.string.Delete))) {
            AppUtils.showDeleteRecordDialog(context, context.getString(R.string.Delete_call_record), context.getString(R.string.Delete_call_recordMSG), false, record, listView, this.position);
        } else if (title.matches(context.getString(R.string.share))) {
            AppUtils.shareRecording(context, record);
        } else if (title.matches(context.getString(R.string.AddEdit_Remarks))) {
            AppUtils.openRemarksEditor(context, record);
        } else if (title.matches(context.getString(R.string.UploadToCloud))) {
            AppUtils.showInfoDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));
        }
    }
}
