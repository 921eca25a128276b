/*
 * Handles taps on the cloud settings list by the tapped item's numeric type: 31 and 32 log in to
 * and out of Dropbox, 33 and 34 connect and disconnect Google Drive, 35 and 37 flip a stored
 * switch, 36 opens the sync-time dialog, and any other type does nothing. It writes its results
 * straight into the CloudSettings activity's fields (dropboxApi, apiClient) and its static
 * cloudPrefs and resolutionAttempted, so the activity's later callbacks read what this listener
 * set. The activity is registered as both connection and failure callback, so it receives the
 * Drive connection result.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.plus.Plus;

class CloudSettingsItemClickListener implements AdapterView.OnItemClickListener {
    final CloudSettings settings;

    CloudSettingsItemClickListener(CloudSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        final SettingsItem item = (SettingsItem) parent.getItemAtPosition(position);
        AndroidAuthSession session;
        if (item.getType() == 31) {
            // Login to Dropbox
            settings.setInitialSettingsList(settings.getString(R.string.Connecting));
            // Each login tap builds a fresh session and API object, replacing any earlier one,
            // before the setup check and the OAuth start use them.
            session = settings.createDropboxSession();
            settings.dropboxApi = new DropboxAPI<>(session);
            settings.checkDropboxSetup();
            settings.dropboxApi.getSession().startOAuth2Authentication(settings);
            // Shows the link state the session has at this moment, since the OAuth step started
            // above carries on in a separate activity.
            settings.updateLoginState(settings.dropboxApi.getSession().isLinked());
        } else if (item.getType() == 32) {
            settings.logoutDropbox();
        } else if (item.getType() == 33) {
            // Login to Google Drive
            settings.setInitialSettingsList(settings.getString(R.string.Connecting));
            // Reset before connecting, so the shared flag starts false for this login attempt.
            CloudSettings.resolutionAttempted = false;
            settings.apiClient = new GoogleApiClient.Builder
                    (settings)
                    .addApi(Drive.API)
                    .addApi(Plus.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addConnectionCallbacks(settings)
                    .addOnConnectionFailedListener(settings)
                    .build();
            // connect() returns at once, and the result comes back through the activity's
            // connection callbacks.
            settings.apiClient.connect();
        } else if (item.getType() == 34) {
            // Logout from Google Drive
            if ((settings.apiClient != null) && (settings.apiClient.isConnected())) {
                CloudSettings.resolutionAttempted = false;
                // The default account is cleared before disconnect(), because the account API
                // needs a connected client.
                Plus.AccountApi.clearDefaultAccount(settings.apiClient);
                settings.apiClient.disconnect();
                CloudSettings.cloudPrefs = settings.getSharedPreferences(settings.getString(R.string.CloudPref), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = CloudSettings.cloudPrefs.edit();
                // The account name is blanked in the CloudPref file, the same file the cloud list
                // reads the logged-in cloud type from.
                editor.putString(settings.getString(R.string.AccountName), "");
                editor.apply();
                // After disconnect() isConnected() is false, so this shows the logged-out state.
                settings.updateLoginState(settings.apiClient.isConnected());
            }
        } else if (item.getType() == 35) {
            // Toggle the mobile data warning
            SwitchCompat mSwitch = (SwitchCompat) view.findViewById(R.id.checkBoxSettings);
            // Both toggles use the CloudUploadSetting file, not CloudPref.
            CloudSettings.cloudPrefs = settings.getSharedPreferences(settings.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = CloudSettings.cloudPrefs.edit();
            // The inverse of the switch's current state is stored, then the switch is flipped, so
            // stored value and view agree; for example, a checked switch writes false and becomes
            // unchecked.
            editor.putBoolean(settings.getString(R.string.enableMobileDataWarn), !mSwitch.isChecked());
            editor.apply();
            mSwitch.setChecked(!mSwitch.isChecked());
        } else if (item.getType() == 37) {
            // Toggle auto sync
            SwitchCompat mSwitch = (SwitchCompat) view.findViewById(R.id.checkBoxSettings);
            CloudSettings.cloudPrefs = settings.getSharedPreferences(settings.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = CloudSettings.cloudPrefs.edit();
            editor.putBoolean(settings.getString(R.string.enableAutoSync), !mSwitch.isChecked());
            editor.apply();
            mSwitch.setChecked(!mSwitch.isChecked());
        } else if (item.getType() == 36) {
            // The list position is passed on so the dialog's listener can update the detail text
            // of this same row.
            CloudSettings.showSyncDialog(settings, settings.getString(R.string.Choose_When_Sync), CloudSettings.settingsList, position);
        }
    }
}
