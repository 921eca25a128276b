// Stand-in for Play services GoogleApiAvailability (obfuscated name kept): the error dialog only.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class c {
    // getInstance()
    public static c a() {
        return new c();
    }

    // getErrorDialog(activity, errorCode, requestCode)
    public Dialog a(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
