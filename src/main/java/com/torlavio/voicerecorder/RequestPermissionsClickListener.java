/*
 * Dialog button that asks for storage, audio and accounts permissions on API 23 and later, and
 * closes the Activity when a stored never-ask-again flag is set.
 */
package com.torlavio.voicerecorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

final class RequestPermissionsClickListener implements DialogInterface.OnClickListener {
    final Context context;

    RequestPermissionsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Below API 23 the click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS};
            // The request is asynchronous with request code 1, so results reach the Activity's
            // callback later, while the flag check below runs right away.
            ActivityCompat.requestPermissions((Activity) context, perm, 1);
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.NeverAskAgainPermission), false)) {
                Toast.makeText(context, context.getString(R.string.PermissionRequiredNotifyForNeverAsk), Toast.LENGTH_LONG).show();
                ((Activity) context).finish();
            }
        }
    }
}
