package com.torlavio.voicerecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 Activity used to manage the storage location of the records
 */
public class StorageActivity extends android.support.v7.app.AppCompatActivity {


    /**
     * These static fields hold views of the most recently created instance, so the static dialog
     * methods can reach them.
     */
    private static TextView noOfFileTextView;	//TextView used to display the number of records
    private static TextView totalSizeTextView;	//TextView used to display the total size of the records
    private static TextView avSpaceTextView; 	//TextView used to display the available space at the storage location
    static SharedPreferences preferences;		//SharedPreferences instance
    static String currentPath;					//the path of the selected location to store record
    static TextView storagePathTextView;
    private AdBannerManager adManager;

    /**
     Shows the folder dialog
     @param context the application context
     @param title the title to be used for the dialog
     */
    public static void showFolderDialog(final Context context, String title) {
        // This relies on preferences having been set in onCreate; it is null before any instance
        // has been created. The default path is the external storage root, then app_name, then a
        // trailing slash.
        currentPath = preferences.getString(context.getString(R.string.storePath), Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name) + "/");

        final AlertDialog sampleDialog = new AlertDialog.Builder(context).create();
        sampleDialog.setTitle(title);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View v = inflater.inflate(R.layout.folder_layout, null);
        sampleDialog.setView(v);

        TextView textViewCurePath = (TextView) v.findViewById(R.id.textViewCurentDir);
        textViewCurePath.setText(currentPath);

        ListView listViewFolder = (ListView) v.findViewById(R.id.listViewFolder);

        ImageButton imageButtonUp = (ImageButton) v.findViewById(R.id.imageButtonUp);
        ImageButton imageButtonSelect = (ImageButton) v.findViewById(R.id.imageButtonSelect);
        ImageButton imageButtonAdd = (ImageButton) v.findViewById(R.id.imageButtonAdd);
        // Up and Add receive the folder list and the path label so they can refresh this dialog in
        // place.
        imageButtonUp.setOnClickListener(new FolderUpClickListener(context, listViewFolder, textViewCurePath));
        // Select receives the dialog so that it can close it.
        imageButtonSelect.setOnClickListener(new ConfirmPathClickListener(context, sampleDialog));
        imageButtonAdd.setOnClickListener(new NewFolderClickListener(context, listViewFolder, textViewCurePath));

