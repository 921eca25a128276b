// Stand-in for Play services Scope: names a scope added to a client; the stand-in client grants all.
package com.google.android.gms.common.api;

public final class Scope {
}
