// Stand-in for Play services DriveFolder.DriveFileResult (obfuscated name kept).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Result;

public class i extends Result {
    private final DriveFile file;

    i(DriveFile file) {
        super(file != null);
        this.file = file;
    }

    // getDriveFile()
    public DriveFile b() {
        return file;
    }
}
