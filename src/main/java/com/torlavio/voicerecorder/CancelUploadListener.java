/*
 * Aborts the Dropbox upload request in flight when the progress dialog's button is pressed.
 */
package com.torlavio.voicerecorder;

import android.content.DialogInterface;
import android.os.StrictMode;

class CancelUploadListener implements DialogInterface.OnClickListener {

	final DropboxUploadTask uploadTask;

	CancelUploadListener(DropboxUploadTask uploadTask){
		this.uploadTask = uploadTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Null until the task has created its first request, and then nothing is aborted.
		if (uploadTask.uploadCall != null) {
            try {
            	// Permits all thread actions so abort can do its work on the UI thread without a
            	// StrictMode penalty.
            	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        		StrictMode.setThreadPolicy(policy);
                uploadTask.uploadCall.abort();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
	}
}
