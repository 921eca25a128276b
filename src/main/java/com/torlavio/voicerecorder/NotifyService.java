/*
 * Posts a task reminder notification when the service is started with the notify flag, and handles
 * the two buttons on it. onStartCommand reads the task id, loads the task from
 * CallRecorderDatabase and passes its title and description to showNotification, which posts an
 * ongoing notification keyed by that id and then stops the service. The Snooze and Dismiss buttons
 * broadcast to Task_Reminder_Action with the same id. Snooze opens a system-overlay dialog of
 * snooze choices through showOptionsDialog, and Dismiss removes the notification through
 * cancelNotification. snoozeTask builds an AlarmTask for a moment a given number of minutes ahead
 * and runs it.
 */
package com.torlavio.voicerecorder;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotifyService extends Service {


    /**
     * Returned by onBind, so every client that binds gets this one instance.
     */
    private final IBinder binder = new NotifyServiceBinder(this);
    private static int defaultId = 129;
    /**
     * Shared across calls. Each call dismisses the earlier dialog and creates a new one, because a
     * dialog that was shown once takes no new content view.
     */
    static AlertDialog optionsDialog;

    /**
     * ID must be the id the notification was posted under. showNotification posts under the task
     * id, so passing the task id removes that task's reminder, even though it is ongoing.
     */
    public static void cancelNotification(Context c, int ID) {

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager =
                (NotificationManager) c.getApplicationContext().getSystemService(ns);

        mNotificationManager.cancel(ID);
    }

    /**
     * Reschedules task ID at the current time plus snoozeTimeInMin minutes and shows a toast. It
     * does not remove the posted notification itself.
     */
    public static void snoozeTask(Context c, int ID, int snoozeTimeInMin) {

        Calendar rightNow = Calendar.getInstance();
        // The final 1000L makes the product a long. For 15 minutes, 15 * 60 = 900, then 900 * 1000
        // = 900000 ms is added to now.
        long offset = rightNow.getTimeInMillis() + (snoozeTimeInMin * 60 * 1000L);
        rightNow.setTime(new Date(offset));

        AlarmTask task = new AlarmTask(c.getApplicationContext(), rightNow, ID, false, 0, false);
        // run is called directly, so the task executes on the caller's thread before the toast
        // appears.
        task.run();

        AppUtils.showToast(c.getString(R.string.snoozed), c.getApplicationContext());


    }

    /**
     * Called from a broadcast receiver, which has no activity window, so the dialog is shown as an
     * overlay window. From Android M that needs the overlay permission; without it only a long
     * toast appears and no dialog is built.
     */
    public static void showOptionsDialog(final Context context, String title, final int taskId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) { // checks if permission is granted

                String s = context.getString(R.string.app_name) + ":" + context.getString(R.string.EnableOverlay);

                Toast.makeText(context, s, Toast.LENGTH_LONG).show();

                return;
            }
        }

        // Closes the notification shade and other system dialogs so the overlay, opened from a
        // notification button, is not hidden behind them.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        if (optionsDialog != null)
            optionsDialog.dismiss();
        optionsDialog = new AlertDialog.Builder(context).create();

        optionsDialog.setTitle(title);

        // The window type has to be set before show(). From O, apps must use
        // TYPE_APPLICATION_OVERLAY for overlay windows; older releases take TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            optionsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            optionsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.optionslayout, null);

        optionsDialog.setView(v);

        ListView listOptions = (ListView) v.findViewById(R.id.listOptions);
        // The rows come from MenuItemFactory.createSnoozeMenu, cast to a raw ArrayList for the
        // adapter.
        MenuItemAdapter snoozeItemAdapter = new MenuItemAdapter(
                context, R.layout.optiondetlayout
                , (ArrayList) MenuItemFactory.createSnoozeMenu(context)
        );
        listOptions.setAdapter(snoozeItemAdapter);

        // Item clicks go to SnoozeItemClickListener together with the task id that came in with
        // the Snooze broadcast.
        listOptions.setOnItemClickListener(new SnoozeItemClickListener(context, taskId));
        optionsDialog.show();


    }

    /**
     * ID is the notification id and the request code of all three PendingIntents. Each task
     * therefore gets its own notification and intents, and a second reminder for the same task
     * replaces the first.
     */
    private void showNotification(String title, String msg, int ID) {

        Intent notifyIntent = new Intent(this, LoginActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, ID,
                notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String name = getString(R.string.app_name);
        // Channels exist only from O, where the check below has already raised the value to
        // IMPORTANCE_MAX. IMPORTANCE_NONE therefore never reaches a channel, and below O the value
        // is not used.
        int importance = NotificationManager.IMPORTANCE_NONE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            importance = NotificationManager.IMPORTANCE_MAX;

        // Sound is on when the preference has never been set. From O the channel's sound is used
        // and cannot change once created, so silent reminders get a channel of their own.
        boolean withSound = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean(getString(R.string.notificationWithSound), true);
        String id = withSound ? "task_reminders" : "task_reminders_silent";

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            if (!withSound)
                notificationChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mBuilder;

        // From O a notification needs a channel id to be shown; older releases use the plain
        // constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(this, id)
                    .setChannelId(id);
        } else
            mBuilder = new NotificationCompat.Builder(this);


        // From Lollipop the status-bar icon is drawn from its alpha only and tinted with the set
        // color. That is why a separate small icon and a color are used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.smallappicon);
            mBuilder.setColor(Color.rgb(247, 67, 110));
        } else {
            mBuilder.setSmallIcon(R.drawable.appicon);
        }

        mBuilder.setWhen(0)
                .setContentTitle(title)
                .setContentText(msg)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX);


        // Snooze and Dismiss share request code ID but differ in action. Intents that differ in
        // action yield distinct PendingIntents, so neither replaces the other. FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing one.
        Intent snoozeIntent = new Intent(this, Task_Reminder_Action.class);
        snoozeIntent.setAction(getString(R.string.com_torlavio_task_snooze));
        snoozeIntent.putExtra(getString(R.string.todolistID), ID);
        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(this, ID, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.addAction(R.drawable.ic_alarm_snooze_white, getString(R.string.snooze), snoozePendingIntent);

        Intent dismissIntent = new Intent(this, Task_Reminder_Action.class);
        dismissIntent.setAction(getString(R.string.com_torlavio_task_dismiss));
        dismissIntent.putExtra(getString(R.string.todolistID), ID);
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(this, ID, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.addAction(R.drawable.ic_delete_white, getString(R.string.dismiss), dismissPendingIntent);

        // An ongoing notification cannot be swiped away, so it stays until the Dismiss action
        // calls cancelNotification.
        mBuilder.setOngoing(true);


        mBuilder.setContentIntent(pendingIntent);


        // Before O the notification itself carries the sound.
        if (withSound) {

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(sound);
        }


        mNotificationManager.notify(ID, mBuilder.build());

        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Only starts carrying the INTENT_NOTIFY flag post anything. The task id falls back to 0
        // when absent, and if findTodo returns no task nothing is shown.
        if (intent.getBooleanExtra(getString(R.string.INTENT_NOTIFY), false)) {

            int ID = intent.getIntExtra(getString(R.string.todolistID), 0);

            CallRecorderDatabase storageHandler = new CallRecorderDatabase(this);
            Task task = storageHandler.findTodo(ID);


            if (task != null) {
                Log.d("todonoti", "onStartCommand: " + ID);
                showNotification(getString(R.string.Your_Task) + ": " + task.getTitle(), task.getDescription(), ID);
            }

        }

        // Also ends a start that posted nothing. The system will not restart the service after a
        // kill, so a stale reminder is not reposted.
        stopSelf();
        return START_NOT_STICKY;
    }

    public static class Task_Reminder_Action extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            int taskId = intent.getIntExtra(context.getString(R.string.todolistID), 0);

            // String.matches treats the resource string as a regular expression that must match
            // the whole action. The two checks are separate ifs, not an else chain.
            if (action.matches(context.getString(R.string.com_torlavio_task_snooze))) {

                NotifyService.showOptionsDialog(context, context.getString(R.string.Options), taskId);
            }

            if (action.matches(context.getString(R.string.com_torlavio_task_dismiss))) {

                NotifyService.cancelNotification(context, taskId);

            }
        }
    }

}
