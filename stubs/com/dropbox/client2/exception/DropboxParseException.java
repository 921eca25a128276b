// Stand-in for Dropbox SDK v1 DropboxParseException: the server's answer could not be read.
package com.dropbox.client2.exception;

public class DropboxParseException extends DropboxException {
}
