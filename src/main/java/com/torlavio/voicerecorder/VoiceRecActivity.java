package com.torlavio.voicerecorder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 Activity used to display the recording screen
 */
public class VoiceRecActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * These fields are static, so they outlive this instance within the process.
     */
    static TextView timerText;
    static long recordStartTime = 0L;
    Handler timerHandler;
    private AdBannerManager adManager;

    String defaultTime = "00:00:00";

    Runnable timerRunnable = new RecordTimerTask(this);

    /**
     Formats the recording time
     @param time the time in milliseconds
     @return the formatted time as string in hh:mm:ss format
     */
    String getTimeFromMilliseconds(float time) {
        String h, m, s;

        long minutes = (long) ((time / 1000) / 60);
        long hours = (long) (((time / 1000) / 60) / 60);

        s = String.valueOf((long) (time / 1000) % 60);
        if ((long) (time / 1000) % 60 == 0) {
            s = "00";
        }
        if ((long) (time / 1000) % 60 < 10 && (long) (time / 1000) % 60 > 0) {
            s = "0" + s;
        }

        m = String.valueOf(minutes % 60);
        if (minutes % 60 == 0) {
            m = "00";
        }
        if ((minutes % 60 < 10) && (minutes % 60 > 0)) {
            m = "0" + m;
        }

        h = String.valueOf(hours % 60);

        if (hours % 60 == 0) {
            h = "00";
        }
        if (hours % 60 < 10 && hours % 60 > 0) {
            h = "0" + h;
        }

        String miliSec = String.valueOf(time);
        if (miliSec.length() == 2) {
            miliSec = "0" + miliSec;
        }
        if (miliSec.length() <= 1) {
            miliSec = "00";
        }
        miliSec.substring(miliSec.length() - 3, miliSec.length() - 2);

        Log.v("time1", "time is " + h + ":" + m + ":" + s);
        return h + ":" + m + ":" + s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        setContentView(R.layout.activity_voice_rec);

        adManager = new AdBannerManager(this);
        adManager.showTopBanner(this, R.id.voiceact, R.string.ad_unit_id_record);
        timerHandler = new Handler();
        timerText = (TextView) findViewById(R.id.textView9);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ImageButton b = (ImageButton) findViewById(R.id.imageButton4);
        // Any stored time other than "00:00:00" opens the button in its stop state and starts the
        // timer after 1 second. The pattern has no regex metacharacters, so matches() acts as an
        // exact comparison.
        if (!prefs.getString(getString(R.string.time), defaultTime).matches(defaultTime)) {
            b.setImageResource(R.drawable.ic_dont_record);
            b.setTag(getString(R.string.stop));
            timerHandler.postDelayed(timerRunnable, 1000);
        }
        b.setOnClickListener(new RecordButtonListener(this, b));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onDestroy() {
        adManager.destroy();
        // Pending timer runs are removed so that they cannot fire after the activity is destroyed.
        timerHandler.removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        adManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resume();
    }
}
