// Stand-in for Dropbox SDK v1 AuthActivity: signs in at once with a local token and closes.
package com.dropbox.client2.android;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {
    // token of a finished sign-in, until AndroidAuthSession takes it
    static String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = "local-token";
        finish();
    }
}
