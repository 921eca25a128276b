/*
 * Dialog click handler that starts the cloud upload on the given settings screen when any dialog
 * button it is attached to is clicked.
 */
package com.torlavio.voicerecorder;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final CloudSettings settings;

    ConfirmDialogListener(CloudSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.startUpload();
    }
}
