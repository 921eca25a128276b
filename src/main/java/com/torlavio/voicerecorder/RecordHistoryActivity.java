/*
 * Shows the call history for one phone number passed in the launch extras, with the matching
 * contact name above it and an ad banner on top. onCreate reads the number, fills the two header
 * views and leaves the list to AppUtils.setupHistoryList. The lifecycle methods forward pause,
 * resume and destroy to the banner manager.
 */
package com.torlavio.voicerecorder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

public class RecordHistoryActivity extends AppCompatActivity {

    private AdBannerManager adHelper;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_history);

        adHelper = new AdBannerManager(this);
        adHelper.showTopBanner(this,R.id.act_history,R.string.ad_unit_id_record);


        Bundle bundle = getIntent().getExtras();
        // The number is read under the mobile_no string key. The extras must be present, because
        // getExtras is dereferenced directly.
        String mobNo = bundle.getString(getString(R.string.mobile_no));

        listView = (ListView) findViewById(R.id.listViewHistory);
        TextView textContactName = (TextView) findViewById(R.id.textContactNameHistory);
        String contactName = AppUtils.getContactName(this, mobNo);

        // An empty name from getContactName means no contact matched, so the New_Number label is
        // shown instead.
        if (contactName.isEmpty())
            textContactName.setText(getString(R.string.New_Number));

        else
            textContactName.setText(contactName);

        TextView textContactMobile = (TextView) findViewById(R.id.textContactMobileHistory);

        textContactMobile.setText(mobNo);


        AppUtils.setupHistoryList(listView, this, mobNo);

    }

    protected void onDestroy() {
        adHelper.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                finish();
                break;

            default:
                break;
        }


        // Every item is reported as handled; only home acts, by closing the screen.
        return true;
    }


    @Override
    protected void onPause() {
        // The banner is paused before the activity pauses and resumed only after the activity has
        // resumed.
        adHelper.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.resume();
    }

}