        // The raw cast requires createFolderItems to return an ArrayList at runtime.
        FolderListAdapter folderListAdapter = new FolderListAdapter(context, R.layout.folder_content_layout, (ArrayList) MenuItemFactory.createFolderItems(currentPath));
        listViewFolder.setAdapter(folderListAdapter);
        listViewFolder.setOnItemClickListener(new StorageFolderItemClickListener(context, listViewFolder, textViewCurePath));
        sampleDialog.show();
    }

    /**
     Shows the new folder creation dialog
     @param context the application context
     @param title the title to be used for the dialog
     @param listViewFolder the ListView containing the folder contents
     @param textViewCurePath the TextView containing the current path to be used
     */
    static void showNewFolderDialog(final Context context, String title, final ListView listViewFolder, final TextView textViewCurePath) {
        final AlertDialog sampleDialog = new AlertDialog.Builder(context).create();
        sampleDialog.setTitle(title);
        // A tap outside does not discard the typed folder name. Only the two buttons close this
        // dialog.
        sampleDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View v = inflater.inflate(R.layout.new_folder_layout, null);
        sampleDialog.setView(v);
        EditText editText = (EditText) v.findViewById(R.id.editTextNewFolder);
        Button btnSave = (Button) v.findViewById(R.id.buttonSave);
        Button btnCancel = (Button) v.findViewById(R.id.buttonCancel);

        // Save receives the list, the path label and the dialog, so it can refresh the browser and
        // close itself.
        btnSave.setOnClickListener(new CreateFolderClickListener(editText, context, listViewFolder, textViewCurePath, sampleDialog));
        btnCancel.setOnClickListener(new DismissDialogClickListener(sampleDialog));

        sampleDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);

        adManager = new AdBannerManager(this);
        adManager.showTopBanner(this, R.id.storageLayoutAct, R.string.ad_unit_id_Storage);

        // This must be set before currentPath is read. showFolderDialog also depends on it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        currentPath = preferences.getString(getString(R.string.storePath), Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name) + "/");

        storagePathTextView = (TextView) findViewById(R.id.textViewStoragePath);
        storagePathTextView.setText(currentPath);

        noOfFileTextView = (TextView) findViewById(R.id.textViewNoOfFile);


        File f = new File(currentPath);
        if (!f.exists()) {
            // mkdir() creates only the last path segment. If the parent is missing it fails,
            // listFiles() returns null, and the count shows 0.
            f.mkdir();
        }
        long size = 0;
        // listFiles() returns null when the path is not a directory or cannot be read. Only direct
        // entries are counted and summed; nested folders are not walked.
        if (f.listFiles() == null) {


            noOfFileTextView.setText(getString(R.string.No_of_Files) + ": 0");
        } else {
            noOfFileTextView.setText(getString(R.string.No_of_Files) + ": " + f.listFiles().length);

            for (File file : f.listFiles()) {
                size = size + file.length();
            }
        }


        totalSizeTextView = (TextView) findViewById(R.id.textViewTotalSize);

        // Integer division truncates at each step. For example, 3,500,000 bytes gives 3417 KB,
        // which then shows as 3 MB.
        long sizeInKb = size / (long) 1024;

        totalSizeTextView.setText(getString(R.string.Total_File_size) + ": " + String.valueOf(sizeInKb) + " " + getString(R.string.KB));

        // Each threshold that is passed overwrites the text with the next unit. The test is
        // strictly greater, so exactly 1024 KB still shows as "1024 KB".
        if (sizeInKb > 1024) {
            sizeInKb = sizeInKb / (long) 1024;
            totalSizeTextView.setText(getString(R.string.Total_File_size) + ": " + String.valueOf(sizeInKb) + " " + getString(R.string.MB));
        }

        if (sizeInKb > 1024) {
            sizeInKb = sizeInKb / (long) 1024;
            totalSizeTextView.setText(getString(R.string.Total_File_size) + ": " + String.valueOf(sizeInKb) + " " + getString(R.string.GB));
        }


        avSpaceTextView = (TextView) findViewById(R.id.textViewFreeSpace);

        // getFreeSpace() returns 0 when the path does not exist, so the display then reads "0 KB".
        sizeInKb = f.getFreeSpace() / 1024;

        avSpaceTextView.setText(getString(R.string.Available_Space) + ": " + String.valueOf(sizeInKb) + " " + getString(R.string.KB));
        if (sizeInKb > 1024) {
            sizeInKb = sizeInKb / (long) 1024;
            avSpaceTextView.setText(getString(R.string.Available_Space) + ": " + String.valueOf(sizeInKb) + " " + getString(R.string.MB));
        }
        if (sizeInKb > 1024) {
            sizeInKb = sizeInKb / (long) 1024;
            avSpaceTextView.setText(getString(R.string.Available_Space) + ": " + String.valueOf(sizeInKb) + " " + getString(R.string.GB));
        }


        ImageButton imageButtonReset = (ImageButton) findViewById(R.id.imageButtonReset);
        imageButtonReset.setOnClickListener(new DefaultPathClickListener(this));

        ImageButton imageButtonBrowse = (ImageButton) findViewById(R.id.imageButtonBrowse);
        imageButtonBrowse.setOnClickListener(new PathResetClickListener(this));

        Button buttonDeleteAll = (Button) findViewById(R.id.buttonDeleteAll);
        buttonDeleteAll.setOnClickListener(new DeleteAllUpgradeClickListener(this));

        Button buttonDeleteSavedRecords = (Button) findViewById(R.id.buttonDeleteRecSaved);
        buttonDeleteSavedRecords.setOnClickListener(new DeleteSavedUpgradeClickListener(this));

        Button buttonDeleteRecords = (Button) findViewById(R.id.buttonDeleteRec);
        buttonDeleteRecords.setOnClickListener(new DeleteUnsavedUpgradeClickListener(this));

        Button buttonShareAllRecords = (Button) findViewById(R.id.buttonShareAllRec);
        buttonShareAllRecords.setOnClickListener(new ShareAllUpgradeClickListener(this));

        Button buttonShareAllRecordsToVoiceDir = (Button) findViewById(R.id.buttonShareAllOutRec);
        buttonShareAllRecordsToVoiceDir.setOnClickListener(new ShareOutgoingUpgradeClickListener(this));

        Button buttonShareICallAllRecordsToVoiceDir = (Button) findViewById(R.id.buttonShareAllIncRec);
        buttonShareICallAllRecordsToVoiceDir.setOnClickListener(new ShareIncomingUpgradeClickListener(this));

        Button buTtonSaveAllRec = (Button) findViewById(R.id.buttonSaveAllRec);
        buTtonSaveAllRec.setOnClickListener(new SaveAllUpgradeClickListener(this));


    }

    @Override
    protected void onDestroy() {
        adManager.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        adManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resume();
    }
}
