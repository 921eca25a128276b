/*
 * Click handler for the storage screen's outgoing share button that only opens the upgrade info
 * dialog with its title and alert text.
 */
package com.torlavio.voicerecorder;

import android.view.View;

/**
 * Shows the upgrade info dialog. This behaves the same as the other storage buttons'
 * UpgradeClickListener classes.
 */
class ShareOutgoingUpgradeClickListener implements View.OnClickListener {

    /**
     * Serves as the dialog's context and as the source of both strings.
     */
    final StorageActivity activity;

    ShareOutgoingUpgradeClickListener(StorageActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onClick(View v) {
            AppUtils.showInfoDialog(activity, activity.getString(R.string.upgrade),activity.getString(R.string.upgradeAlert));
        }
}
