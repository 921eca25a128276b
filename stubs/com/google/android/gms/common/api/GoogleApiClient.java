// Stand-in for Play services GoogleApiClient: connecting always succeeds and onConnected is
// delivered on the main looper.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleApiClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConnectionCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private volatile boolean connected;
    String accountName;

    GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getAccountName() {
        return accountName;
    }

    // does nothing more once connected
    public void connect() {
        handler.post(() -> {
            if (!connected) {
                connected = true;
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    // also drops a connect not yet delivered
    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
        this.callbacks.add(callbacks);
    }

    // the stand-in client never fails to connect
    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        /**
         * This stub never calls it, as it has no connection that could be lost.
         */
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder setAccountName(String accountName) {
            client.accountName = accountName;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.registerConnectionCallbacks(callbacks);
            return this;
        }

        // the stand-in client never fails to connect
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        // without an account name set, the first account on the device, else a local name
        public GoogleApiClient build() {
            if (client.accountName == null) {
                Account[] accounts = AccountManager.get(client.getContext()).getAccounts();
                client.accountName = accounts.length > 0 ? accounts[0].name : "local.user@localhost";
            }
            return client;
        }
    }
}
