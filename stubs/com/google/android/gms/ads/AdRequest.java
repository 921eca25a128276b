// Stand-in for Play services AdRequest: a request that carries nothing, as no ad is loaded.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
