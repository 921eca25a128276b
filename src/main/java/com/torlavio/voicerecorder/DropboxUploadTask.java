/*
 * Uploads every recording the database lists as not yet uploaded to one Dropbox folder, one file
 * after another, on an AsyncTask background thread. The constructor takes record ids and file
 * paths in matching order and builds the progress dialog. uploadFiles then sends each file, marks
 * its database record after a success, and on failure stores an error message.
 * UploadProgressListener feeds byte counts through reportProgress, and updateProgress turns them
 * into an overall percentage on the UI thread. onUploadResult closes the dialog, shows a toast and
 * sets the static success flag, while CancelUploadListener aborts the current request through
 * uploadCall.
 */
package com.torlavio.voicerecorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DropboxUploadTask extends AsyncTask<Void, Long, Boolean> {
	 
	/**
	 * Static, so each task that reaches onUploadResult overwrites it with its own result.
	 */
	public static boolean uploadSucceeded = false;
	private Context context;
	/**
	 * Index of the file now being sent; updateProgress adds up the sizes of the files before it.
	 */
	private int fileIndex;
	/**
	 * Starts at -1 and rises by one after each finished upload, so it indexes the matching id in
	 * recordingIds.
	 */
	private int recordingIndex;
	private int[] recordingIds;
	/**
	 * Request for the file in flight, kept here so CancelUploadListener can abort it.
	 */
	DropboxAPI.UploadRequest uploadCall;
	private RecordItem recording;
	private long fileSize;
	/**
	 * One dialog per task, created with the Context passed in, not the application context.
	 */
	private ProgressDialog progressDialog;
	private DropboxAPI dropboxApi;
	private String remotePath;
	private File currentFile;
	private String errorMessage;
	/**
	 * Remote folder; each file is stored at this prefix plus its local file name.
	 */
	private final String folderPath = "/Voice recorder Free version/";
	ArrayList<File> files = new ArrayList<File>();

	public DropboxUploadTask(Context context, DropboxAPI mDBApi, boolean showProgress) {
		// use the application context
		this.context = context.getApplicationContext();
		this.fileIndex = 0;
		this.recordingIndex = -1;
		
		CallRecorderDatabase db = new CallRecorderDatabase(this.context);
		
		// With no unuploaded records the constructor returns here, leaving files empty and no
		// dialog, so uploadFiles finishes at once with true.
		if(db.getCloudUnuploadedCallRecords()!=null){
			if(db.getCloudUnuploadedCallRecords().size()<1){
				return;
			}
		}
		else{
			return;
		}
		
		// recordingIds and files are filled in the same order, so index i of one matches index i
		// of the other.
		this.recordingIds = new int[db.getCloudUnuploadedCallRecords().size()];
		
		int i = 0;
		
		for (RecordItem rec : (ArrayList<RecordItem>) db.getCloudUnuploadedCallRecords()) {
			this.recordingIds[i] = rec.getId();
			this.files.add(new File(rec.getPath()));
			i++;
		}
		
		this.recording = this.recording;
		this.fileSize = files.get(0).length();
		this.dropboxApi = mDBApi;
		this.remotePath = folderPath;
		this.currentFile = files.get(0);
		
		
		if(progressDialog == null)
		{
			progressDialog = new ProgressDialog(context);
		}
		
		progressDialog.setMax(100);
		progressDialog.setMessage(context.getString(R.string.Uploading_file_1) + " / " + files.size());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		// The positive button is labelled Cancel and aborts the running request.
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Cancel), new CancelUploadListener(this));
		if(showProgress){
			try
			{
				progressDialog.show();
			}
			catch(Exception e)
			{
				// If the dialog cannot be shown, a toast takes its place.
				this.showToast(this.context.getString(R.string.Uploading));
				e.printStackTrace();
			}
		}
		else{
			this.showToast(this.context.getString(R.string.Uploading));
		}
	}
	
	private void showToast(String msg) {
		Toast error = Toast.makeText(this.context, msg, Toast.LENGTH_LONG);
		error.show();
	}

	// lets the progress listener publish progress from outside this class
	void reportProgress(long bytes) {
		publishProgress(bytes);
	}

	protected Boolean uploadFiles(Void... params) {
		// Set to -1 and raised at the top of each pass, so it equals the index of the file being
		// sent.
		fileIndex = -1;
		try {
		    // By creating a request, we get a handle to the putFile operation,
		    // so we can cancel it later if we want to
			for (File file : files) {
				this.fileIndex++;
				this.currentFile = file;
				CallRecorderDatabase db = new CallRecorderDatabase(this.context);
		    	
				// Try-with-resources closes each stream after its upload, also when an exception
				// leaves the loop.
				try (FileInputStream fis = new FileInputStream(currentFile)) {
	            String path = remotePath + currentFile.getName();
	            uploadCall = dropboxApi.putFileOverwriteRequest(path, fis, currentFile.length(),
	            		new UploadProgressListener(this));

	            if(uploadCall != null) {
	                uploadCall.upload();

	                // Cancellation is checked only after a whole file has been sent.
	                if (isCancelled()) {
	                    // Upload cancelled
	                    return false;
	                }
	                
	                this.recordingIndex++;
	                // The record is reloaded, given the remote path as its note and status 1, then
	                // saved.
	                RecordItem rec = db.findCallRecord(this.recordingIds[recordingIndex]);
	                rec.setNote(path);
	                rec.setStatus(1);
	            	db.updateCallRecordByPath(rec);
	            }
				}
			}

            return true;

		} catch (DropboxUnlinkedException e) {
			// The user is not linked
			errorMessage = context.getString(R.string.DropboxUnlinkedException);
		} catch (DropboxFileSizeException e) {
			// File size too big to upload via the API
			errorMessage = context.getString(R.string.DropboxFileSizeException);
		} catch (DropboxPartialFileException e) {
			// The operation was canceled
			errorMessage = context.getString(R.string.DropboxPartialFileException);
		} catch (DropboxServerException e) {
			// The server's user-facing message is preferred, with the raw error string as
			// fallback.
			errorMessage = e.body.userError;

			if(errorMessage == null) {
				errorMessage = e.body.error;
            }

			// Server-side exception.  These are examples of what could happen,
			// but we don't do anything special with them here.
			if (e.error == 401) {
	            // Unauthorized
	        } else if (e.error == 403) {
	            // Not allowed to access this
			} else if (e.error == 404) {
	            // path not found
	        } else if (e.error == 507) {
	            // can't be stored since the owner is over quota
	        } else {
	            // Some other error occurred
	        }
		} catch (DropboxIOException e) {
			errorMessage = context.getString(R.string.DropboxIOException);
		} catch (DropboxParseException e) {
			errorMessage = context.getString(R.string.DropboxParseException);
		} catch (DropboxException e) {
			errorMessage = context.getString(R.string.DropboxException);
		} catch (IOException e) {
			errorMessage = e.getLocalizedMessage();
		}
		
		// Reached only through a catch, whose message onUploadResult shows as the toast.
		return false;
	}
	 
	protected void onUploadResult(Boolean result) {
		DropboxUploadTask.uploadSucceeded = result;
		
		// The dialog is missing when the constructor returned early, and not showing when
		// showProgress was false.
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		
		if(result) {
			showToast(context.getString(R.string.File_Successfully_uploaded));
		} else {
			showToast(errorMessage);
		}
	}
	 
	protected void updateProgress(Long... progress) {
		
		// Percent = (bytes of earlier files + bytes sent of the current one) / all bytes × 100.
		// For example, files of 100, 200 and 300 bytes with fileIndex 1 and 50 bytes sent give
		// 150/600, which is 25%, shown as file 2 / 3.
		long fileSizeBefore = 0;
		long totalFileSize = 0;
		for(int i = 0; i<files.size(); i++){
			long fileSize = files.get(i).length();
			totalFileSize += fileSize;
			if(i<this.fileIndex) fileSizeBefore += fileSize;
		}
		
		long totalProgress = progress[0] + fileSizeBefore;
		
		progressDialog.setMessage(context.getString(R.string.Uploading_file) + " " + (this.fileIndex+1) + " / " + files.size());
		progressDialog.setProgress((int) ((double)totalProgress / totalFileSize * 100));
	}

	/**
	 * Runs on a background thread; the two overrides below run on the UI thread.
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		return uploadFiles(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onUploadResult(result);
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		updateProgress(progress);
	}
}
