// Stand-in for Play services Metadata (obfuscated name kept): its text is the file id.
package com.google.android.gms.drive;

public class o {
    private final String id;

    o(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
