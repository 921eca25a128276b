// Stand-in for Dropbox SDK v1 DropboxException: base of the SDK's checked exceptions.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
    public DropboxException() {
    }

    public DropboxException(Throwable cause) {
        super(cause);
    }
}
