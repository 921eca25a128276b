package com.torlavio.voicerecorder;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the item lists shown through MenuItemAdapter. Callers depend on the order and ids set
 * here.
 */
public class MenuItemFactory {
    /**
     * Ids 1 and 2 tell Edit apart from Change Status.
     */
    public static List createEditMenu (Context m) {

        List items = new ArrayList<>();
        MenuListItem item = new MenuListItem();
        item.setId(1);
        item.setTitle(m.getString(R.string.Edit));
// Set the icon using a drawable resource
        item.setIconResId(R.drawable.ic_edit);
// Add the item to the list
        items.add(item);
// Create another menu item
        item = new MenuListItem();
        item.setId(2);
        item.setTitle(m.getString(R.string.ChangeStatus));
// Set the icon using a drawable resource
        item.setIconResId(R.drawable.ic_change);
        items.add(item);

        return items;
    }

    /**
     * These items get no id, so all are 0 and callers must act on position: Play, Save, Share,
     * Delete, Remarks, then Upload. Upload is added only when the record has no note, so the list
     * has 5 or 6 items.
     */
    public static List createRecordingMenu(Context m, RecordItem recordItem, boolean play){

        List items = new ArrayList<>();
// Create a menu item
        MenuListItem item = new MenuListItem();
        item.setTitle(m.getString(R.string.Play));

// Set the icon using a drawable resource
        item.setIconResId(R.drawable.ic_play);
// Add the item to the list
        items.add(item);
// Create another menu item
        item = new MenuListItem();
        item.setTitle(m.getString(R.string.Save));

// Set the icon using a drawable resource
        item.setIconResId(R.drawable.ic_save);
// Add the item to the list
        items.add(item);
// Create another menu item
        item = new MenuListItem();
        item.setTitle(m.getString(R.string.share));

// Set the icon using a drawable resource
        item.setIconResId(R.drawable.ic_share);
// Add the item to the list
        items.add(item);
// Create another menu item
        item = new MenuListItem();
        item.setTitle(m.getString(R.string.Delete));
// Set the icon using a drawable resource
        item.setIconResId(R.drawable.ic_delete);
// Add the item to the list
        items.add(item);

        item = new MenuListItem();
        item.setTitle(m.getString(R.string.AddEdit_Remarks));
        item.setIconResId(R.drawable.ic_note_add);

        items.add(item);

        // A null note and an empty note are treated the same.
        if (recordItem.getNote() == null || recordItem.getNote().isEmpty()) {
            item = new MenuListItem();
            item.setTitle(m.getString(R.string.UploadToCloud));

// Set the icon using a drawable resource
            item.setIconResId(R.drawable.ic_cloud_upload_black);
            items.add(item);
        }

        return items;
    }

    /**
     * Same as the recording menu but without Save. It has 4 items, or 5 when the note is null or
     * empty.
     */
    public static List createPlaybackMenu(Context m, RecordItem recordItem, boolean play){
        List items = new ArrayList<>();
// Create a menu item
        MenuListItem item = new MenuListItem();
        item.setTitle(m.getString(R.string.Play));
// Set the icon using a drawable resource
        item.setIconResId(R.drawable.ic_play);
// Add the item to the list
        items.add(item);
// Create another menu item
        item = new MenuListItem();
        item.setTitle(m.getString(R.string.share));
// Set the icon using a drawable resource
        item.setIconResId(R.drawable.ic_share);
// Add the item to the list
        items.add(item);
// Create another menu item
        item = new MenuListItem();
        item.setTitle(m.getString(R.string.Delete));
// Set the icon using a drawable resource
        item.setIconResId(R.drawable.ic_delete);
// Add the item to the list
        items.add(item);

        item = new MenuListItem();
        item.setTitle(m.getString(R.string.AddEdit_Remarks));
        item.setIconResId(R.drawable.ic_note_add);

        items.add(item);

        if (recordItem.getNote() == null || recordItem.getNote().isEmpty()) {
            item = new MenuListItem();
            item.setTitle(m.getString(R.string.UploadToCloud));

// Set the icon using a drawable resource
            item.setIconResId(R.drawable.ic_cloud_upload_black);
            items.add(item);
        }

        return items;
    }

    /**
     * Lists only the immediate subdirectories of dir, each path ending in "/". Returns null when
     * dir cannot be listed, and an empty list when it has no subfolders.
     */
    public static List createFolderItems(String dir) {

        List items = new ArrayList<>();
        File parent = new File(dir);
        // Creates dir if it is absent, so a new folder lists as empty. mkdir creates only the last
        // level, and its result is ignored.
        parent.mkdir();

        if (parent.listFiles() == null) {
            items = null;
        } else {
            // The order is whatever File.listFiles returns, which is not sorted.
            File[] files = parent.listFiles();
            for (File file : files) {
// Create a menu item
                if (file.isDirectory()){
                    MenuListItem item = new MenuListItem();
                    item.setTitle(file.getName());
                    item.setPath(file.getAbsolutePath() + "/");
// Set the icon using a drawable resource
                    item.setIconResId(R.drawable.ic_folder);
// Add the item to the list
                    items.add(item);
                }
            }
        }

        return items;
    }

    /**
     * Id 1 is Edit and id 2 is Delete.
     */
    public static List createDeleteMenu (Context m) {

        List items = new ArrayList<>();
        MenuListItem item = new MenuListItem();
        item.setId(1);
        item.setTitle(m.getString(R.string.Edit));
// Set the icon using a drawable resource
        item.setIconResId(R.drawable.ic_edit);
// Add the item to the list
        items.add(item);
// Create another menu item
        item = new MenuListItem();
        item.setId(2);
        item.setTitle(m.getString(R.string.Delete));
// Set the icon using a drawable resource
        item.setIconResId(R.drawable.ic_delete);
        items.add(item);

        return items;
    }

    /**
     * Id 1 is the DropBox entry and id 2 the Google_Drive entry.
     */
    public static List createCloudServiceMenu (Context m) {

        List items = new ArrayList<>();
        MenuListItem item = new MenuListItem();
        item.setId(1);
        item.setTitle(m.getString(R.string.DropBox));

// Set the icon using a drawable resource
        item.setIconResId(R.drawable.dropbox);
// Add the item to the list
        items.add(item);
// Create another menu item
        item = new MenuListItem();
        item.setId(2);
        item.setTitle(m.getString(R.string.Google_Drive));

// Set the icon using a drawable resource
        item.setIconResId(R.drawable.drive);
// Add the item to the list
        items.add(item);

        return items;
    }

    /**
     * Ids 1 to 5 must stay in step with the switch in SnoozeItemClickListener, which turns them
     * into minutes. No icon is set, so iconResId stays 0.
     */
    public static List createSnoozeMenu(Context m){
        List items = new ArrayList<>();
// Create a menu item
        MenuListItem item = new MenuListItem();
        item.setId(1);
        item.setTitle(m.getString(R.string.snoozefor5min));

// Add the item to the list
        items.add(item);

        item = new MenuListItem();
        item.setId(2);
        item.setTitle(m.getString(R.string.snoozefor10min));

// Add the item to the list
        items.add(item);

        item = new MenuListItem();
        item.setId(3);
        item.setTitle(m.getString(R.string.snoozefor15min));

// Add the item to the list
        items.add(item);

        item = new MenuListItem();
        item.setId(4);
        item.setTitle(m.getString(R.string.snoozefor20min));

// Add the item to the list
        items.add(item);

        item = new MenuListItem();
        item.setId(5);
        item.setTitle(m.getString(R.string.snoozefor30min));

// Add the item to the list
        items.add(item);

        return items;
    }
}
