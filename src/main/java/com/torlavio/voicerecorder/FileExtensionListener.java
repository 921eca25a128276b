/*
 * Handles a pick in the recording file-type radio group. It maps the checked button to an integer
 * code (AMR 0, MP4 1, 3GP 2), commits that code to default shared preferences, closes the dialog,
 * and updates the settings row at the given position with the label for the stored format.
 */
package com.torlavio.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioGroup;

final class FileExtensionListener implements RadioGroup.OnCheckedChangeListener {
    final Context context;
    final AlertDialog dialog;
    final ListView listView;
    final int position;

    FileExtensionListener(Context ctx, AlertDialog dialog, ListView listView, int position) {
        this.context = ctx;
        this.dialog = dialog;
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        SettingsActivity.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = SettingsActivity.sharedPreferences.edit();

        switch (checkedId) {
            case R.id.radioButtonAMR:
                editor.putInt(context.getString(R.string.fileExtention), 0);
                break;
            case R.id.radioButtonMP4:
                editor.putInt(context.getString(R.string.fileExtention), 1);
                break;
            case R.id.radioButton3GP:
                editor.putInt(context.getString(R.string.fileExtention), 2);
                break;
            // An unrecognised id stores nothing, so the previous code remains in place.
            default:
                break;
        }
        // commit writes synchronously, so the value is saved before the dialog closes and the row
        // is relabelled.
        editor.commit();
        dialog.dismiss();

        SettingsAdapter adapter = ((SettingsAdapter) listView.getAdapter());
        // A missing preference reads as 0, so the row shows AMR until another code is stored. A
        // value outside 0 to 2 leaves the detail unchanged.
        int selected = SettingsActivity.sharedPreferences.getInt(context.getString(R.string.fileExtention), 0);
        switch (selected) {
            case 0:
                adapter.setItemDetail(context.getString(R.string.AMR), position);
                break;
            case 1:
                adapter.setItemDetail(context.getString(R.string.MP4), position);
                break;
            case 2:
                adapter.setItemDetail(context.getString(R.string.THREEGP), position);
                break;
            default:
                break;
        }
    }
}
