/*
 * Resets the storage path to a folder named after the app at the root of external storage. It
 * shows that path in StorageActivity's static path label and saves it under the storePath key.
 */
package com.torlavio.voicerecorder;

import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;

class DefaultPathClickListener implements View.OnClickListener {

    final StorageActivity activity;

    DefaultPathClickListener(StorageActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onClick(View v) {
            // The path ends in "/", matching the form the folder browser keeps in currentPath.
            String path = Environment.getExternalStorageDirectory().toString() + "/" + activity.getString(R.string.app_name) + "/";
            StorageActivity.storagePathTextView.setText(path);
            SharedPreferences.Editor editor = StorageActivity.preferences.edit();
            editor.putString(activity.getString(R.string.storePath), path);
            // StorageActivity.preferences must already be set; apply writes in the background,
            // unlike commit.
            editor.apply();
        }
}
