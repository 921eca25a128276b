package com.torlavio.voicerecorder;

import android.view.View;

class AddTodoClickListener implements View.OnClickListener {

    final AddTodoActivity activity;

    AddTodoClickListener(AddTodoActivity addTodoActivity) {
        this.activity = addTodoActivity;
    }

    @Override
    public void onClick(View view) {
        // The input text is read at click time and passed along with the clicked view.
        activity.handleInput(view, activity.inputText.getText().toString());
    }
}
