// Stand-in for Dropbox SDK v1 DropboxAPI: uploads go to the folder named by the system property
// dropbox.stub.root (default: "dropbox" in java.io.tmpdir).
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxAPI<S extends AndroidAuthSession> {
    private final S session;

    public DropboxAPI(S session) {
        this.session = session;
    }

    public S getSession() {
        return session;
    }

    // Files over the Core API's 150 MB upload limit are refused.
    public UploadRequest putFileOverwriteRequest(String path, InputStream in, long length,
            ProgressListener listener) throws DropboxException {
        if (!session.isLinked()) {
            throw new DropboxUnlinkedException();
        }
        if (length > 150L * 1024 * 1024) {
            throw new DropboxFileSizeException();
        }
        File root = new File(System.getProperty("dropbox.stub.root",
                new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
        return new UploadRequest(new File(root, path), in, length, listener);
    }

    // Writes beside the target and replaces it only when the whole stream is in.
    public static class UploadRequest {
        private final File target;
        private final InputStream in;
        private final long length;
        private final ProgressListener listener;
        private volatile boolean aborted;

        UploadRequest(File target, InputStream in, long length, ProgressListener listener) {
            this.target = target;
            this.in = in;
            this.length = length;
            this.listener = listener;
        }

        /**
         * Returns nothing here, while the SDK's upload returns the Entry that describes the stored
         * file.
         */
        public void upload() throws DropboxException {
            File part = new File(target.getPath() + ".part");
            target.getParentFile().mkdirs();
            long sent = 0;
            long reported = 0;
            try (OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; !aborted && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (listener != null && System.currentTimeMillis() - reported >= listener.progressInterval()) {
                        reported = System.currentTimeMillis();
                        listener.onProgress(sent, length);
                    }
                }
            } catch (IOException ex) {
                part.delete();
                throw new DropboxIOException(ex);
            }
            if (aborted) {
                part.delete();
                throw new DropboxPartialFileException();
            }
            if (!part.renameTo(target)) {
                throw new DropboxIOException(new IOException("Cannot write " + target));
            }
            if (listener != null) {
                listener.onProgress(sent, length);
            }
        }

        public void abort() {
            aborted = true;
        }
    }
}
