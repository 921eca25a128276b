/*
 * Reports network connectivity from the system ConnectivityManager's list of networks. Each call
 * queries the system afresh and returns false when the service or the list is missing.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        boolean connected = false;
        ConnectivityManager _connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (_connectivityManager != null) {
            NetworkInfo[] _info = _connectivityManager.getAllNetworkInfo();
            if (_info != null) {
                // Returns true at the first network in CONNECTED state, and false when none is.
                for (int i = 0; i < _info.length; i++) {
                    if (_info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return connected;
    }

    public boolean isFirstNetworkConnected() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                // Only index 0 is checked, so a connected network later in the list still gives
                // false.
                if (networkInfo[0].getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return connected;
    }
}
