// Stand-in for Play services DriveResource.MetadataResult (obfuscated name kept).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Result;

public class l extends Result {
    private final o metadata;

    l(o metadata) {
        super(metadata != null);
        this.metadata = metadata;
    }

    // getMetadata()
    public o b() {
        return metadata;
    }
}
