// Stand-in for Dropbox SDK v1 ProgressListener: told how many bytes an upload has sent.
package com.dropbox.client2;

public abstract class ProgressListener {
    // least time in milliseconds between two onProgress calls
    public long progressInterval() {
        return 500;
    }

    public abstract void onProgress(long bytes, long total);
}
