/*
 * Negative button handler for a to-do confirm dialog; its onClick body is empty.
 */
package com.torlavio.voicerecorder;

import android.content.DialogInterface;

/**
 * Only lets the dialog close; this button does nothing else.
 */
final class TodoConfirmNoClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
