package com.torlavio.voicerecorder;

import android.content.DialogInterface;
import android.widget.Toast;

class MainDialogOkListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainDialogOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception from rateApp is shown as a short toast with its message instead of
        // propagating.
        try {
            activity.rateApp();
        } catch (Exception ex) {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
