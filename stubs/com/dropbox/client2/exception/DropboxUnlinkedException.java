// Stand-in for Dropbox SDK v1 DropboxUnlinkedException: the session is not signed in.
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {
}
