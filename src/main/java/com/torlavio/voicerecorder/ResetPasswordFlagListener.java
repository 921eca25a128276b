/*
 * Dialog click listener that only clears the static SettingsActivity.isDialogShown flag, whichever
 * button was pressed.
 */
package com.torlavio.voicerecorder;

import android.content.DialogInterface;

final class ResetPasswordFlagListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsActivity.isDialogShown = false;
    }
}
