// Stand-in for Play services DriveContents (obfuscated name kept): the local file taking the bytes.
package com.google.android.gms.drive;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class f {
    final File file;

    f(File file) {
        this.file = file;
    }

    // getOutputStream()
    public OutputStream b() {
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
