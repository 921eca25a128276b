// Stand-in for Play services Metadata: its text is the file id.
package com.google.android.gms.drive;

public class Metadata {
    private final String id;

    Metadata(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
