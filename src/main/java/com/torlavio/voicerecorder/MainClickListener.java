package com.torlavio.voicerecorder;

import android.view.View;

/**
 * Opens the recording screen on click. It holds the activity for as long as it lives.
 */
class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity){

        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.openVoiceRec();
    }
}
