/*
 * Opens StorageActivity's new-folder dialog, passing the New_Folder string along with the folder
 * list and path label this listener was built with.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

final class NewFolderClickListener implements View.OnClickListener {
    final ListView folderList;
    final TextView path;
    final Context context;
    NewFolderClickListener(Context context, ListView folderList, TextView path) {
        this.context = context;
        this.folderList = folderList;
        this.path = path;
    }
            @Override
            public void onClick(View v) {
                StorageActivity.showNewFolderDialog(context, context.getString(R.string.New_Folder), folderList, path);
            }
        }
