/*
 * Enables the activity's minutes input only while the compound button is checked, and disables it
 * again when the button is unchecked.
 */
package com.torlavio.voicerecorder;

import android.widget.CompoundButton;

class AddTodoCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AddTodoActivity activity;

    AddTodoCheckListener(AddTodoActivity a) {
        this.activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.minutesInput.setEnabled(isChecked);
    }
}
