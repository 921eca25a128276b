package com.torlavio.voicerecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

public class CallRecordingService$Record_call_method extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both recording and storage permissions must be granted. Otherwise a permission
        // notification with id 130 is posted and nothing is recorded.
        if ((android.support.v4.a.a_2.b(context, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED) && (android.support.v4.a.a_2.b(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED)) {
            // Assigned before any start or stop call, because both read prefs.
            CallRecordingService.prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String action = intent.getAction();
            if (action != null && !action.isEmpty()) {
                int recordtype = 0;

                if (intent.hasExtra(context.getString(R.string.VoiceRecType))) {
                    recordtype = intent.getIntExtra(context.getString(R.string.VoiceRecType), 0);
                }
                // Set before starting because type 1 recordings read it to find their task.
                // Defaults to 0 when the extra is absent.
                CallRecordingService.todoListId = intent.getIntExtra(context.getString(R.string.todolistID), 0);
                Log.d("calll", "hp");
                // String.matches treats the resource string as a regular expression and requires
                // the whole action to match it.
                if (action.matches(context.getString(R.string.com_torlavio_record_call_stop_method))) {
                    CallRecordingService.stopRecording(context);
                }
                if (action.matches(context.getString(R.string.com_torlavio_record_call_start_method))) {
                    CallRecordingService.startRecordingOfType(context, recordtype);
                }
            }
        } else {
            CallRecordingService.showNotification(context, context.getString(R.string.PermissionRequiredTitle), context.getString(R.string.PermissionRequiredNotifyMSG), 130, true, false, false);
        }
    }
}
