/*
 * Builds the rows of the settings list from a list of SettingsItem objects. Each row shows a
 * title, a detail line, an optional header and, for checkable items, a switch whose state is read
 * from shared preferences according to the item's type. Listeners change a row through
 * setItemDetail, which edits the item in place and asks the list to redraw. Most switch states
 * come from default preferences, while types 35 and 37 read a separate private preferences file
 * named by the CloudUploadSetting string.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingsAdapter extends ArrayAdapter {
    /**
     * The same list handed to the superclass. Elements are cast to SettingsItem whenever they are
     * read, so every element must be one.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private int layoutResId;
    private Context context;


    public SettingsAdapter(Context context, int layoutResourceId, ArrayList items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        layoutResId = layoutResourceId;

    }

    public SettingsItem getSettingItem(int position) {
        return (SettingsItem) items.get(position);
    }

    /**
     * Edits the stored item directly, then notifies the list so the next getView pass shows the
     * new detail. Position must lie within the list.
     */
    public void setItemDetail(String detail, int position) {
        ((SettingsItem) items.get(position)).setDetail(detail);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSettingItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates the layout only otherwise, without
        // attaching it to the parent.
        if (convertView == null)
            convertView = inflater.inflate(layoutResId, parent, false);

        // Any exception while binding, such as a view missing from the layout or a null header, is
        // swallowed, and the row is returned as far as it was filled.
        try {
            TextView title = (TextView) convertView.findViewById(R.id.textViewSettingsTitle);
            title.setText(((SettingsItem) items.get(position)).getTitle());
            TextView details = (TextView) convertView.findViewById(R.id.textViewSettingsDet);
            details.setText(((SettingsItem) items.get(position)).getDetail());

            SwitchCompat checkBox = (SwitchCompat) convertView.findViewById(R.id.checkBoxSettings);

            if (((SettingsItem) items.get(position)).isCheckable()) {
                checkBox.setVisibility(View.VISIBLE);
                // Each type reads its own preference key and default. For example, a type 2 item
                // with no stored value shows the switch on because its default is true, while type
                // 1 defaults to off.
                if (((SettingsItem) items.get(position)).getType() == 1) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    checkBox.setChecked(prefs.getBoolean(context.getString(R.string.isLoginEnabled), false));
                }
                if (((SettingsItem) items.get(position)).getType() == 2) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    checkBox.setChecked(prefs.getBoolean(context.getString(R.string.enableNotification), true));
                }
                if (((SettingsItem) items.get(position)).getType() == 11) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    checkBox.setChecked(prefs.getBoolean(context.getString(R.string.notifyCallNotRecording), true));
                }
                if (((SettingsItem) items.get(position)).getType() == 12) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    checkBox.setChecked(prefs.getBoolean(context.getString(R.string.isUseExternalPlayer), false));
                }
                if (((SettingsItem) items.get(position)).getType() == 35) {
                    SharedPreferences cloudPrefs = context.getSharedPreferences(context.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);
                    checkBox.setChecked(cloudPrefs.getBoolean(context.getString(R.string.enableMobileDataWarn), true));
                }
                if (((SettingsItem) items.get(position)).getType() == 37) {
                    SharedPreferences cloudPrefs = context.getSharedPreferences(context.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);
                    checkBox.setChecked(cloudPrefs.getBoolean(context.getString(R.string.enableAutoSync), true));
                }
                if (((SettingsItem) items.get(position)).getType() == 13) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    checkBox.setChecked(prefs.getBoolean(context.getString(R.string.notificationWithSound), true));
                }
                if (((SettingsItem) items.get(position)).getType() == 15) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    checkBox.setChecked(prefs.getBoolean(context.getString(R.string.EnableRecordedFileName), true));
                }
                // Type 6 is always shown unchecked, whatever the stored settings hold.
                if (((SettingsItem) items.get(position)).getType() == 6) {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }

            TextView headerView = (TextView) convertView.findViewById(R.id.textViewHeader);
            String s = ((SettingsItem) items.get(position)).getHeader();
            // matches with an empty pattern is true only for an empty string, so an empty header
            // hides the header view and any other text shows it.
            if (!s.matches("")) {
                headerView.setText(((SettingsItem) items.get(position)).getHeader());
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }

        } catch (Exception ignored) {
        }
        return convertView;
    }


}
