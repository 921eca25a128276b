/*
 * Saves the folder being browsed, held in StorageActivity.currentPath, as the storage path, then
 * relaunches the current activity with its own intent and closes the dialog.
 */
package com.torlavio.voicerecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class ConfirmPathClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final Context context;
    ConfirmPathClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }
            @Override
            public void onClick(View v) {
                // Sets the shared static preferences field before editing, so it points at the
                // default preferences even if it was unset.
                StorageActivity.preferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = StorageActivity.preferences.edit();
                editor.putString(context.getString(R.string.storePath),StorageActivity.currentPath);
                // commit writes synchronously, so the value is stored before finish() and the
                // relaunch read it again.
                editor.commit();
                Intent intent = ((Activity)context).getIntent();
                ((Activity)context).finish();
                context.startActivity(intent);
                dialog.dismiss();
            }
        }
