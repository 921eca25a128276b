// Stand-in for Play services DriveFile: a file in the local Drive store.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.File;

public class DriveFile implements DriveResource {
    private final File file;

    DriveFile(File file) {
        this.file = file;
    }

    // read from the store, so it fails once the file is gone
    @Override
    public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
        // The metadata holds only the id folder's name, with no title or other fields that Play
        // services metadata gives.
        return new PendingResult<>(new MetadataResult(file.isFile() ? new Metadata(file.getParentFile().getName()) : null));
    }
}
