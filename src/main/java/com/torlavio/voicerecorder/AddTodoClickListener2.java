package com.torlavio.voicerecorder;

import android.view.View;

class AddTodoClickListener2 implements View.OnClickListener {
    final AddTodoActivity activity;
    AddTodoClickListener2(AddTodoActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        // The title text is read at click time.
        activity.saveTodo(view, activity.titleInput.getText().toString());
    }
}
