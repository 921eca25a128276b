package com.torlavio.voicerecorder;

import android.view.View;

class ScheduleAddSaveListener implements View.OnClickListener {
    final ScheduleAddActivity activity;

    ScheduleAddSaveListener(ScheduleAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The date is read at click time, so the picker opens on the date the button shows.
        String date = activity.dateButton.getText().toString();

        activity.showDatePicker(view, date);

    }
};
