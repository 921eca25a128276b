// Stand-in for Play services Plus; its AccountApi is this class too.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class Plus {
    public static final Api API = new Api();
    public static final Plus AccountApi = new Plus();

    // the stand-in keeps no default account
    public void clearDefaultAccount(GoogleApiClient client) {
    }

    public String getAccountName(GoogleApiClient client) {
        return client.getAccountName();
    }
}
