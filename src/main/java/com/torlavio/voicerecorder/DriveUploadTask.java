/*
 * Runs on DriveBaseTask's connected client. For each RecordItem it copies the local file into new
 * Drive contents, creates a file in the Drive root, fetches that file's metadata and then updates
 * the record in the database. A failed Drive call stops the loop and returns null, while a local
 * read error skips only that item. The metadata of the last upload goes to onPostExecute, which
 * shows a toast unless the optional flag turned toasts off.
 */
package com.torlavio.voicerecorder;

import android.content.Context;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

// Uploads the given recordings to the Drive root folder and marks them as synced.
public class DriveUploadTask extends DriveBaseTask  {

    private ArrayList files;
    /**
     * Only the first of the optional off arguments is read. With none given, this stays true.
     */
    private boolean showResult = true;

    public DriveUploadTask(Context context, ArrayList files, boolean silent, boolean... off) {
        super(context, silent);

        this.files=files;
        if (off.length > 0) {
            showResult = off[0];
        }
    }



    /**
     * The varargs are ignored; the recordings come from the files field.
     */
    protected Metadata uploadFiles(String... params) {
        DriveResource.MetadataResult driveFileResult = null;
        // With an empty list the loop never runs and null is returned, which onUploadResult
        // reports as no file.
        for (int i = 0; i < files.size(); i++) {
            // create new contents resource
            DriveApi.DriveContentsResult result = Drive.DriveApi.newDriveContents(getApiClient()).await();
            // Any Drive failure returns at once. Items already uploaded keep their database
            // updates, and later items are not tried.
            if (!result.getStatus().isSuccess()) {
                return null;
            }
            RecordItem item=(RecordItem)files.get(i);
            String fullPath =item.getPath();
            File fileSource = new File(fullPath);
            DriveContents driveContents = result.getDriveContents();

            OutputStream outputStream =driveContents.getOutputStream();
            // Both streams are closed when this block exits, even if copying throws.
            try (OutputStream out = outputStream; InputStream in = new FileInputStream(fileSource)) {

                //  copy file
                byte[] buffer = new byte[1024];
                int length = 0;
                int lengthRead=0;
                // read returns -1 at end of file. A 2500-byte file is copied as 1024, 1024 and 452
                // bytes.
                while ((lengthRead = in.read(buffer)) > 0) {
                    length++;
                    outputStream.write(buffer, 0, lengthRead);

                }
                in.close();
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // The contents created for this item are never committed to a file.
                continue;
            }

            // create the file on Drive.
            MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder().setTitle(fileSource.getName()).setMimeType("application/x-sqlite3").build();
            DriveFolder rootFolder = Drive.DriveApi.getRootFolder(getApiClient());
            DriveFolder.DriveFileResult fileResult = rootFolder.createFile(getApiClient(),metadataChangeSet, driveContents).await();

            if (!fileResult.getStatus().isSuccess()) {
                return null;
            }

            // The created file's metadata is fetched so that its string form can be stored as the
            // record's URL.
            DriveResource.MetadataResult resultMetadata = fileResult.getDriveFile().getMetadata(getApiClient()).await();
            if (!resultMetadata.getStatus().isSuccess()) {
                return null;
            }

            CallRecorderDatabase myDb=new CallRecorderDatabase(context);
            // The record is updated only after both the Drive file and its metadata exist.
            item.setStatus(2);
            item.setNote(rootFolder+"/"+fileSource.getName());
            item.setUrl(resultMetadata.getMetadata().toString());
            myDb.updateCallRecord(item);
            driveFileResult=resultMetadata;
        }
        // Null when no item reached the end of the loop.
        return driveFileResult==null?null:driveFileResult.getMetadata();
    }

    @Override
    protected Object runInBackground(Object[] params) {
        return uploadFiles();
    }

    /**
     * A null result shows the upload-error toast only when files is null, and the no-file toast
     * otherwise. So a failed Drive call, or a client that never connected, with a non-empty list
     * also shows the no-file message.
     */
    protected void onUploadResult(Metadata result){
        super.onPostExecute(result);
        if (showResult) {
            if (result == null) {
                if (files == null)
                    AppUtils.showToast(context.getString(R.string.ErrorUpload), context);
                else
                    AppUtils.showToast(context.getString(R.string.No_file), context);
            } else {
                AppUtils.showToast(context.getString(R.string.File_Successfully_uploaded), context);
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is either null or the Metadata returned by uploadFiles.
        onUploadResult((Metadata)result);
    }

}
