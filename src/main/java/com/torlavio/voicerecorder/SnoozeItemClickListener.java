/*
 * Handles a pick in the snooze list. The picked item's id chooses how many minutes to snooze the
 * task given at construction, after its notification is cancelled and the shared options dialog is
 * closed.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class SnoozeItemClickListener implements AdapterView.OnItemClickListener {
    final Context context;
    /**
     * Task and notification position fixed at construction. The click's own position parameter is
     * the list row and shadows it.
     */
    final int position;

    SnoozeItemClickListener(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuListItem item = (MenuListItem)parent.getItemAtPosition(position);
        int action = item.getId();

        // The reminder notification is removed and the dialog is closed before rescheduling, even
        // when the id is unknown.
        NotifyService.cancelNotification(context, this.position);
        NotifyService.optionsDialog.dismiss();
        NotifyService.optionsDialog = null;

        // Ids 1 to 5 map to 5, 10, 15, 20 and 30 minutes, so id 3 snoozes for 15. Any other id
        // snoozes nothing.
        switch (action) {
            case 1:
                NotifyService.snoozeTask(context, this.position, 5);
                break;
            case 2:
                NotifyService.snoozeTask(context, this.position, 10);
                break;
            case 3:
                NotifyService.snoozeTask(context, this.position, 15);
                break;
            case 4:
                NotifyService.snoozeTask(context, this.position, 20);
                break;
            case 5:
                NotifyService.snoozeTask(context, this.position, 30);
                break;
            default:
                break;
        }
    }
}
