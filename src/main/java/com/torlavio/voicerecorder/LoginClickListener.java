/*
 * Every click on the attached view starts the activity's login attempt.
 */
package com.torlavio.voicerecorder;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;
    LoginClickListener(LoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptLogin();
    }
}
