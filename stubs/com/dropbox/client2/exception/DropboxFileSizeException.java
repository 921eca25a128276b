// Stand-in for Dropbox SDK v1 DropboxFileSizeException: the file is too big to upload.
package com.dropbox.client2.exception;

public class DropboxFileSizeException extends DropboxException {
}
