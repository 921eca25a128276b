/*
 * A media controller that ignores normal hide requests and stays on screen. The back key hides it
 * through the base class, releases the shared player and finishes the activity.
 */
package com.torlavio.voicerecorder;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

class MediaPlayerController extends MediaController {

    final MediaActivity activity;

    MediaPlayerController(MediaActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    // Keep the controller visible; it is only hidden when leaving with the back key
    @Override
    public void hide() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            super.hide();

            // The static player is set to null after release so that other code sees it is gone.
            if (MediaActivity.player != null) {
                MediaActivity.player.release();
                MediaActivity.player = null;
            }

            activity.finish();
        }
        return super.dispatchKeyEvent(event);
    }
}
