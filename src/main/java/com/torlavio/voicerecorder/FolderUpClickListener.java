/*
 * Moves the folder browser up one level by removing the last segment of
 * StorageActivity.currentPath. It then rebuilds the folder list and the path label for the new
 * path.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

final class FolderUpClickListener implements View.OnClickListener {
    final ListView folderList;
    final TextView path;
    final Context context;

    FolderUpClickListener(Context context, ListView folderList, TextView path) {
        this.context = context;
        this.folderList = folderList;
        this.path = path;
    }
            @Override
            public void onClick(View v) {
                String toDir = "";

                // Drop the last path segment to go up one folder.
                String[] splits = StorageActivity.currentPath.split("/");
                // splits[0] is empty because of the leading slash, and the last segment is
                // skipped: "/sdcard/Rec/Calls/" splits to "", "sdcard", "Rec", "Calls" and becomes
                // "/sdcard/Rec/". At "/", split returns no parts, so the path stays "/".
                for(int i = 1; i < splits.length-1; i++){
                    toDir += "/"+splits[i];
                }
                toDir +="/";
                Log.d("dir",toDir);
                StorageActivity.currentPath = toDir;
                FolderListAdapter adapter = new FolderListAdapter(context, R.layout.folder_content_layout, (ArrayList) MenuItemFactory.createFolderItems(StorageActivity.currentPath));
                folderList.setAdapter(adapter);
                path.setText(StorageActivity.currentPath);
            }
        }
