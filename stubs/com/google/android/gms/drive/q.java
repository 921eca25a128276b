// Stand-in for Play services MetadataChangeSet.Builder (obfuscated name kept).
package com.google.android.gms.drive;

public class q {
    private String title;

    // setTitle(title)
    public q b(String title) {
        this.title = title;
        return this;
    }

    // setMimeType(mimeType): the local store keeps no MIME type
    public q a(String mimeType) {
        return this;
    }

    // build()
    public p a() {
        return new p(title);
    }
}
