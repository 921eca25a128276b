/*
 * Folder-browser tap handler: the tapped item's path becomes the shared AppUtils.currentImportDir,
 * which ParentFolderClickListener and SaveImportPathClickListener also read, and the list and path
 * label are then rebuilt from it.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final Context context;
    final ListView listView;
    final TextView pathView;

    FolderItemClickListener(Context context, ListView listView, TextView pathView) {
        this.context = context;
        this.listView = listView;
        this.pathView = pathView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtils.currentImportDir = ((MenuListItem) parent.getItemAtPosition(position)).getPath();
        // A new adapter is built on every tap, and the result of createFolderItems must be an
        // ArrayList for this cast to succeed.
        FolderListAdapter folderListAdapter = new FolderListAdapter(context, R.layout.folder_content_layout, (ArrayList<MenuListItem>) MenuItemFactory.createFolderItems(AppUtils.currentImportDir));
        listView.setAdapter(folderListAdapter);
        Log.d("path", "onItemClick: " + AppUtils.currentImportDir);
        pathView.setText(AppUtils.currentImportDir);
    }
}
