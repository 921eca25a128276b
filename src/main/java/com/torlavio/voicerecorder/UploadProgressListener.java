/*
 * Passes Dropbox upload progress to DropboxUploadTask; the total is ignored.
 */
package com.torlavio.voicerecorder;

import com.dropbox.client2.ProgressListener;

class UploadProgressListener extends ProgressListener {

	final DropboxUploadTask uploadTask;

	UploadProgressListener(DropboxUploadTask uploadTask){
		this.uploadTask = uploadTask;
	}
	
	@Override
	public long progressInterval() {
		// Progress callbacks at most every 500 ms.
		return 500;
	}

	@Override
	public void onProgress(long bytes, long total) {
		uploadTask.reportProgress(bytes);
	}
}
