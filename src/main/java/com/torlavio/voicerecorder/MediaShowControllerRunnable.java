/*
 * Enables the activity's controller and shows it with timeout 0, which keeps it visible until it
 * is hidden. The show is skipped while the activity is finishing.
 */
package com.torlavio.voicerecorder;

class MediaShowControllerRunnable implements Runnable {
    final MediaActivity activity;
    MediaShowControllerRunnable(MediaActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.controller.setEnabled(true);
        try {
            if (!activity.isFinishing()) {
                activity.controller.show(0);
            }
        } catch (Exception e) {}
    }
}
