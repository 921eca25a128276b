// Stand-in for Play services ConnectionResult (obfuscated name kept); the stand-in client never fails.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class a_2 {
    private final int errorCode;

    public a_2(int errorCode) {
        this.errorCode = errorCode;
    }

    // hasResolution()
    public boolean a() {
        return false;
    }

    // getErrorCode()
    public int c() {
        return errorCode;
    }

    // startResolutionForResult(activity, requestCode): there is nothing to resolve
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
