package com.torlavio.voicerecorder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CallRecordingService extends Service {

    // Audio source for each index of the recorderSource preference
    static int[] audioSources = {4, 1, 5, 7, 6, 3, 2};
    /**
     * The fileExtention preference indexes this array, and startRecording uses the same index to
     * pick the output format: 0 AMR_NB with ".amr", 1 MPEG_4 with ".mp4", 2 THREE_GPP with ".3gp".
     */
    static String[] fileExtensions = {".amr", ".mp4", ".3gp"};
    /**
     * The one shared recorder. startRecording creates it, and stopRecording or a failed retry
     * releases it and sets it to null.
     */
    static MediaRecorder recorder;
    /**
     * Set in onStartCommand; showServiceNotification calls startForeground, stopForeground and
     * stopSelf on it.
     */
    private static CallRecordingService instance;
    /**
     * Guards both startRecording and stopRecording, so a repeated start or stop broadcast does
     * nothing.
     */
    static boolean isRecording = false;
    static int recordingState = 0;
    /**
     * Copied into the record's title when a recording is created.
     */
    static String callNumber = "";
    static String recordingDate = "";
    static String callerName = "";
    /**
     * Set when the record is created; stopRecording subtracts it from the current time to get
     * elapsedMillis.
     */
    static long startMillis;
    static long elapsedMillis;
    static String elapsedTime = "00:00:00";
    static int fileSize;
    /**
     * The last database id plus one. It is used in the file name and as the row id, and
     * stopRecording looks the row up by it before resetting it to 0.
     */
    static int recordingId;
    static RecordItem currentRecording;
    static boolean isStoppedFromNotification = false;
    static SharedPreferences prefs;

    /**
     * The same id is used for the foreground "Recording" notification and the inbox notification,
     * so the second replaces the first.
     */
    static int notificationId = 1;
    /**
     * Written by the receiver from an intent extra before startRecordingOfType reads it for record
     * type 1.
     */
    static int todoListId;

    /**
     * Turns milliseconds into "HH:MM:SS", each field padded to two digits, and also stores the
     * result in elapsedTime. Example: 3725000 ms is 3725 s, which gives 1 hour, 62 % 60 = 2
     * minutes and 5 seconds, so "01:02:05".
     */
    private static String formatDuration(float ms) {
        // Total minutes, reduced to the minutes within the hour at the later modulo step.
        long minutes = (long) (((ms / 1000) / 60));
        long hours = (long) (((ms / 1000) / 60) / 60);
        long seconds = (long) (ms / 1000) % 60L;


        String strSec = String.valueOf(seconds);
        if (seconds == 0)
            strSec = "00";
        if (seconds < 10 && seconds > 0)
            strSec = "0" + strSec;

        minutes %= 60;
        String strmin = String.valueOf(minutes);
        if (minutes == 0)
            strmin = "00";
        if (minutes < 10 && minutes > 0)
            strmin = "0" + strmin;

        hours %= 60;
        String strhr = String.valueOf(hours);
        if (hours == 0)
            strhr = "00";
        if (hours < 10 && hours > 0)
            strhr = "0" + strhr;

        String mls = String.valueOf(ms);
        if (mls.length() == 2)
            mls = "0" + mls;
        if (mls.length() <= 1)
            mls = "00";

        mls.substring(mls.length() - 3, mls.length() - 2);

        String duration = strhr + ":" + strmin + ":" + strSec;

        Log.v("time", "time is " + duration);

        elapsedTime = duration;
        return duration;
    }

    /**
     * Configures and starts the shared recorder, writing to currentRecording's path, so prefs and
     * currentRecording must already be set, which startRecordingOfType does. The source comes from
     * audioSources, indexed by the recorderSource preference (default index 1). The call does
     * nothing while a recording is running.
     */
    public static void startRecording(Context context) {
        if (false == isRecording) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(audioSources[prefs.getInt(context.getString(R.string.recorderSource), 1)]);
            // MediaRecorder requires the output format after the audio source and before the
            // encoder. An index outside 0 to 2 sets no format.
            switch (prefs.getInt(context.getString(R.string.fileExtention), 0)) {
                case 0:
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    break;
                case 1:
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    break;
                case 2:
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    break;
            }
            // The encoder is AMR_NB for every output format.
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            recorder.setOutputFile(currentRecording.getPath());

            // A prepare failure is only logged; it then shows up as an exception from start, which
            // leads to the retry below.
            try {
                recorder.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                recorder.start();
                isRecording = true;
            } catch (Exception e) {
                // Retry with the default audio source
                recorder.reset();
                // reset() put the recorder back in its initial state, so the whole setup is
                // repeated with only the audio source changed.
                recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                switch (prefs.getInt(context.getString(R.string.fileExtention), 0)) {
                    case 0:
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                        break;
                    case 1:
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        break;
                    case 2:
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        break;
                }
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                recorder.setOutputFile(currentRecording.getPath());

                try {
                    recorder.prepare();
                } catch (IllegalStateException e2) {
                    e2.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                // If this start also throws, the recorder is released and the exception reaches
                // the caller; startRecordingOfType catches it and shows it as a toast.
                try {
                    recorder.start();
                } catch (RuntimeException e3) {
                    recorder.release();
                    recorder = null;
                    throw e3;
                }
                // isRecording becomes true only after a start succeeds.
                isRecording = true;
            }
        }
    }

    /**
     * Acts only while recording. It updates the notification, computes the elapsed time, saves it
     * into the stored row, stops and releases the recorder, then clears the shared fields.
     */
    public static void stopRecording(Context context) {
        if (true == isRecording) {
            CallRecorderDatabase db = new CallRecorderDatabase(context);

            // When notifications are on, the inbox notification shows the unsaved count. Because
            // it is not a foreground notification, showServiceNotification also takes the service
            // out of the foreground and stops it. When notifications are off, the notification is
            // only cancelled.
            if (prefs.getBoolean(context.getString(R.string.enableNotification), true) == true) {
                showServiceNotification(context, context.getString(R.string.inbox), String.format(context.getString(R.string.List), String.valueOf(db.countUnsavedCallRecords())), notificationId, true, false, false);
            } else {
                cancelNotification(context, notificationId);
            }

            // Example: startMillis 10000 and a current time of 75000 give 65000 ms, which formats
            // as "00:01:05".
            elapsedMillis = System.currentTimeMillis() - startMillis;
            elapsedTime = formatDuration(elapsedMillis);

            // The row is read back by recordingId and updated with the duration, so this must
            // happen before recordingId is reset below.
            currentRecording = db.findCallRecord(recordingId);
            currentRecording.setDescription(elapsedTime);
            db.updateCallRecord(currentRecording);

            if (recorder != null) {
                try {
                    // stop() throws when the recorder received no valid data, for example right
                    // after starting. The exception is caught so that reset and release still run.
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recorder.reset();
                recorder.release();
                recorder = null;
            }

            isRecording = false;
            recordingDate = "";
            callerName = "";
            elapsedTime = "00:00:00";
            elapsedMillis = 0;
            startMillis = 0;
            recordingId = 0;

            // Writes true to the stored preference of this name, while startRecordingOfType sets
            // the static field of the same name to false.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean(context.getString(R.string.isStoppedFromNotification), true);
            editor.apply();
        }
    }


    /**
     * Posts a notification that opens LoginActivity. Unlike showServiceNotification, it never
     * touches the service's foreground state, so the receiver can use it, for example for the
     * permission notice.
     */
    static void showNotification(Context context, String title, String message, int id, boolean ongoing, boolean foreground, boolean show_stopbutton) {
        Intent notificationIntent = new Intent(context, LoginActivity.class);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final String CHANNEL_ID = "Torlavio voice Recorder";
        CharSequence name = context.getString(R.string.app_name);
        // IMPORTANCE_MAX is chosen on API level N and later; the channel that uses this value
        // exists only on O and later.
        int importance = NotificationManager.IMPORTANCE_NONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_MAX;
        }
        NotificationManager ms = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // From API level O a notification needs a channel, so one is created with a fixed id
        // before the builder is bound to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            ms.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setChannelId(CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.smallappicon);
            builder.setColor(Color.rgb(247, 67, 110));
        } else {
            builder.setSmallIcon(R.drawable.appicon);
        }

        builder.setWhen(0L).setContentTitle(title).setContentText(message).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setPriority(NotificationCompat.PRIORITY_MAX);

        builder.setContentIntent(intent);
        // Auto-cancel follows the ongoing argument, and the ongoing flag follows the foreground
        // argument.
        builder.setAutoCancel(ongoing);
        builder.setOngoing(foreground);
        ms.notify(id, builder.build());
    }

    private static void cancelNotification(Context context, int notifyId) {
        NotificationManager ms = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        ms.cancel(notifyId);
    }

    /**
     * recordType 2 runs only when sleep recording is enabled; all other types always run, unless a
     * recording is already running. prefs is assigned first because startRecording and
     * stopRecording read it.
     */
    static void startRecordingOfType(Context context, int recordType) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Example: with recordType 2 and isSleepRecordingOn false, or with a recording already
        // running, the method does nothing.
        if (!isRecording && (recordType != 2 || prefs.getBoolean(context.getString(R.string.isSleepRecordingOn), false) == true)) {

            try {
                // The storage folder comes from the storePath preference, defaulting to the app
                // name under external storage. mkdir creates only the last folder level.
                File voicerecord = new File(prefs.getString(context.getString(R.string.storePath), (Environment.getExternalStorageDirectory().toString()) + "/" + context.getString(R.string.app_name)));
                if (!voicerecord.exists()) {
                    voicerecord.mkdir();
                }
                // Creates an empty file in the storage folder, named by the nomedia string
                // resource. An IOException is only logged.
                File nomedia = new File(prefs.getString(context.getString(R.string.storePath), (Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name)) + "/"), context.getString(R.string.nomedia));
                if (!nomedia.exists()) {
                    nomedia.createNewFile();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // The date pattern contains colons; the file name step below replaces them if creating
            // the file fails.
            String formattedDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date());

            recordingDate = formattedDate;

            CallRecorderDatabase db = new CallRecorderDatabase(context);

            int lastId = db.getLastCallRecordId();
            // Example: a last id of 41 gives 42, so the file name becomes the prefix, 42, "_", the
            // date and ".amr" for extension index 0.
            recordingId = lastId + 1;

            startMillis = System.currentTimeMillis();
            String storePath = prefs.getString(context.getString(R.string.storePath), (Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name)));
            String fName;

            File f = new File(storePath);

            try {

                // Type 2 uses the sleep_record prefix, type 1 the to-do title and every other type
                // the VoiceRecorder prefix. Any exception while building the name falls back to
                // the VoiceRecorder prefix.
                if (recordType == 2) {
                    fName = context.getString(R.string.sleep_record) + recordingId + "_" + recordingDate + fileExtensions[prefs.getInt(context.getString(R.string.fileExtention), 0)];

                } else if (recordType == 1) {
                    Task todolist = db.findTodo(CallRecordingService.todoListId);
                    fName = todolist.getTitle() + recordingId + "_" + recordingDate + fileExtensions[prefs.getInt(context.getString(R.string.fileExtention), 0)];
                } else {
                    fName = context.getString(R.string.VoiceRecorder) + recordingId + "_" + recordingDate + fileExtensions[prefs.getInt(context.getString(R.string.fileExtention), 0)];

                }
            } catch (Exception e) {
                fName = context.getString(R.string.VoiceRecorder) + recordingId + "_" + recordingDate + fileExtensions[prefs.getInt(context.getString(R.string.fileExtention), 0)];

            }

            File file = new File(storePath + "/", fName);

            if (!f.exists()) {
                f.mkdir();
            }

            // An existing file with the same name is deleted so createNewFile makes a fresh empty
            // one. If it still returns false, the method returns without recording.
            if (file.exists()) {
                file.delete();
            }

            try {
                if (!file.createNewFile()) {
                    return;
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    // Some file systems reject ':' in file names
                    fName = fName.replace(":", ".");
                    file = new File(storePath + "/", fName);

                    if (!f.exists()) {
                        f.mkdir();
                    }

                    if (file.exists()) {
                        file.delete();
                    }

                    try {
                        if (!file.createNewFile()) {
                            return;
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        AppUtils.showToast(e1.getMessage(), context);
                        return;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    AppUtils.showToast(e2.getMessage(), context);
                    return;
                }
            }

            // The record is built and inserted before recording starts, so stopRecording can find
            // the row by recordingId.
            try {
                currentRecording = new RecordItem();
                currentRecording.setId(recordingId);
                currentRecording.setTitle(callNumber);
                currentRecording.setDate(recordingDate);
                currentRecording.setFolder("");
                // The version field stores the record type, and the record-type field receives
                // fileSize.
                currentRecording.setVersion(recordType);
                currentRecording.setPath(file.getAbsolutePath());
                currentRecording.setStatus(0);
                currentRecording.setRecordType(fileSize);
                currentRecording.setDescription(elapsedTime);
                currentRecording.setCloudKey("");


                // The time field gets the same prefix plus id as the file name. For a to-do
                // recording the folder is set to the to-do's description.
                if (recordType == 1) {
                    Task todolist = db.findTodo(CallRecordingService.todoListId);
                    currentRecording.setTime(todolist.getTitle() + recordingId);
                    currentRecording.setFolder(todolist.getDescription());
                } else if (recordType == 2) {
                    currentRecording.setTime(context.getString(R.string.sleep_record) + recordingId);
                    currentRecording.setFolder("");

                } else {
                    currentRecording.setTime(context.getString(R.string.VoiceRecorder) + recordingId);
                    currentRecording.setFolder("");

                }

                // If startRecording throws after this insert, the row stays inserted and the
                // message is shown as a toast.
                db.insertCallRecordAndTrim(currentRecording);
                startRecording(context);

                // A foreground notification with a Stop action; showServiceNotification calls
                // startForeground on the captured service.
                showServiceNotification(context, context.getString(R.string.app_name), context.getString(R.string.Recording), notificationId, false, true, true);
                isStoppedFromNotification = false;

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(e.getMessage(), context);
            }
        }
    }

    /**
     * Builds the same notification as showNotification. In foreground mode it adds a Stop or Start
     * action that sends a broadcast to Record_call_method, and it keeps the service in the
     * foreground. Otherwise it removes the foreground notification, posts this one as a normal
     * notification and stops the service. It needs instance, which is set in onStartCommand.
     */
    private static void showServiceNotification(Context context, String title, String message, int id, boolean ongoing, boolean foreground, boolean show_stopbutton) {
        Intent notificationIntent = new Intent(context, LoginActivity.class);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final String CHANNEL_ID = "Torlavio voice Recorder";
        CharSequence name = context.getString(R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_NONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_MAX;
        }
        NotificationManager ms = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            ms.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setChannelId(CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.smallappicon);
            builder.setColor(Color.rgb(247, 67, 110));
        } else {
            builder.setSmallIcon(R.drawable.appicon);
        }

        builder.setWhen(0L).setContentTitle(title).setContentText(message).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setPriority(NotificationCompat.PRIORITY_MAX);
        if (foreground == true) {
            if (show_stopbutton) {
                Intent stopIntent = new Intent(context, Record_call_method.class);
                // The receiver compares the incoming action with this same string resource to
                // choose stop or start.
                stopIntent.setAction(context.getString(R.string.com_torlavio_record_call_stop_method));
                PendingIntent pendingStopIntent = PendingIntent.getBroadcast(context, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(R.drawable.ic_dont_record_white, context.getString(R.string.Stop), pendingStopIntent);
            } else {
                Intent startIntent = new Intent(context, Record_call_method.class);
                startIntent.setAction(context.getString(R.string.com_torlavio_record_call_start_method));
                PendingIntent pendingStartIntent = PendingIntent.getBroadcast(context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(R.drawable.ic_record_call_white, context.getString(R.string.Start), pendingStartIntent);
            }
        }

        builder.setContentIntent(intent);
        builder.setAutoCancel(ongoing);
        builder.setOngoing(foreground);
        if (foreground == true)
            instance.startForeground(id, builder.build());
        else {
            // stopForeground(true) removes the foreground notification, and the notification is
            // then posted again under the same id as a normal one.
            instance.stopForeground(true);
            ms.notify(id, builder.build());
            instance.stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Call", "On Service Create");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int noob, int lol) {
        instance = this;
        return 1;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            Log.d("Call", "OnDestroy");
        } catch (Exception e) {
        }
    }

    /**
     * Handles the start and stop broadcasts. It proceeds only if neither the audio nor the storage
     * permission is denied; otherwise it posts a permission notification with id 130.
     */
    public static class Record_call_method extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED) && (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED)) {
                CallRecordingService.prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String action = intent.getAction();
                if (action != null && !action.isEmpty()) {
                    int recordtype = 0;

                    if (intent.hasExtra(context.getString(R.string.VoiceRecType))) {
                        // The record type defaults to 0, the VoiceRecorder type, when the extra is
                        // missing.
                        recordtype = intent.getIntExtra(context.getString(R.string.VoiceRecType), 0);
                    }
                    // Set before startRecordingOfType, which reads it for type 1 file names and
                    // folders.
                    CallRecordingService.todoListId = intent.getIntExtra(context.getString(R.string.todolistID), 0);
                    Log.d("calll", "hp");
                    // matches() treats the action resource as a regular expression that must match
                    // the whole action.
                    if (action.matches(context.getString(R.string.com_torlavio_record_call_stop_method))) {
                        CallRecordingService.stopRecording(context);
                    }
                    if (action.matches(context.getString(R.string.com_torlavio_record_call_start_method))) {
                        CallRecordingService.startRecordingOfType(context, recordtype);
                    }
                    // Refreshed after the start or stop, so widgets show the new isRecording state.
                    AppUtils.refreshWidgets(context);
                }
            } else {
                CallRecordingService.showNotification(context, context.getString(R.string.PermissionRequiredTitle), context.getString(R.string.PermissionRequiredNotifyMSG), 130, true, false, false);
            }
        }
    }

}
