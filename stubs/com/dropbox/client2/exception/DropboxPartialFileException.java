// Stand-in for Dropbox SDK v1 DropboxPartialFileException: the transfer was aborted.
package com.dropbox.client2.exception;

public class DropboxPartialFileException extends DropboxException {
}
