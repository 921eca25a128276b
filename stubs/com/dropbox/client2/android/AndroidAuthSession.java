// Stand-in for Dropbox SDK v1 AndroidAuthSession: signs in through the stand-in AuthActivity.
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

public class AndroidAuthSession {
    private String oauth2Token;
    private AccessTokenPair tokenPair;

    /**
     * The key pair is dropped here, while the SDK's session keeps it to sign its requests.
     */
    public AndroidAuthSession(AppKeyPair appKeyPair) {
    }

    public void setOAuth2AccessToken(String token) {
        oauth2Token = token;
    }

    public void setAccessTokenPair(AccessTokenPair pair) {
        tokenPair = pair;
    }

    public String getOAuth2AccessToken() {
        return oauth2Token;
    }

    public AccessTokenPair getAccessTokenPair() {
        return tokenPair;
    }

    public void unlink() {
        oauth2Token = null;
        tokenPair = null;
    }

    public boolean isLinked() {
        return oauth2Token != null || tokenPair != null;
    }

    public void startOAuth2Authentication(Context context) {
        AuthActivity.result = null;
        context.startActivity(new Intent(context, AuthActivity.class));
    }

    public boolean authenticationSuccessful() {
        return AuthActivity.result != null;
    }

    public void finishAuthentication() {
        if (AuthActivity.result == null) {
            throw new IllegalStateException("Dropbox sign-in has not finished");
        }
        oauth2Token = AuthActivity.result;
        AuthActivity.result = null;
    }
}
