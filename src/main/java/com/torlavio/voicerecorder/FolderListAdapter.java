/*
 * Keeps its own reference to the list passed in, which is the same list the base ArrayAdapter
 * holds, and answers count, item and row requests from it. A row reuses convertView when one is
 * offered and is inflated from the given layout otherwise.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter over MenuListItem folder entries. Each row shows only the folder title.
 */
public class FolderListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private int resource;
    private Context context;
    private ArrayList folders;

    public FolderListAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.context = context;
        this.folders=items;
        inflater = LayoutInflater.from(context);
        this.resource = resource;
    }

    public MenuListItem getFolder(int position) {
        return (MenuListItem) folders.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter rather than an exception.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = inflater.inflate(resource, parent,false);
        }

        // Any failure while filling the row is swallowed, such as a missing TextView or an entry
        // that is not a MenuListItem. A recycled row then keeps its old title.
        try {
            TextView folderName=(TextView)convertView.findViewById(R.id.textViewFolderName);
             folderName.setText(((MenuListItem)folders.get(position)).getTitle());

        } catch (Exception e){}
        return convertView;
    }
}
