// Stand-in for Play services DriveApi: a local Drive store in the folder named by the system
// property drive.stub.root (default: "drive" in the app's files dir), one folder per file id.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DriveApi {
    // the bytes wait in a new file-id folder until createFile
    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        try {
            File folder = Files.createTempDirectory(getRootFolder(client).folder.toPath(), "").toFile();
            return new PendingResult<>(new DriveContentsResult(new DriveContents(new File(folder, "contents"))));
        } catch (IOException ex) {
            return new PendingResult<>(new DriveContentsResult(null));
        }
    }

    /**
     * Unlike Play services, which gives the user's Drive root, this stub returns a local folder
     * and runs mkdirs on it at every call.
     */
    public DriveFolder getRootFolder(GoogleApiClient client) {
        File root = new File(System.getProperty("drive.stub.root",
                new File(client.getContext().getFilesDir(), "drive").getPath()));
        root.mkdirs();
        return new DriveFolder(root);
    }

    public static class DriveContentsResult extends Result {
        private final DriveContents contents;

        DriveContentsResult(DriveContents contents) {
            super(contents != null);
            this.contents = contents;
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }
}
