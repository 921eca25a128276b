// Stand-in for Play services Drive (obfuscated name kept): entry points of the local Drive store.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public class a_2 {
    // API
    public static final Api d = new Api();
    // SCOPE_FILE
    public static final Scope b = new Scope();
    // DriveApi
    public static final DriveApi f = new DriveApi();
}
