package com.torlavio.voicerecorder;

import android.view.View;

class ScheduleAddSaveListener implements View.OnClickListener {
    final ScheduleAddActivity activity;

    ScheduleAddSaveListener(ScheduleAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The title is read at click time, so the current field text is what gets saved.
        String title = activity.titleInput.getText().toString();

        activity.saveSchedule(view, title);

    }
};
