/*
 * Toggles whether the password field's text is masked. A checked button shows the text plainly,
 * and an unchecked one applies password masking.
 */
package com.torlavio.voicerecorder;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.TextView;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final TextView passwordField;

    PasswordVisibilityListener(TextView t) {
        this.passwordField = t;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            // HideReturnsTransformationMethod shows the characters as typed instead of as dots.
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

}
