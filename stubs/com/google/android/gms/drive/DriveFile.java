// Stand-in for Play services DriveFile: a file in the local Drive store.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.v;

import java.io.File;

public class DriveFile {
    private final File file;

    DriveFile(File file) {
        this.file = file;
    }

    // getMetadata(client): read from the store, so it fails once the file is gone
    public PendingResult a(v client) {
        return new PendingResult(new l(file.isFile() ? new o(file.getParentFile().getName()) : null));
    }
}
