// Stand-in for Dropbox SDK v1 DropboxIOException: the transfer failed on I/O.
package com.dropbox.client2.exception;

import java.io.IOException;

public class DropboxIOException extends DropboxException {
    public DropboxIOException(IOException cause) {
        super(cause);
    }
}
