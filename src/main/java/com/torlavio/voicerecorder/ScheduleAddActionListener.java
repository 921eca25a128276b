package com.torlavio.voicerecorder;

import android.view.View;

class ScheduleAddActionListener implements View.OnClickListener {
    final ScheduleAddActivity activity;

    ScheduleAddActionListener(ScheduleAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The time is read at click time, so the picker opens on the time the button shows.
        String time = activity.timeButton.getText().toString();

        activity.showTimePicker(view, time);

    }
}
