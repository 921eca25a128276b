/*
 * Saves the sync choice picked in a radio group and shows it in the settings list. The checked
 * button maps to a stored WhenToSync code, 0 for Wi-Fi, 1 for mobile only and 2 for both. After
 * that the dialog closes and the row at the given position shows the label for the stored code.
 */
package com.torlavio.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.RadioGroup;

final class SyncOptionListener implements RadioGroup.OnCheckedChangeListener {
    final Context context;
    final AlertDialog dialog;
    final ListView listView;
    final int position;

    SyncOptionListener(Context context, AlertDialog dialog, ListView listView, int position) {
        this.context = context;
        this.dialog = dialog;
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Points CloudSettings' shared static preferences at the CloudUploadSetting file, which
        // the read below relies on.
        CloudSettings.cloudPrefs = context.getSharedPreferences(context.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = CloudSettings.cloudPrefs.edit();
        switch (checkedId) {
            case R.id.radioButtonWifi:
                editor.putInt(context.getString(R.string.WhenToSync), 0);
                break;

            case R.id.radioButtonMobileOnly:
                editor.putInt(context.getString(R.string.WhenToSync), 1);
                break;

            case R.id.radioButtonWifiMobile:
                editor.putInt(context.getString(R.string.WhenToSync), 2);

                break;
        }
        // commit() writes synchronously, so the read below already sees the new value; an unknown
        // button id writes nothing and the old value is shown.
        editor.commit();
        dialog.dismiss();
        SettingsAdapter adapter = (SettingsAdapter) listView.getAdapter();
        // Reading the code back instead of using checkedId keeps the label in step with what is
        // stored, for example Wi-Fi when the key was never set.
        switch (CloudSettings.cloudPrefs.getInt(context.getString(R.string.WhenToSync), 0)) {
            case 0:
                adapter.setItemDetail(context.getString(R.string.Wifi), position);
                break;
            case 1:
                adapter.setItemDetail(context.getString(R.string.MobileOnly), position);
                break;
            case 2:
                adapter.setItemDetail(context.getString(R.string.WifiMobile), position);
                break;
        }
    }
}
