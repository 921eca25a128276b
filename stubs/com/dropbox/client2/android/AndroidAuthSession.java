// Stand-in for Dropbox SDK v1 AndroidAuthSession: signs in through the stand-in AuthActivity.
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.c.k;
import com.dropbox.client2.c.l;

public class AndroidAuthSession {
    private String oauth2Token;
    private k tokenPair;

    public AndroidAuthSession(l appKeyPair) {
    }

    // setOAuth2AccessToken(token)
    public void a(String token) {
        oauth2Token = token;
    }

    // setAccessTokenPair(pair)
    public void a(k pair) {
        tokenPair = pair;
    }

    // getOAuth2AccessToken()
    public String f() {
        return oauth2Token;
    }

    // getAccessTokenPair()
    public k e() {
        return tokenPair;
    }

    // unlink()
    public void c() {
        oauth2Token = null;
        tokenPair = null;
    }

    // isLinked()
    public boolean i() {
        return oauth2Token != null || tokenPair != null;
    }

    // startOAuth2Authentication(context)
    public void a(Context context) {
        AuthActivity.result = null;
        context.startActivity(new Intent(context, AuthActivity.class));
    }

    // authenticationSuccessful()
    public boolean a() {
        return AuthActivity.result != null;
    }

    // finishAuthentication()
    public void b() {
        if (AuthActivity.result == null) {
            throw new IllegalStateException("Dropbox sign-in has not finished");
        }
        oauth2Token = AuthActivity.result;
        AuthActivity.result = null;
    }
}
