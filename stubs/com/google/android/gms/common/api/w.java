// Stand-in for Play services GoogleApiClient.Builder (obfuscated name kept).
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class w {
    private final v client;

    public w(Context context) {
        client = new v(context);
    }

    // addApi(api)
    public w a(Api api) {
        return this;
    }

    // addScope(scope)
    public w a(Scope scope) {
        return this;
    }

    // setAccountName(accountName)
    public w a(String accountName) {
        client.accountName = accountName;
        return this;
    }

    // addConnectionCallbacks(callbacks)
    public w a(x callbacks) {
        client.a(callbacks);
        return this;
    }

    // addOnConnectionFailedListener(listener): the stand-in client never fails to connect
    public w a(y listener) {
        return this;
    }

    // build(): without an account name set, the first account on the device, else a local name
    public v b() {
        if (client.accountName == null) {
            Account[] accounts = AccountManager.get(client.getContext()).getAccounts();
            client.accountName = accounts.length > 0 ? accounts[0].name : "local.user@localhost";
        }
        return client;
    }
}
