// Stand-in for Play services GoogleApiAvailability: the error dialog only.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GoogleApiAvailability {
    public static GoogleApiAvailability getInstance() {
        return new GoogleApiAvailability();
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        // A bare message with no action, unlike the Play services dialog, which offers a button to
        // resolve the error.
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
