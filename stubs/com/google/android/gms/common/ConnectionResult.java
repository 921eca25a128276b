// Stand-in for Play services ConnectionResult; the stand-in client never fails.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        // Always false here, unlike Play services, where it is true when the failure carries a
        // resolution that can be started.
        return false;
    }

    public int getErrorCode() {
        return errorCode;
    }

    // there is nothing to resolve
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
