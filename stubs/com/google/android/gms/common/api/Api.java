// Stand-in for Play services Api: names an API added to a client; the stand-in client serves all.
package com.google.android.gms.common.api;

public final class Api {
}
