package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.plus.Plus;

import java.util.concurrent.CountDownLatch;

/**
 * Base for background tasks that must connect before doing their work. Subclasses implement
 * runInBackground, which runs only after the connection check passes.
 */
public abstract class DriveBaseTask extends AsyncTask {

    Context context;
    // when set, connection failures are not reported to the user
    boolean silent;
    GoogleApiClient apiClient;
    // request code used when starting a connection resolution
    int resolutionRequestCode = 0;

    public DriveBaseTask(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;

        // This is the same preference file DriveConnectionCallbacks writes the account name to.
        prefs = context.getSharedPreferences(context.getString(R.string.CloudPref), Context.MODE_PRIVATE);
        accountName = prefs.getString(context.getString(R.string.AccountName), "");
        // Connect with the stored account if one is known
        if (!accountName.matches("")) {

            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(Drive.API)
                    .addApi(Plus.API)
                    .addScope(Drive.SCOPE_FILE)
                    .setAccountName(accountName)
                    .build();
        } else {
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(Drive.API)
                    .addApi(Plus.API)
                    .addScope(Drive.SCOPE_FILE)
                    .build();
        }

    }

    protected GoogleApiClient getApiClient() {
        return apiClient;
    }

    /*
     * Task code to be executed after client is ready.
     */
    protected abstract Object runInBackground(Object... params);

    @Override
    protected final Object doInBackground(Object... params) {
        Log.d("TAG", "in background");

        Object result = null;
        // Using a latch to wait for the connect callback
        CountDownLatch latch = new CountDownLatch(1);

        // Both listeners are registered before connect() is called, so no callback can arrive unheard.
        // Either one releases the latch.
        apiClient.registerConnectionCallbacks(new DriveConnectionCallbacks(this,latch));
        apiClient.registerConnectionFailedListener(new DriveConnectionFailedListener(this, latch));

        // initiate connection
        apiClient.connect();

        // If the wait is interrupted, for example by cancel(true), the task returns null without
        // doing any work.
        try {
            // block until we get the callback
            latch.await();
        } catch (InterruptedException e) {
            // cancelled, abort
            return result;
        }

        // The subclass work runs only when this check passes. The finally block calls disconnect() even if
        // that work throws.
        if (apiClient.isConnected()) {
            try {
                result = runInBackground(params);
            } finally {

                apiClient.disconnect();
            }
        }
        return result;
    }


    private SharedPreferences prefs;
    private String accountName;

}
