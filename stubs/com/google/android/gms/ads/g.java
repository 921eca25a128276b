// Stand-in for Play services AdView (obfuscated name kept): a plain empty View that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class g extends View {
    public g(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f adSize) {
    }

    // loadAd(request)
    public void a(e request) {
    }

    // resume()
    public void a() {
    }

    // pause()
    public void b() {
    }

    // destroy()
    public void c() {
    }
}
