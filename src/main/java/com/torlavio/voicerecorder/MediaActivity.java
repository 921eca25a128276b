/*
 * Plays one recording: onCreate looks up a record by the id passed in the intent, fills the header
 * with its title, time, date, description, remarks and size, and prepares a MediaPlayer
 * synchronously from a file descriptor. onPrepared starts playback and attaches a controller that
 * drives the player through this activity's MediaPlayerControl methods. The player is a static
 * field, so the methods that touch it check for null, and back, the home button and onDestroy each
 * release it and clear the field.
 */
package com.torlavio.voicerecorder;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaActivity extends AppCompatActivity implements
        MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl {
    /**
     * Static, so it is shared across instances of this activity; set in onCreate and set to null
     * wherever it is released.
     */
    static MediaPlayer player;
    MediaController controller;
    /**
     * Created with the activity on the main thread, so its posts run on the main thread's queue.
     */
    private Handler handler = new Handler();
    private AdBannerManager adHelper;

    /**
     * This and the two seek methods always return true, so the controller enables pause and both
     * seek buttons.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        // A local file has no network buffering, so zero is reported.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Stops, resets and releases, then clears the field so the null check in onDestroy skips a
        // second release; an exception from a player in the wrong state is logged and back
        // handling still continues.
        try {
            if (player != null) {
                player.stop();
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        adHelper = new AdBannerManager(this);
        adHelper.showBottomBanner(this, R.id.media_act_id, R.string.ad_unit_id_Media);
        // The extra is read with default 0 and passed straight to findCallRecord as the lookup
        // key.
        int listPosition = getIntent()
                .getIntExtra(
                        getString(R.string.callRecordId),
                        0);
        CallRecorderDatabase mDatabaseHelper = new CallRecorderDatabase(this);
        RecordItem item = mDatabaseHelper.findCallRecord(listPosition);
        TextView CallerNamefield = (TextView) findViewById(R.id.med_textContact);
        CallerNamefield.setText((item.getTitle()));
        TextView CallerNumberField = (TextView) findViewById(R.id.textViewMed);
        // A null or empty time shows the New_Number string instead.
        if (item.getTime() != null && !item.getTime().matches("")) {
            CallerNumberField.setText(item.getTime());
        } else {
            CallerNumberField.setText(this.getString(R.string.New_Number));
        }

        TextView CallerDetailsField = (TextView) findViewById(R.id.med_textDuration);
        CallerDetailsField.setText((item.getDate() + "   " + item
                .getDescription()));
        // The remarks row is made visible and filled only when the folder text is non-empty.
        if (item.getFolder() != null && !item.getFolder().matches("")) {

            TextView CallerRemarksField = (TextView) findViewById(R.id.med_textViewRem);
            CallerRemarksField.setVisibility(View.VISIBLE);
            CallerRemarksField.setText((this.getString(R.string.Remarks) + ": " + item.getFolder()));
        }
        this.setTitle(item.getTime()+" "+item.getDate());
        ImageView callTypeField = (ImageView) findViewById(R.id.med_imageCallType);
        // Record type 0 shows the incoming icon; any other value shows the outgoing one.
        if (item.getRecordType() == 0) {
            callTypeField.setImageResource(R.drawable.incomimg);
        } else {
            callTypeField.setImageResource(R.drawable.outgoing);
        }
        FileInputStream fis = null;
        TextView recSizeInKb = (TextView) findViewById(R.id.textViewFileSize);
        File file = new File(item.getPath());
        // Integer division truncates at each step. Example: 5,242,880 bytes gives 5120 KB, which
        // is over 1024 so becomes 5 MB; 3,000,000,000 bytes gives 2,929,687 KB, then 2861 MB, then
        // 2 GB. A file that does not exist has length 0 and shows 0 KB.
        long file_size = file.length() / 1024; // Get size and
        // convert bytes into
        // Kb.
        recSizeInKb.setText(this.getString(R.string.File_Size) + ": " + String.valueOf(file_size) + " " + this.getString(R.string.KB));
        if (file_size > 1024) {
            file_size = file_size / 1024;
            recSizeInKb.setText(this.getString(R.string.File_Size) + ": " + String.valueOf(file_size) + " " + this.getString(R.string.MB));
        }
        if (file_size > 1024) {
            file_size = file_size / 1024;
            recSizeInKb.setText(this.getString(R.string.File_Size) + ": " + String.valueOf(file_size) + "  " + this.getString(R.string.GB));
        }

        // If the file cannot be opened, the user is told and fis stays null. The setDataSource call
        // below then throws inside the catch, and playback never starts.
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(e.getLocalizedMessage(), this);
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        try {
            player.setDataSource(fis.getFD());
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The player holds its own copy of the descriptor, so the stream can be closed now.
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Also ends playback when the screen goes without back or home, e.g. on rotation.
        if (player != null) {
            player.release();
            player = null;
        }
        adHelper.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button releases the player and finishes; every item, handled or not,
        // returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                if (player != null) {
                    player.release();
                    player = null;
                }
                finish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
        }
        adHelper.pause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback as soon as the file is ready, then binds a MediaPlayerController to this
        // activity's control methods and anchors it to the root view. Showing it is posted to the
        // handler, so it runs on a later pass of the main thread's queue rather than inside this
        // callback.
        controller = new MediaPlayerController(this, MediaActivity.this);
        mp.start();
        controller.setMediaPlayer(this);
        controller.setAnchorView(findViewById(R.id.media_act_id));
        controller.setEnabled(true);

        handler.post(new MediaShowControllerRunnable(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
        }
        adHelper.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void pause() {
        // This and the seek and start methods are called by the controller and forward to the
        // static player only while it exists.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void seekTo(int pos) {
        if (player != null) {
            player.seekTo(pos);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }
}
