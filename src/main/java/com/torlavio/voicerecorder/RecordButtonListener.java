/*
 * Toggles voice recording from one image button, using the button's tag as state: "start" begins a
 * recording and any other tag ends it. Each branch restarts CallRecordingService and broadcasts a
 * start or stop action to its Record_call_method receiver. It also swaps the icon and tag, resets
 * the saved time and notification flag in the default preferences, and drives the activity's
 * one-second timer through its handler. Both branches then refresh the app widgets.
 */
package com.torlavio.voicerecorder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

class RecordButtonListener implements View.OnClickListener {

	final VoiceRecActivity activity;
	final ImageButton button;
	
	RecordButtonListener(VoiceRecActivity activity, ImageButton button){
		this.activity = activity;
		this.button = button;
	}
	
	@Override
	public void onClick(View view) {
		
		// matches is a full regular-expression match, so the tag must be exactly "start"; anything
		// else takes the stop branch.
		if(this.button.getTag().toString().matches("start"))
		{
			VoiceRecActivity.timerText.setText(this.activity.defaultTime);
			VoiceRecActivity.recordStartTime = System.currentTimeMillis();
			// The first timer tick comes one second after recordStartTime is set.
			this.activity.timerHandler.postDelayed(this.activity.timerRunnable, 1000);
			// The service is stopped and started again, this time with VoiceRecType 0 in the new
			// intent.
			this.activity.stopService(new Intent(this.activity, CallRecordingService.class));
			Intent intentBackground = new Intent(this.activity, CallRecordingService.class);
			intentBackground.putExtra(this.activity.getString(R.string.VoiceRecType), 0);
			this.activity.startService(intentBackground);
			
			//broadcast an intent to start method record a call explicitly
			Intent intent = new Intent(this.activity, CallRecordingService.Record_call_method.class);
			intent.setAction(this.activity.getString(R.string.com_torlavio_record_call_start_method));
			this.activity.sendBroadcast(intent);
			
			Log.d(this.activity.getString(R.string.Service) + "2", this.activity.getString(R.string.Service_Explicitely));
			this.button.setImageResource(R.drawable.ic_dont_record);
			// Setting the tag here sends the next click to the stop branch.
			this.button.setTag(this.activity.getString(R.string.stop));
			
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString(this.activity.getString(R.string.time), this.activity.defaultTime);
			editor.putBoolean(this.activity.getString(R.string.isStoppedFromNotification), false);
			// apply writes the preferences asynchronously, so the click does not block.
			editor.apply();
		}
		else
		{
			// The service is restarted here with no VoiceRecType extra.
			this.activity.stopService(new Intent(this.activity, CallRecordingService.class));
			Intent intentBackground = new Intent(this.activity, CallRecordingService.class);
			this.activity.startService(intentBackground);
			
			//broadcast an intent to stop method record a call explicitly
			Intent intent = new Intent(this.activity, CallRecordingService.Record_call_method.class);
			intent.setAction(this.activity.getString(R.string.com_torlavio_record_call_stop_method));
			this.activity.sendBroadcast(intent);
			
			Log.d(this.activity.getString(R.string.Service), this.activity.getString(R.string.Service_Explicitely));
			
			this.button.setImageResource(R.drawable.ic_record_call);
			this.button.setTag(this.activity.getString(R.string.start));
			
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
			VoiceRecActivity.timerText.setText(this.activity.defaultTime);
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString(this.activity.getString(R.string.time), this.activity.defaultTime);
			editor.putBoolean(this.activity.getString(R.string.isStoppedFromNotification), false);
			editor.apply();
			// Stops the timer ticks and resets recordStartTime to 0.
			this.activity.timerHandler.removeCallbacks(this.activity.timerRunnable);
			VoiceRecActivity.recordStartTime = 0;
		}
		
		// Runs after either branch so the widgets match the new state.
		AppUtils.refreshWidgets(this.activity);
	}
}
