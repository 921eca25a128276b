package com.torlavio.voicerecorder;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.CountDownLatch;

/**
 * Reports connection failures to the user unless the task is silent. task.context must be an
 * Activity, because it is cast for the dialogs.
 */
class DriveConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final DriveBaseTask task;
    final CountDownLatch latch;
    DriveConnectionFailedListener(DriveBaseTask task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i("TAG", "GoogleApiClient connection failed: " + result.toString());
        // Released first, so the waiting task ends without doing its work.
        latch.countDown();
        // Silent tasks only log the failure.
        if (task.silent) {
            return;
        }


        // The connection to Google Play services failed, so try to resolve the result
        if (!result.hasResolution()) {
            // When this check fails, an error dialog is shown with request code 0 and nothing else
            // is tried.
            GoogleApiAvailability.getInstance().getErrorDialog((Activity) task.context,
                    result.getErrorCode(), 0).show();
            return;
        }

        try {
            // Display the dialog to resolve the failure
            result.startResolutionForResult((Activity)task.context,
                    task.resolutionRequestCode);
        } catch (IntentSender.SendIntentException e) {
            // There was an error with the resolution intent
            Log.e("TAG", "Exception while starting resolution activity", e);
        }
    }
}
