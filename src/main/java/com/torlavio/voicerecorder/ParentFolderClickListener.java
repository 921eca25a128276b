/*
 * Moves the folder browser up one level: it trims the shared AppUtils.currentImportDir, then
 * rebuilds the list and the path label from it.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

final class ParentFolderClickListener implements View.OnClickListener {
    final Context context;
    final ListView listView;
    final TextView pathView;

    ParentFolderClickListener(Context context, ListView listView, TextView pathView) {
        this.context = context;
        this.listView = listView;
        this.pathView = pathView;
    }

    @Override
    public void onClick(View view) {
        // Rebuild the path without its last segment to move up one directory
        String[] s = AppUtils.currentImportDir.split("/");
        String dir = "";
        // Skips index 0, the empty piece before the leading slash, and the last piece, so
        // "/sdcard/Music/" splits to ["", "sdcard", "Music"] and becomes "/sdcard/". At "/" the
        // loop never runs and the result stays "/".
        for (int i = 1; i < (s.length) - 1; i++) {
            dir = dir + "/" + s[i];
        }
        dir = dir + "/";
        Log.d("dir", dir);
        AppUtils.currentImportDir = dir;
        FolderListAdapter folderListAdapter = new FolderListAdapter(context, R.layout.folder_content_layout, (ArrayList<MenuListItem>) MenuItemFactory.createFolderItems(AppUtils.currentImportDir));
        listView.setAdapter(folderListAdapter);
        pathView.setText(AppUtils.currentImportDir);
    }
}
