/*
 * Dialog click listener with an empty body, for buttons that need no extra action.
 */
package com.torlavio.voicerecorder;

import android.content.DialogInterface;

final class CancelNoOpListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do Nothing
    }
}
