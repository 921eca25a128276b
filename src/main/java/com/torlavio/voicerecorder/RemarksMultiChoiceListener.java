/*
 * Multi-choice mode callbacks for the remarks list. Creating the mode inflates the delete, share
 * and upload menu. Each check change updates the title count and toggles the adapter's checked
 * set, and ending the mode clears that set. Delete gathers the checked recordings and passes them
 * to the shared delete dialog. Share and upload end the mode and show the upgrade dialog instead.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the contextual action bar for multi-select on the remarks list. Checked positions are
 * tracked in the RemarksRecordingAdapter, which the action handlers read back.
 */
final class RemarksMultiChoiceListener implements AbsListView.MultiChoiceModeListener {

    final ListView listView;
    final Context context;
    final RemarksRecordingAdapter selectableAdapter;

    RemarksMultiChoiceListener(ListView listView, Context context, RemarksRecordingAdapter selectableAdapter) {
        this.listView = listView;
        this.context = context;
        this.selectableAdapter = selectableAdapter;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_multi_delete) {

            // Only entries whose value is true are taken, since a false entry in the array means
            // the position is not checked.
            SparseBooleanArray selected = selectableAdapter.getCheckedItems();
            int size = selected.size();
            // Checked positions 0 and 3 give a list of those two RecordItems in ascending position
            // order, since SparseBooleanArray keeps its keys sorted.
            List items = new ArrayList();
            for (int i = 0; i < size; i++) {
                if (selected.valueAt(i)) {
                    RecordItem selectedItem = selectableAdapter.getRecording(selected.keyAt(i));
                    items.add(selectedItem);
                }
            }
            // List type 2, because this list holds a RemarksRecordingAdapter. Finishing the mode right
            // after also clears the adapter's checked set through onDestroyActionMode.
            AppUtils.showDeleteRecordsDialog(context, context.getString(R.string.Delete_call_record), context.getString(R.string.Delete_call_recordMSG), items, listView, 2);
            mode.finish();
        } else if (item.getItemId() == R.id.action_multi_share || item.getItemId() == R.id.action_multi_upload) {
            // The mode ends before the dialog, so the contextual bar is already closing when the
            // dialog appears.
            mode.finish();
            AppUtils.showInfoDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));

        } else {
            // Returning false leaves item ids this menu does not own to other handlers.
            return false;

        }
        // True marks delete, share and upload as handled here.
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        // Returning true lets the action mode start; false would cancel it.
        inflater.inflate(R.menu.multi_select_saverec, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends, including the back button, so every exit goes through
        // clearSelection.
        selectableAdapter.clearSelection();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The title uses the ListView's own checked count rather than the adapter's set.
        mode.setTitle(listView.getCheckedItemCount() + " " + context.getString(R.string.Selected));
        // The checked argument is not passed on; the adapter flips the position itself, so it
        // stays in step with the ListView only if each state change reaches here exactly once.
        selectableAdapter.toggleChecked(position);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu never changes after creation, so there is nothing to refresh.
        return false;
    }
}
