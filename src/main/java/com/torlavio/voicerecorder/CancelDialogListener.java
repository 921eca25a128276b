/*
 * Dialog click handler that keeps a reference to the cloud settings screen but does nothing when
 * clicked.
 */
package com.torlavio.voicerecorder;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CloudSettings settings;

    CancelDialogListener(CloudSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
