// Stand-in for Dropbox SDK v1 AppKeyPair; the local sign-in needs no app key.
package com.dropbox.client2.session;

public class AppKeyPair {
    public AppKeyPair(String key, String secret) {
    }
}
