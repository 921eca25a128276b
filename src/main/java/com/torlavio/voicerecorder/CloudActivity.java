/*
 * Shows a list of cloud service menu entries from MenuItemFactory, handles clicks with
 * CloudItemClickListener and shows an ad banner at the top, passing pause, resume and destroy on
 * to the banner.
 */
package com.torlavio.voicerecorder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class CloudActivity extends android.support.v7.app.AppCompatActivity {

    SharedPreferences prefs;
    private AdBannerManager adBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);

        adBanner = new AdBannerManager(this);
        adBanner.showTopBanner(this, R.id.cloud_act_id, R.string.ad_unit_id_CLoud);


        ListView lv = (ListView) findViewById(R.id.listViewCloud);
        // The cast requires createCloudServiceMenu to return an ArrayList, or a ClassCastException
        // is thrown.
        lv.setAdapter(new MenuItemAdapter(this, R.layout.optiondetlayout, (ArrayList) MenuItemFactory.createCloudServiceMenu(this)));
        lv.setOnItemClickListener(new CloudItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity itself.
        adBanner.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        adBanner.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adBanner.resume();
    }

}
