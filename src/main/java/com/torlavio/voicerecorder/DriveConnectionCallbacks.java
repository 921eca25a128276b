package com.torlavio.voicerecorder;

import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

/**
 * Connection callback for DriveBaseTask. Its countDown is what lets doInBackground continue past
 * latch.await().
 */
class DriveConnectionCallbacks implements com.google.android.gms.common.api.x {
    final DriveBaseTask task;
    final CountDownLatch latch;
    DriveConnectionCallbacks(DriveBaseTask task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }
    // Connected: release the waiting task and remember the account
    @Override
    public void a(Bundle bundle) {
        // Released first, so the waiting task proceeds even if saving the preferences fails.
        latch.countDown();
        SharedPreferences settings = task.context.getSharedPreferences(task.context.getString(R.string.CloudPref), 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(task.context.getString(R.string.AccountName), com.google.android.gms.plus.c.f.b(task.apiClient));
        editor.putBoolean(task.context.getString(R.string.isCloudLoggedIn), true);
        // Marks the cloud login as done with type 2. The next task reads back the account name
        // saved here.
        editor.putInt(task.context.getString(R.string.CloudType), 2);
        editor.apply();
    }
    @Override
    public void c(int i) {
    }
}
