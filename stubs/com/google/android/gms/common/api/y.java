// Stand-in for Play services GoogleApiClient.OnConnectionFailedListener (obfuscated name kept).
package com.google.android.gms.common.api;

public interface y {
    // onConnectionFailed(result)
    void a(com.google.android.gms.common.a_2 result);
}
