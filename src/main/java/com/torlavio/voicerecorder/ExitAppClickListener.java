/*
 * Dialog button that finishes the hosting Activity and then ends the whole process.
 */
package com.torlavio.voicerecorder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ExitAppClickListener implements DialogInterface.OnClickListener {
    final Context context;

    ExitAppClickListener(Context context) {
        this.context = context;
    }

    /**
     * The Context must be an Activity, or the cast throws before exit runs.
     */
    public void onClick(DialogInterface dialog, int whichButton) {
        ((Activity) context)
                .finish();
        System.exit(0);
    }
}
