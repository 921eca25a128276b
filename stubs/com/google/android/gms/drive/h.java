// Stand-in for Play services DriveFolder (obfuscated name kept): the local root folder.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.v;

import java.io.File;

public class h {
    final File folder;

    h(File folder) {
        this.folder = folder;
    }

    // createFile(client, changes, contents): the contents take the title as name in their id folder
    public PendingResult a(v client, p changes, f contents) {
        File file = new File(contents.file.getParentFile(), changes.title);
        return new PendingResult(new i(contents.file.renameTo(file) ? new DriveFile(file) : null));
    }

    @Override
    public String toString() {
        return folder.getPath();
    }
}
