// Stand-in for Play services DriveFolder: the local root folder.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.io.File;

public class DriveFolder {
    final File folder;

    DriveFolder(File folder) {
        this.folder = folder;
    }

    // the contents take the title as name in their id folder
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changes,
            DriveContents contents) {
        // This ignores the folder it is called on and the client, keeping the file in the
        // contents' id folder; Play services creates it inside this folder.
        File file = new File(contents.file.getParentFile(), changes.title);
        return new PendingResult<>(new DriveFileResult(contents.file.renameTo(file) ? new DriveFile(file) : null));
    }

    @Override
    public String toString() {
        return folder.getPath();
    }

    public static class DriveFileResult extends Result {
        private final DriveFile file;

        DriveFileResult(DriveFile file) {
            super(file != null);
            this.file = file;
        }

        public DriveFile getDriveFile() {
            return file;
        }
    }
}
