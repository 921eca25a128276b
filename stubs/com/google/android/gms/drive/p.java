// Stand-in for Play services MetadataChangeSet (obfuscated name kept).
package com.google.android.gms.drive;

public class p {
    final String title;

    p(String title) {
        this.title = title;
    }
}
