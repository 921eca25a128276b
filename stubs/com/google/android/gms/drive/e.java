// Stand-in for Play services DriveApi.DriveContentsResult (obfuscated name kept).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Result;

public class e extends Result {
    private final f contents;

    e(f contents) {
        super(contents != null);
        this.contents = contents;
    }

    // getDriveContents()
    public f c() {
        return contents;
    }
}
