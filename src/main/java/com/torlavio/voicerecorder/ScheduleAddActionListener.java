package com.torlavio.voicerecorder;

import android.view.View;

class ScheduleAddActionListener implements View.OnClickListener {
    final ScheduleAddActivity activity;

    ScheduleAddActionListener(ScheduleAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The description is read at click time and passed on as entered.
        String description = activity.descriptionInput.getText().toString();

        activity.addAction(view, description);

    }
}
