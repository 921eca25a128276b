/*
 * Screen that shows one record's heading and lets the user edit that record's remarks text.
 * Nothing is written until the save menu action is chosen. onCreate reads the record id and both
 * texts from the launching intent. The save action reloads that record from the database, writes
 * the new remarks back and closes the screen. The top ad banner follows the activity through
 * pause, resume and destroy.
 */
package com.torlavio.voicerecorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Edits the remarks of one record. AppUtils.openRemarksEditor passes the record id, the current
 * remarks (the folder field) and the name shown as heading (the time field).
 */
public class AddRemarksActivity extends AppCompatActivity {

    private AdBannerManager adHelper;
    private EditText remarksInput;
    /**
     * Id from the intent, or 0 when the extra is missing; saveRemarks looks the record up by this
     * value.
     */
    private int callRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_remarks);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adHelper = new AdBannerManager(this);
        adHelper.showTopBanner(this,R.id.add_remarks_id,R.string.ad_unit_id_Remarks);

        Intent i = getIntent();
        callRecordId = i.getIntExtra(getString(R.string.callRecordId), 0);

        TextView mobileText = (TextView) findViewById(R.id.textViewMobile);
        mobileText.setText(i.getStringExtra(getString(R.string.mobile)));

        remarksInput = (EditText) findViewById(R.id.editTextRemarks);
        remarksInput.setText(i.getStringExtra(getString(R.string.Remarks)));
    }

    /**
     * Reloads the record by id, puts the text into its remarks (folder) field and saves it, as
     * AppUtils.updateRecordName does for the name.
     */
    private void saveRemarks() {
        CallRecorderDatabase db = new CallRecorderDatabase(this);
        // The record is reloaded rather than rebuilt from the intent, so the update leaves its
        // other stored fields as they were.
        RecordItem record = db.findCallRecord(callRecordId);
        record.setFolder(remarksInput.getText().toString());
        db.updateCallRecord(record);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.todosave, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_todosave) {
            saveRemarks();
            // Leaving by back instead of this action drops the edit, since nothing is written in
            // onPause or onDestroy.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        adHelper.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        adHelper.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.resume();
    }
}
