// Stand-in for Play services AdSize (obfuscated name kept): the banner size the app uses.
package com.google.android.gms.ads;

public class f {
    // BANNER
    public static final f a = new f();
}
