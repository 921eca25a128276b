// Stand-in for Dropbox SDK v1 AccessTokenPair (obfuscated name kept).
package com.dropbox.client2.c;

public class k {
    // key
    public final String a;
    // secret
    public final String b;

    public k(String key, String secret) {
        a = key;
        b = secret;
    }
}
