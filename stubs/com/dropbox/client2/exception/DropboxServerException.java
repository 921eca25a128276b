// Stand-in for Dropbox SDK v1 DropboxServerException: the server answered with an error.
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException {
    public Error body;
    // HTTP status code
    public int error;

    public static class Error {
        public String userError;
        public String error;
    }
}
