package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog button that opens the pro version link through AppUtils, using the stored context.
 */
final class DialogContextActionListener implements DialogInterface.OnClickListener {
    final Context context;

    DialogContextActionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openProVersionLink(context);
    }
}
