/*
 * Click listener for the to-do time button that opens the time picker through the activity, seeded
 * with the button's current text.
 */
package com.torlavio.voicerecorder;

import android.view.View;

class AddTodoTimeClickListener implements View.OnClickListener {

    final AddTodoActivity activity;

    AddTodoTimeClickListener(AddTodoActivity addTodoActivity) {
        this.activity = addTodoActivity;
    }

    @Override
    public void onClick(View view) {
        // The time is read at click time, so the picker opens on the time the button shows.
        activity.showTimePicker(view, activity.timeButton.getText().toString());
    }
}
