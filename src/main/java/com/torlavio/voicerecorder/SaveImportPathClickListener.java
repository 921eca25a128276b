/*
 * Folder-browser confirm button: it stores the shared AppUtils.currentImportDir as the import path
 * preference, starts an import from that folder and then closes the dialog.
 */
package com.torlavio.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class SaveImportPathClickListener implements View.OnClickListener {
    final SharedPreferences preferences;
    final Context context;
    final AlertDialog dialog;

    SaveImportPathClickListener(SharedPreferences sharedPreferences, Context context, AlertDialog dialog) {
        preferences = sharedPreferences;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.importPath), AppUtils.currentImportDir);
        // apply writes to disk in the background, and the import task below gets the directory
        // passed directly rather than reading the preference.
        editor.apply();
        ImportDataTask importDataTask = new ImportDataTask(context, AppUtils.currentImportDir, null, false);
        importDataTask.execute();
        dialog.dismiss();
    }
}
