// Stand-in for Play services Plus (obfuscated name kept); its AccountApi is this class too.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.v;

public class c {
    // API
    public static final Api b = new Api();
    // AccountApi
    public static final c f = new c();

    // clearDefaultAccount(client): the stand-in keeps no default account
    public void a(v client) {
    }

    // getAccountName(client)
    public String b(v client) {
        return client.getAccountName();
    }
}
