/*
 * Imports recordings from a directory on a background thread while a spinner dialog is shown. It
 * then reports the outcome with a long toast and can rebuild the inbox list. The dialog is shown
 * in the constructor, so the task must be created on the UI thread. The execute parameters are
 * ignored; the path given to the constructor is used.
 */
package com.torlavio.voicerecorder;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

public class ImportDataTask extends AsyncTask<String, Long, Boolean> {

    private Context context;
    private ProgressDialog progressDialog;
    /**
     * When true and the import succeeds, the inbox list is rebuilt after the toast.
     */
    private Boolean refreshList = false;
    private ListView listView;
    private String path;

    public ImportDataTask(Context context, String path, ListView listView, Boolean refreshList) {
        this.context = context;
        this.listView = listView;
        this.refreshList = refreshList;
        this.path = path;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.importing));
        progressDialog.show();
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    protected Boolean importData(String... output) {
        Boolean isSuccessfull;
        try {
            // Any exception becomes false; the cause is not kept.
            AppUtils.importRecordingsFromDir(path, context);
            isSuccessfull = true;
        } catch (Exception e) {
            isSuccessfull = false;
        }
        return isSuccessfull;
    }

    protected void onImportFinished(Boolean result) {
        // Dismiss the progress dialog after importing
        if (progressDialog != null && progressDialog.isShowing()) {
            // The check avoids dismissing a dialog that is already gone.
            progressDialog.dismiss();
        }
        // importData always returns true or false, so unboxing cannot meet null.
        if(result){
            showToast(context.getString(R.string.importedSuccessfully));
            if(refreshList){
                AppUtils.setupInboxSelection(listView,context);
            }
        } else{
            showToast(context.getString(R.string.importedFailed));
        }
    }

    protected void updateProgress(Long... progress) {
        // The progress values are ignored; this only shows the dialog again.
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return importData(params);
    }

    @Override
    protected void onPostExecute(Boolean o) {
        onImportFinished(o);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        updateProgress(values);
    }
}
