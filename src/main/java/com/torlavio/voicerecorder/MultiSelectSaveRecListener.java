/*
 * Drives the modal multi-select action bar over saved recordings and keeps HistoryListAdapter's
 * selection in step with the ListView's checks. Each check change retitles the bar and flips the
 * adapter's selection. Delete gathers the selected RecordItems for the delete dialog with list
 * type 4, share and upload only show the upgrade notice, and closing the bar clears the selection.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

final class MultiSelectSaveRecListener implements AbsListView.MultiChoiceModeListener {
    final Context context;
    final ListView listView;
    final HistoryListAdapter selection;

    MultiSelectSaveRecListener(ListView listView, Context context, HistoryListAdapter selection) {
        this.listView = listView;
        this.context = context;
        this.selection = selection;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_multi_delete) {
            // The sparse array can hold keys whose value is false, hence the valueAt test:
            // {2:true, 5:false} yields only the record at 2.
            SparseBooleanArray checkedItems = selection.getSelectedItems();
            int size = checkedItems.size();
            List<RecordItem> items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (checkedItems.valueAt(i)) {
                    items.add(selection.getRecord(checkedItems.keyAt(i)));
                }
            }
            AppUtils.showDeleteRecordsDialog(context, context.getString(R.string.Delete_call_record), context.getString(R.string.Delete_call_recordMSG), items, listView, 4);
            // Finishing the mode triggers onDestroyActionMode, which clears the selection. items
            // is a fresh local list, so that clearing cannot empty it.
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
        mode.getMenuInflater().inflate(R.menu.multi_select_saverec, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        selection.clearSelection();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,
                                          long id, boolean checked) {
        mode.setTitle(listView.getCheckedItemCount() + " " + context.getString(R.string.Selected));
        // This flips the state instead of using checked, so the adapter mirrors the list only
        // while every check change arrives here exactly once.
        selection.toggleSelection(position);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }
}
