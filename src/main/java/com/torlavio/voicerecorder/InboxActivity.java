/*
 * Lists every call record from CallRecorderDatabase through InboxRecordingAdapter, and shows a top
 * ad banner that is paused, resumed and destroyed along with the activity.
 */
package com.torlavio.voicerecorder;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class InboxActivity extends android.support.v7.app.AppCompatActivity {

	private AdBannerManager adManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox);

		adManager = new AdBannerManager(this);
		adManager.showTopBanner(this, R.id.inbox_act_id, R.string.ad_unit_id_Inbox);

		ListView recordList = (ListView) findViewById(R.id.listView);

		// Records are read only at creation, so records added later appear only when the activity
		// is created again.
		CallRecorderDatabase db = new CallRecorderDatabase(this);

		InboxRecordingAdapter adapter = new InboxRecordingAdapter(this,
				R.layout.inboxlayout,
				(ArrayList) db.getAllCallRecords());
		recordList.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		adManager.destroy();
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
