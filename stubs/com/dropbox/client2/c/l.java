// Stand-in for Dropbox SDK v1 AppKeyPair (obfuscated name kept); the local sign-in needs no app key.
package com.dropbox.client2.c;

public class l {
    public l(String key, String secret) {
    }
}
