/*
 * Starts a login attempt from the keyboard when the action is the login id or IME_NULL, and
 * consumes it.
 */
package com.torlavio.voicerecorder;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
        if (actionId == R.id.login || actionId == EditorInfo.IME_NULL) {
            activity.attemptLogin();
            return true;
        }
        // Other actions are returned unhandled for default processing.
        return false;
    }
}
