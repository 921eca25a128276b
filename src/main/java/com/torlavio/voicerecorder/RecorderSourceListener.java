/*
 * Stores the audio source picked in a radio group as an integer from 0 to 6 in the default shared
 * preferences, closes the dialog that holds the group, then reads the stored value back to show
 * the matching label in one row of a settings list. Each change reassigns the static
 * SettingsActivity.sharedPreferences field, so other code reading that field afterward sees the
 * default preferences. The label comes from the stored value, not from the checked button, so the
 * write must finish before the read.
 */
package com.torlavio.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioGroup;

final class RecorderSourceListener implements RadioGroup.OnCheckedChangeListener {
    final Context context;
    final AlertDialog dialog;
    final ListView listView;
    /**
     * Index of the row in listView whose detail text is replaced after a change.
     */
    final int position;

    RecorderSourceListener(Context ctx, AlertDialog dialog, ListView listView, int position) {
        this.context = ctx;
        this.dialog = dialog;
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Overwrites a static field shared with SettingsActivity rather than keeping a local
        // reference.
        SettingsActivity.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = SettingsActivity.sharedPreferences.edit();
        switch (checkedId) {
            case R.id.radioButtonVoiceCall:
                editor.putInt(context.getString(R.string.recorderSource), 0);
                break;
            case R.id.radioButtonMic:
                editor.putInt(context.getString(R.string.recorderSource), 1);
                break;
            case R.id.radioButtonCAMCORDER:
                editor.putInt(context.getString(R.string.recorderSource), 2);
                break;
            case R.id.radioButtonVOICE_COMMUNICATION:
                editor.putInt(context.getString(R.string.recorderSource), 3);
                break;
            case R.id.radioButtonVOICE_RECOGNITION:
                editor.putInt(context.getString(R.string.recorderSource), 4);
                break;
            case R.id.radioButtonVOICE_DOWNLINK:
                editor.putInt(context.getString(R.string.recorderSource), 5);
                break;
            case R.id.radioButtonVOICE_UPLINK:
                editor.putInt(context.getString(R.string.recorderSource), 6);
                break;
            // An unmatched id writes nothing, so the previous stored value survives and its label
            // is shown below.
            default:
                break;

        }
        // commit writes synchronously, so the getInt below already sees the new value.
        editor.commit();
        dialog.dismiss();


        // The cast throws ClassCastException if the list's adapter is not a SettingsAdapter.
        SettingsAdapter adapter = ((SettingsAdapter) listView.getAdapter());
        // When the key was never stored, the default 1 selects the MIC label.
        int selected = SettingsActivity.sharedPreferences.getInt(context.getString(R.string.recorderSource), 1);
        switch (selected) {
            case 0:
                adapter.setItemDetail(context.getString(R.string.VOICE_CALL), position);
                break;
            case 1:
                adapter.setItemDetail(context.getString(R.string.MIC), position);
                break;
            case 2:
                adapter.setItemDetail(context.getString(R.string.CAMCORDER), position);
                break;
            case 3:
                adapter.setItemDetail(context.getString(R.string.VOICE_COMMUNICATION), position);
                break;
            case 4:
                adapter.setItemDetail(context.getString(R.string.VOICE_RECOGNITION), position);
                break;
            case 5:
                adapter.setItemDetail(context.getString(R.string.VOICE_DOWNLINK), position);
                break;
            case 6:
                adapter.setItemDetail(context.getString(R.string.VOICE_UPLINK), position);
                break;
            // A stored value outside 0 to 6 leaves the row's detail text as it was.
            default:
                break;
        }
    }
}
