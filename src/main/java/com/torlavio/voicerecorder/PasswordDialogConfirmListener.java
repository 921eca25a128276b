/*
 * Confirms the set-password dialog. An empty password puts an error on the field and leaves the
 * dialog open. A non-empty password turns the login switch on and stores AppUtils.hashPassword of
 * the text, computed with a fresh 16-byte SecureRandom salt. It then marks login as enabled,
 * commits, and dismisses the dialog.
 */
package com.torlavio.voicerecorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.security.SecureRandom;

final class PasswordDialogConfirmListener implements View.OnClickListener {
    final TextView passwordField;
    final Context context;
    final SwitchCompat loginSwitch;
    final AlertDialog dialog;

    PasswordDialogConfirmListener(TextView t, Context ctx, SwitchCompat chk, AlertDialog dialog) {
        this.passwordField = t;
        this.context = ctx;
        this.loginSwitch = chk;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        View focusView = null;
        // Clears any error left by an earlier attempt before validating again.
        passwordField.setError(null);

        String pass = passwordField.getText().toString();
        boolean cancel = false;
        if (TextUtils.isEmpty(pass)) {
            passwordField.setError(context.getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            loginSwitch.setChecked(true);
            // Uses the static SettingsActivity.sharedPreferences, so that field must already be
            // assigned. SettingsItemClickListener assigns it just before it opens this dialog.
            SharedPreferences.Editor editor = SettingsActivity.sharedPreferences.edit();
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            editor.putString(context.getString(R.string.key), AppUtils.hashPassword(passwordField.getText().toString(), salt));
            editor.putBoolean(context.getString(R.string.isLoginEnabled), true);
            editor.commit();
            dialog.dismiss();
        }
    }
}
