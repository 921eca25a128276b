package com.torlavio.voicerecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

/**
 * Base for background tasks that must connect before doing their work. Subclasses implement
 * runInBackground, which runs only after the connection check passes.
 */
public abstract class DriveBaseTask extends AsyncTask {

    Context context;
    // when set, connection failures are not reported to the user
    boolean silent;
    com.google.android.gms.common.api.v apiClient;
    // request code used when starting a connection resolution
    int resolutionRequestCode = 0;

    public DriveBaseTask(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;

        // Mode 0 is MODE_PRIVATE. This is the same preference file DriveConnectionCallbacks writes
        // the account name to.
        prefs = context.getSharedPreferences(context.getString(R.string.CloudPref), 0);
        accountName = prefs.getString(context.getString(R.string.AccountName), "");
        // Connect with the stored account if one is known
        if (!accountName.matches("")) {

            apiClient = new com.google.android.gms.common.api.w(context)
                    .a(com.google.android.gms.drive.a_2.d)
                    .a(com.google.android.gms.plus.c.b)
                    .a(com.google.android.gms.drive.a_2.b)
                    .a(accountName)
                    .b();
        } else {
            apiClient = new com.google.android.gms.common.api.w(context)
                    .a(com.google.android.gms.drive.a_2.d)
                    .a(com.google.android.gms.plus.c.b)
                    .a(com.google.android.gms.drive.a_2.b)
                    .b();
        }

    }

    protected com.google.android.gms.common.api.v getApiClient() {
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

        // Both listeners are registered before e() is called, so no callback can arrive unheard.
        // Either one releases the latch.
        apiClient.a(new DriveConnectionCallbacks(this,latch));
        apiClient.a(new DriveConnectionFailedListener(this, latch));

        // initiate connection
        apiClient.e();

        // If the wait is interrupted, for example by cancel(true), the task returns null without
        // doing any work.
        try {
            // block until we get the callback
            latch.await();
        } catch (InterruptedException e) {
            // cancelled, abort
            return result;
        }

        // The subclass work runs only when this check passes. The finally block calls g() even if
        // that work throws.
        if (apiClient.j()) {
            try {
                result = runInBackground(params);
            } finally {

                apiClient.g();
            }
        }
        return result;
    }


    private SharedPreferences prefs;
    private String accountName;

}
