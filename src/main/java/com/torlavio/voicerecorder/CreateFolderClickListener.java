/*
 * Handles the confirm button of a new-folder dialog. It checks the typed name, appends it to
 * StorageActivity.currentPath, and creates that directory if it is missing. It then rebuilds the
 * folder list and path label for whatever path results. An empty name keeps the dialog open and
 * shows an error on the field.
 */
package com.torlavio.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

final class CreateFolderClickListener implements View.OnClickListener {
    final EditText edittext;
    final Context context;
    final ListView folderList;
    final TextView path;
    final AlertDialog dialog;

    CreateFolderClickListener(EditText edittext, Context context, ListView folderList, TextView path, AlertDialog dialog) {
        this.edittext = edittext;
        this.context = context;
        this.folderList = folderList;
        this.path = path;
        this.dialog = dialog;
    }
            @Override
            public void onClick(View v) {
                // Reset errors.
                edittext.setError(null);

                // Null text counts as empty, and the trim makes a name made only of spaces fail
                // the check below.
                String user = edittext.getText()==null?"":edittext.getText().toString().trim();

                boolean cancel = false;
                View focusView = null;

                // The folder name must not be empty.
                if (TextUtils.isEmpty(user)) {
                    edittext.setError(context.getString(R.string.FolderError));
                    focusView = edittext;
                    cancel = true;
                }

                if (cancel) {
                    focusView.requestFocus();
                } else {
                   // currentPath is kept ending in "/", and the appended name adds its own slash,
                   // so "/sdcard/Rec/" plus "Calls" gives "/sdcard/Rec/Calls/".
                   StorageActivity.currentPath +=edittext.getText().toString().trim()+"/";
                    // File drops the trailing slash, so getParent() of "/sdcard/Rec/Calls/" is
                    // "/sdcard/Rec", and adding "/" restores the usual form.
                    File file = new File(StorageActivity.currentPath);
                    if(!file.exists()){
                        // A name the storage refuses leaves the path in the parent folder.
                        if (!file.mkdir())
                            StorageActivity.currentPath = file.getParent() + "/";
                    }else {
                        // For an existing folder, currentPath stays pointing into it, so the list
                        // below shows that folder's contents.
                        Toast.makeText(context, context.getString(R.string.FolderExists), Toast.LENGTH_SHORT).show();
                    }
                    // The list is rebuilt from currentPath after the checks above, so it shows the
                    // new folder, the existing one, or the parent after a failed mkdir.
                    FolderListAdapter adapter = new FolderListAdapter(context, R.layout.folder_content_layout, (ArrayList) MenuItemFactory.createFolderItems(StorageActivity.currentPath));
                    folderList.setAdapter(adapter);
                    path.setText(StorageActivity.currentPath);
                    dialog.dismiss();
                }
            }
        }
