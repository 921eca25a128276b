package com.torlavio.voicerecorder;

import android.view.View;

/**
 * Shows the upgrade info dialog. This behaves the same as the other storage buttons'
 * UpgradeClickListener classes.
 */
class DeleteSavedUpgradeClickListener implements View.OnClickListener {

    final StorageActivity t;

    DeleteSavedUpgradeClickListener(StorageActivity instance) {
        this.t = instance;
    }
        @Override
        public void onClick(View v) {
            AppUtils.showInfoDialog(t, t.getString(R.string.upgrade),t.getString(R.string.upgradeAlert));
        }
}
