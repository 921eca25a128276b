/*
 * Adapter that turns each MenuListItem into a list row. It inflates the given layout only when no
 * recycled view is offered, then fills an image button with the item's icon and a text view with
 * its title.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows MenuListItem rows. It keeps the same list it passes to ArrayAdapter, so the count and the
 * items come straight from that list.
 */
public class MenuItemAdapter extends ArrayAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private int layoutResId;
    private Context context;

    public MenuItemAdapter(Context context, int layoutResId, ArrayList items) {
        super(context, layoutResId, items);
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    /**
     * Casts the element at position, so a list holding anything other than MenuListItem throws
     * ClassCastException here and in getItem.
     */
    public MenuListItem getMenuItem(int position) {
        return (MenuListItem)items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(layoutResId, parent, false);
        }

        // The button is made non-focusable so the row itself can still take list item clicks. Any
        // exception while filling is swallowed, and the row is returned as it was.
        try{
            ((ImageButton)view.findViewById(R.id.imageButton3)).setFocusable(false);
            ((ImageButton)view.findViewById(R.id.imageButton3)).setImageResource(((MenuListItem) items.get(position)).getIconResId());
            ((TextView)view.findViewById(R.id.textView)).setText(((MenuListItem)items.get(position)).getTitle());
        } catch (Exception e){
        }

        return view;
    }
}
