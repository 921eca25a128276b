// Stand-in for Play services GoogleApiClient (obfuscated name kept): connecting always succeeds and
// onConnected is delivered on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class v {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<x> callbacks = new CopyOnWriteArrayList<>();
    private volatile boolean connected;
    String accountName;

    v(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getAccountName() {
        return accountName;
    }

    // connect(): does nothing more once connected
    public void e() {
        handler.post(() -> {
            if (!connected) {
                connected = true;
                for (x callback : callbacks) {
                    callback.a(null);
                }
            }
        });
    }

    // disconnect(): also drops a connect not yet delivered
    public void g() {
        handler.removeCallbacksAndMessages(null);
        connected = false;
    }

    // isConnected()
    public boolean j() {
        return connected;
    }

    // registerConnectionCallbacks(callbacks)
    public void a(x callbacks) {
        this.callbacks.add(callbacks);
    }

    // registerConnectionFailedListener(listener): the stand-in client never fails to connect
    public void a(y listener) {
    }
}
