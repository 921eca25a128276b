// Stand-in for Play services PendingResult: the local calls finish at once, so await gives the result.
package com.google.android.gms.common.api;

public class PendingResult {
    private final Result result;

    public PendingResult(Result result) {
        this.result = result;
    }

    // await()
    public Result a() {
        return result;
    }
}
