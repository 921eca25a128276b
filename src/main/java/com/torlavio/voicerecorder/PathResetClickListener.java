/*
 * Opens StorageActivity's folder dialog for the stored activity and passes an empty string as the
 * second argument.
 */
package com.torlavio.voicerecorder;

import android.view.View;

class PathResetClickListener implements View.OnClickListener {

    final StorageActivity activity;

    PathResetClickListener(StorageActivity activity) {
        this.activity = activity;
    }
        @Override
        public void onClick(View v) {
            StorageActivity.showFolderDialog(activity, "");
        }
}
