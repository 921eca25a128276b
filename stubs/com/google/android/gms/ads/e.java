// Stand-in for Play services AdRequest.Builder (obfuscated name kept); it doubles as the request.
package com.google.android.gms.ads;

public class e {
    // build()
    public e a() {
        return this;
    }
}
