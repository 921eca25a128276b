package com.torlavio.voicerecorder;

import android.view.View;

/**
 * Opens the folder picker again so the storage path can be chosen.
 */
class PathResetClickListener implements View.OnClickListener {

    final StorageActivity t;

    PathResetClickListener(StorageActivity instance) {
        this.t = instance;
    }
        @Override
        public void onClick(View v) {
            StorageActivity.showFolderDialog(t, "");
        }
}
