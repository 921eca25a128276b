// Stand-in for Play services DriveApi: a local Drive store in the folder named by the system
// property drive.stub.root (default: "drive" in the app's files dir), one folder per file id.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.v;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DriveApi {
    // newDriveContents(client): the bytes wait in a new file-id folder until createFile
    public PendingResult a(v client) {
        try {
            File folder = Files.createTempDirectory(b(client).folder.toPath(), "").toFile();
            return new PendingResult(new e(new f(new File(folder, "contents"))));
        } catch (IOException ex) {
            return new PendingResult(new e(null));
        }
    }

    // getRootFolder(client)
    public h b(v client) {
        File root = new File(System.getProperty("drive.stub.root",
                new File(client.getContext().getFilesDir(), "drive").getPath()));
        root.mkdirs();
        return new h(root);
    }
}
