/*
 * Click listener for the to-do date button that opens the date picker through the activity, seeded
 * with the button's current text.
 */
package com.torlavio.voicerecorder;

import android.view.View;

class AddTodoDateClickListener implements View.OnClickListener {
    final AddTodoActivity activity;
    AddTodoDateClickListener(AddTodoActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        // The date is read at click time, so the picker opens on the date the button shows.
        activity.showDatePicker(view, activity.dateButton.getText().toString());
    }
}
