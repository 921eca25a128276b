/*
 * Reacts to taps on settings rows according to the item's type. Switch rows flip their stored
 * boolean and the on-screen switch together. Types 3, 4 and 10 open the audio source, file type
 * and language dialogs for that row, type 16 opens a folder picker, and types 5 to 9 and 17 to 19
 * show an upgrade notice. Type 1 is the login switch: turning it on goes through the password
 * dialog instead of writing a value here. Each branch reassigns the static
 * SettingsActivity.sharedPreferences before editing, and the dialog listeners rely on that field
 * too.
 */
package com.torlavio.voicerecorder;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsActivity activity;

    SettingsItemClickListener(SettingsActivity a) {
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingsItem item = (SettingsItem) parent.getItemAtPosition(position);

        // The switch is looked up in the tapped row's view, so its state is what getView bound
        // from preferences.
        if (item.getType() == 1) {
            SwitchCompat chkBox = (SwitchCompat) view.findViewById(R.id.checkBoxSettings);
            SettingsActivity.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            if (!chkBox.isChecked()) {
                // Turning login on is left to the password dialog. That dialog receives this
                // switch and checks it only after a non-empty password is saved.
                SettingsActivity.showPasswordDialog(activity, activity.getString(R.string.Set_Password), chkBox);
            } else {
                // Turning login off needs no password: the switch is cleared and the flag is
                // committed as false.
                chkBox.setChecked(false);
                SharedPreferences.Editor editor = SettingsActivity.sharedPreferences.edit();
                editor.putBoolean(activity.getString(R.string.isLoginEnabled), false);
                editor.commit();
            }
        }
        if (item.getType() == 2) {
            SwitchCompat chkBox = (SwitchCompat) view.findViewById(R.id.checkBoxSettings);

            SettingsActivity.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = SettingsActivity.sharedPreferences.edit();
            // The inverse of the current switch state is stored first and the switch is flipped
            // afterwards, so both end up equal. For example, a checked switch writes false and
            // becomes unchecked.
            editor.putBoolean(activity.getString(R.string.enableNotification), !chkBox.isChecked());
            editor.commit();
            chkBox.setChecked(!chkBox.isChecked());
        }

        if (item.getType() == 3) {
            // The position is passed on so the dialog's listener relabels this same row after a
            // pick.
            SettingsActivity.showAudioSourceDialog(activity, activity.getString(R.string.Choose_Audio_Source), activity.listView, position);
        }
        if (item.getType() == 4) {
            SettingsActivity.showAudioFileTypeDialog(activity, activity.getString(R.string.Choose_File_Type), activity.listView, position);
        }

        if (item.getType() == 10) {
            SettingsActivity.showLanguageDialog(activity, activity.getString(R.string.chooseAppLang), activity.listView, position);
        }

        if (item.getType() == 11) {
            SwitchCompat chkBox = (SwitchCompat) view.findViewById(R.id.checkBoxSettings);
            SettingsActivity.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = SettingsActivity.sharedPreferences.edit();
            editor.putBoolean(activity.getString(R.string.notifyCallNotRecording), !chkBox.isChecked());
            editor.commit();
            chkBox.setChecked(!chkBox.isChecked());
        }
        if (item.getType() == 12) {
            SwitchCompat chkBox = (SwitchCompat) view.findViewById(R.id.checkBoxSettings);

            SettingsActivity.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = SettingsActivity.sharedPreferences.edit();
            editor.putBoolean(activity.getString(R.string.isUseExternalPlayer), !chkBox.isChecked());
            editor.commit();
            chkBox.setChecked(!chkBox.isChecked());
        }

        if (item.getType() == 13) {
            SwitchCompat chkBox = (SwitchCompat) view.findViewById(R.id.checkBoxSettings);

            SettingsActivity.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = SettingsActivity.sharedPreferences.edit();
            editor.putBoolean(activity.getString(R.string.notificationWithSound), !chkBox.isChecked());
            editor.commit();
            chkBox.setChecked(!chkBox.isChecked());
        }

        if (item.getType() == 15) {
            SwitchCompat chkBox = (SwitchCompat) view.findViewById(R.id.checkBoxSettings);

            SettingsActivity.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = SettingsActivity.sharedPreferences.edit();
            editor.putBoolean(activity.getString(R.string.EnableRecordedFileName), !chkBox.isChecked());
            editor.commit();
            chkBox.setChecked(!chkBox.isChecked());
        }

        if (item.getType() == 16) {
            AppUtils.showFolderPicker(activity, activity.getString(R.string.Choose_Folder));
        }

        // Inclusive range in which these types only show the upgrade notice. A type that matches
        // no branch here is ignored on tap.
        if (item.getType() >= 5 && item.getType() <= 9) {
            AppUtils.showInfoDialog(activity, activity.getString(R.string.upgrade), activity.getString(R.string.upgradeAlert));
        }

        if (item.getType() >= 17 && item.getType() <= 19) {
            AppUtils.showInfoDialog(activity, activity.getString(R.string.upgrade), activity.getString(R.string.upgradeAlert));
        }

    }
}
