/*
 * Drives the modal multi-select action bar over inbox recordings and keeps InboxRecordingAdapter's
 * checked set in step with the ListView. Each check change retitles the bar and flips the
 * adapter's entry. Delete collects the checked recordings and opens the bulk delete dialog with
 * list type 1, share and upload show the upgrade notice, and closing the bar clears the checked
 * set.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

final class TodoMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final ListView listView;
    final Context context;
    final InboxRecordingAdapter selection;

    TodoMultiChoiceListener(ListView listView, Context context, InboxRecordingAdapter selection) {
        this.listView = listView;
        this.context = context;
        this.selection = selection;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_multi_delete) {
            // Entries whose value is false are skipped, so {1:true, 3:false} yields only the
            // recording at 1.
            SparseBooleanArray checkedItems = selection.getCheckedItems();
            int size = checkedItems.size();
            List items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (checkedItems.valueAt(i)) {
                    items.add(selection.getRecording(checkedItems.keyAt(i)));
                }
            }
            CallRecorderDatabase dbHelper = new CallRecorderDatabase(context);
            AppUtils.showDeleteRecordsDialog(context, context.getString(R.string.Delete_call_record), context.getString(R.string.Delete_call_recordMSG), items, listView, 1);
            // Finishing calls onDestroyActionMode, which clears the checked set. items is a fresh
            // local list, so that clearing cannot reach it.
            mode.finish();
            return true;
        } else if (item.getItemId() == R.id.action_multi_share || item.getItemId() == R.id.action_multi_upload) {
            mode.finish();
            AppUtils.showInfoDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.multi_select, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        Log.d("onItemChecke", "Destroyaction");
        selection.clearCheckedItems();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long id, boolean checked) {
        Log.d("onItemChecke", "onItemCheckedStateChanged");
        mode.setTitle(listView.getCheckedItemCount() + " " + context.getString(R.string.Selected));
        // This flips the entry rather than using checked, so the adapter and the list agree only
        // while every change passes through here exactly once.
        selection.toggleItemChecked(position);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false means the menu needs no refresh.
        return false;
    }
}
