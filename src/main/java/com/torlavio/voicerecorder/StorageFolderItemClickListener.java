/*
 * Item click handler for a folder picker list. The tapped MenuListItem's path goes into the static
 * StorageActivity.currentPath, a new FolderListAdapter is built from
 * MenuItemFactory.createFolderItems for that path and set on the list, and the path label is
 * updated. currentPath is shared with the rest of StorageActivity, so it keeps the last folder
 * opened here.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Opens the tapped folder in the picker.
 */
final class StorageFolderItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Views from the activity: the list to refill and the label that shows the current folder.
     */
    final ListView folderList;
    final TextView path;
    final Context context;

    StorageFolderItemClickListener(Context context, ListView folderList, TextView path) {
        this.context = context;
        this.folderList = folderList;
        this.path = path;
    }
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each list item must be a MenuListItem. Its path becomes the current folder before
                // the list is rebuilt from it.
                StorageActivity.currentPath = ((MenuListItem) parent.getItemAtPosition(position)).getPath();
                // A new adapter is built on every tap instead of the old one being refilled.
                FolderListAdapter adapter = new FolderListAdapter(context, R.layout.folder_content_layout, (ArrayList) MenuItemFactory.createFolderItems(StorageActivity.currentPath));
                folderList.setAdapter(adapter);
                // Logs each navigation at debug level under the tag path.
                Log.d("path", "onItemClick: "+StorageActivity.currentPath);
                // Keeps the label in step with the folder now listed.
                path.setText(StorageActivity.currentPath);
            }
        }
