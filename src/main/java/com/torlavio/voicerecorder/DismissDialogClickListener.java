/*
 * Closes the dialog it was built with when its button is clicked, and does nothing else.
 */
package com.torlavio.voicerecorder;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    DismissDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }
