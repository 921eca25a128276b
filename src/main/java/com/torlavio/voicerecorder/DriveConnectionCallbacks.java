/*
 * Connection callback for DriveBaseTask. On connect it releases the task's waiting latch and saves
 * the connected account in the cloud preferences, so the next task builds its client with that
 * account.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import java.util.concurrent.CountDownLatch;

class DriveConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final DriveBaseTask task;
    final CountDownLatch latch;
    DriveConnectionCallbacks(DriveBaseTask task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }
    // Connected: release the waiting task and remember the account
    @Override
    public void onConnected(Bundle bundle) {
        // Counted down before the preferences are written, so the background thread may resume
        // while the account is still being saved.
        latch.countDown();
        SharedPreferences settings = task.context.getSharedPreferences(task.context.getString(R.string.CloudPref), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(task.context.getString(R.string.AccountName), Plus.AccountApi.getAccountName(task.apiClient));
        editor.putBoolean(task.context.getString(R.string.isCloudLoggedIn), true);
        editor.putInt(task.context.getString(R.string.CloudType), 2);
        editor.apply();
    }
    /**
     * A suspension neither releases the latch nor clears the stored login.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }
}
