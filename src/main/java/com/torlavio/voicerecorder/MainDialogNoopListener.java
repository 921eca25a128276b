/*
 * A dialog button listener that does nothing, so pressing its button only closes the dialog.
 */
package com.torlavio.voicerecorder;

import android.content.DialogInterface;

class MainDialogNoopListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainDialogNoopListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}

}
