// Stand-in for Play services GoogleApiClient.ConnectionCallbacks (obfuscated name kept).
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface x {
    // onConnected(connectionHint)
    void a(Bundle connectionHint);

    // onConnectionSuspended(cause)
    void c(int cause);
}
