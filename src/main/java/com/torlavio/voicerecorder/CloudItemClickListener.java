package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CloudItemClickListener implements AdapterView.OnItemClickListener {
    final CloudActivity activity;

    CloudItemClickListener(CloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuListItem item = (MenuListItem) parent.getItemAtPosition(position);
        // prefs is read again on every click, so a login made in CloudSettings is seen.
        activity.prefs = activity.getSharedPreferences(activity.getString(R.string.CloudPref), Context.MODE_PRIVATE);
        // CloudType 0 means no cloud is logged in; otherwise it holds the cloud's id, which must
        // use the same numbers as the menu item ids (1 Dropbox, 2 Google Drive).
        int cloudType = activity.prefs.getInt(activity.getString(R.string.CloudType), 0);
        Intent intent;
        if (cloudType != 0) {
            if (cloudType == item.getId()) {
        /*
        if the user is already logged in to this cloud, clicking it again opens the cloud settings activity of that cloud
        */
                intent = new Intent(activity, CloudSettings.class);
                intent.putExtra(activity.getString(R.string.id), item.getId());
                activity.startActivity(intent);
            } else {
        /*if the user is already logged in to the other cloud, show a dialog saying so
         */
                if (cloudType == 1/*dropbox*/) {
                    AppUtils.showOkDialog(activity, activity.getString(R.string.AlreadyLoggedIn), activity.getString(R.string.AlreadyLoggedInMsgDrop));
                } else if (cloudType == 2/*gdrive*/) {
                    AppUtils.showOkDialog(activity, activity.getString(R.string.AlreadyLoggedIn), activity.getString(R.string.AlreadyLoggedInMsgDrive));
                }
            }
        } else {
            //if the user is not logged in to any cloud, the cloud settings activity of the chosen cloud is opened for logging in
            intent = new Intent(activity, CloudSettings.class);
            intent.putExtra(activity.getString(R.string.id), item.getId());
            activity.startActivity(intent);
        }
    }
}
