/*
 * Dialog click handler with an empty body, for buttons that need no action of their own.
 */
package com.torlavio.voicerecorder;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
    EmptyDialogListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
