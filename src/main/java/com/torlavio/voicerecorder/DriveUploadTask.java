package com.torlavio.voicerecorder;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

// Uploads the given recordings to the Drive root folder and marks them as synced.
public class DriveUploadTask extends DriveBaseTask  {

    private Context context2;
    private ArrayList files;
    private boolean showResult = true;

    /**
     * When the optional trailing flag is given, it decides whether a result toast is shown. Only
     * its first value is read, and without it the toast shows.
     */
    public DriveUploadTask(Context context, ArrayList files, boolean silent, boolean... off) {
        super(context, silent);
        this.context2 = context;

        this.files=files;
        if (off.length > 0) {
            showResult = off[0];
        }
    }



    protected com.google.android.gms.drive.o uploadFiles(String... params) {
        com.google.android.gms.drive.l driveFileResult = null;
        // Files are handled one at a time. Each one that succeeds is written back to the database
        // before the next starts.
        for (int i = 0; i < files.size(); i++) {
            // create new contents resource
            com.google.android.gms.drive.e result = (com.google.android.gms.drive.e) com.google.android.gms.drive.a_2.f.a(getApiClient()).a();
            // A failed check here stops all remaining files and returns null. Files already done
            // keep their updated records.
            if (!result.l_().d()) {
                return null;
            }
            RecordItem item=(RecordItem)files.get(i);
            String fullPath =item.getPath();
            File fileSource = new File(fullPath);
            com.google.android.gms.drive.f driveContents = result.c();

            OutputStream outputStream =driveContents.b();
            try (OutputStream out = outputStream; InputStream in = new FileInputStream(fileSource)) {

                //  copy file
                byte[] buffer = new byte[1024];
                int length = 0;
                int lenghtRead=0;
                // Copies in 1024-byte chunks until read returns 0 or -1.
                while ((lenghtRead = in.read(buffer)) > 0) {
                    length++;
                    outputStream.write(buffer, 0, lenghtRead);

                }
                in.close();
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }

            // create the file on Drive.
            com.google.android.gms.drive.p metadataChangeSet = new com.google.android.gms.drive.q().b(fileSource.getName()).a("application/x-sqlite3").a();
            com.google.android.gms.drive.h rootFolder = com.google.android.gms.drive.a_2.f.b(getApiClient());
            com.google.android.gms.drive.i fileResult = (com.google.android.gms.drive.i) rootFolder.a(getApiClient(),metadataChangeSet, driveContents).a();

            // Same as above: a failure ends the whole batch with null.
            if (!fileResult.l_().d()) {
                return null;
            }

            com.google.android.gms.drive.l resultMetadata = (com.google.android.gms.drive.l) fileResult.b().a(getApiClient()).a();
            if (!resultMetadata.l_().d()) {
                return null;
            }

            CallRecorderDatabase myDb=new CallRecorderDatabase(context2);
            // Status 2 marks the record as uploaded. The note and url fields record where it went.
            item.setStatus(2);
            item.setNote(rootFolder+"/"+fileSource.getName());
            item.setUrl(resultMetadata.b().toString());
            myDb.updateCallRecord(item);
            driveFileResult=resultMetadata;
        }
        // Returns a value taken from the last successful upload. It is null when none succeeded,
        // including when the list is empty.
        return driveFileResult==null?null:driveFileResult.b();
    }

    @Override
    protected Object runInBackground(Object[] params) {
        return uploadFiles();
    }

    /**
     * A null result shows ErrorUpload only when no file list was given; with a list it shows
     * No_file.
     */
    protected void onUploadResult(com.google.android.gms.drive.o result){
        super.onPostExecute(result);
        if (showResult) {
            if (result == null) {
                if (files == null)
                    AppUtils.showToast(context2.getString(R.string.ErrorUpload), context2);
                else
                    AppUtils.showToast(context2.getString(R.string.No_file), context2);
            } else {
                AppUtils.showToast(context2.getString(R.string.File_Successfully_uploaded), context2);
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // AsyncTask hands back an Object, so it is cast back to the type uploadFiles returns.
        onUploadResult((com.google.android.gms.drive.o)result);
    }

}
