/*
 * Robolectric tests that drive a voice memo from its start through to its stop, from the record
 * screen, the notification's Stop action and the home-screen widget, then check the recorder, the
 * file on disk, the CallRecordInbox row and the posted notification. Each start or stop is a click
 * followed by runStartedServices, because the app only asks for services and nothing runs them
 * until that helper does. tick moves the main looper's clock so the app's one-second timer
 * advances. row and col read the database directly, and a null column value stands for "no such
 * recording". The tests share the static recording state of CallRecordingService, and the test
 * runner gives each test method a fresh application.
 */
package com.torlavio.voicerecorder;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// App classes follow the test clock (System.currentTimeMillis), so timers and durations are exact.
@Config(instrumentedPackages = "com.torlavio.voicerecorder")
public class RecordingTest {

    /**
     * The one application instance for this test method; every helper below reads and changes its
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only tests that call this can record; without it the start ends in the permission
     * notification that withoutPermissionNothingIsRecorded checks.
     */
    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the services the app asked for, as the system does, then delivers its broadcasts. */
    private void runStartedServices(Application app) throws Exception {
        Intent i;
        // Drains the started-service queue until it returns null, so a service started by another
        // service in the same pass is also run.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            // Builds the service from the class named in the intent, so one loop serves every
            // service the app starts; the raw Class cast is what lets a name looked up at runtime
            // go into buildService.
            Service s = (Service) Robolectric.buildService((Class) Class.forName(i.getComponent().getClassName()), i).get();
            // onCreate must come before onStartCommand, as the system orders them; the start id is
            // fixed at 1 and flags at 0.
            s.onCreate();
            s.onStartCommand(i, 0, 1);
        }
        // Idles the main looper only after every service has run, so broadcasts and posted work
        // see the final service state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the test clock run a little over the given seconds (the timer ticks drift a few ms). */
    private void tick(int seconds) {
        // The 1000L keeps the product a long; tick(2) runs the looper for 2100 ms, enough for two
        // timer ticks despite their drift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 100));
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private Cursor row(int id) {
        // Opens a new database helper on each call, so rows written by the app's own instance are
        // always visible here.
        SQLiteDatabase db = new CallRecorderDatabase(app).getReadableDatabase();
        // The id is passed as a bound argument rather than joined into the SQL text.
        Cursor c = db.rawQuery("SELECT * FROM CallRecordInbox WHERE CallRecordInbox_ID=?", new String[]{String.valueOf(id)});
        // The cursor is left on the first row, or past the end when the id has no row; the caller
        // must close it.
        c.moveToFirst();
        return c;
    }

    private String col(int id, String column) {
        try (Cursor c = row(id)) {
            // Returns null when the id has no row, which the tests use to prove that no recording
            // was made.
            return c.getCount() == 0 ? null : c.getString(c.getColumnIndexOrThrow(column));
        }
    }

    private ImageButton recordButton(VoiceRecActivity a) {
        return a.findViewById(R.id.imageButton4);
    }

    @Test
    public void inboxFabOpensRecordScreen() {
        // MainActivity is driven through postCreate and resume by hand, which the later click on
        // the floating button needs.
        MainActivity inbox = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .create().start().postCreate(null).resume().get();
        inbox.findViewById(R.id.fab).performClick();
        assertEquals(VoiceRecActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordButtonRecordsTwoMemosIntoInbox() throws Exception {
        grant();
        VoiceRecActivity screen = Robolectric.buildActivity(VoiceRecActivity.class).setup().get();
        recordButton(screen).performClick();
        runStartedServices(app);

        // The recorder is read from a static field of CallRecordingService, so it can be checked
        // after the service objects built above are gone.
        ShadowMediaRecorder mic = shadowOf(CallRecordingService.recorder);
        assertEquals(MediaRecorder.AudioSource.MIC, mic.getAudioSource());
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        assertTrue(new File(dir, ".nomedia").exists());
        String path = col(1, "StoredPath");
        // The expected name is the ContactName prefix, the row id, an underscore, the row's
        // CallDateTime and ".amr"; row 1 gives VoiceRecorder1_ followed by its CallDateTime.
        assertEquals(new File(dir, "VoiceRecorder1_" + col(1, "CallDateTime") + ".amr").getPath(), path);
        assertTrue(new File(path).exists());
        assertEquals(mic.getOutputPath(), path);
        assertEquals("VoiceRecorder1", col(1, "ContactName"));
        // While recording, id 1 is an ongoing notification whose first action is Stop; after the
        // stop the same id is replaced by the inbox summary.
        Notification recording = notification(1);
        assertEquals(app.getString(R.string.Stop), recording.actions[0].title.toString());
        assertTrue((recording.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        tick(2);
        assertEquals("00:00:02", ((TextView) screen.findViewById(R.id.textView9)).getText().toString());

        // Reopened while recording: stop state, timer running; stop from there.
        VoiceRecActivity again = Robolectric.buildActivity(VoiceRecActivity.class).setup().get();
        // A second screen opened during the recording reads the running state and starts in
        // "stop", so one click on it ends the memo.
        assertEquals("stop", recordButton(again).getTag());
        tick(1);
        assertEquals("00:00:03", ((TextView) again.findViewById(R.id.textView9)).getText().toString());
        recordButton(again).performClick();
        runStartedServices(app);

        // The stored duration adds the two ticks on the first screen to the one on the second: 2 +
        // 1 = 3 seconds.
        assertEquals("00:00:03", col(1, "Duration"));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
        assertFalse(CallRecordingService.isRecording);
        assertEquals("start", recordButton(again).getTag());
        Notification inbox = notification(1);
        assertEquals(app.getString(R.string.List, "1"), inbox.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Masking both flags shows that the summary can be cancelled by the user and is no longer
        // ongoing.
        assertEquals(Notification.FLAG_AUTO_CANCEL, inbox.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));

        // A second memo reuses the same screen; it gets row id 2, and the summary count goes from
        // 1 to 2.
        recordButton(again).performClick();
        runStartedServices(app);
        tick(1);
        recordButton(again).performClick();
        runStartedServices(app);
        assertEquals("00:00:01", col(2, "Duration"));
        assertTrue(new File(col(2, "StoredPath")).exists());
        assertEquals(app.getString(R.string.List, "2"), notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withoutPermissionNothingIsRecorded() throws Exception {
        VoiceRecActivity screen = Robolectric.buildActivity(VoiceRecActivity.class).setup().get();
        recordButton(screen).performClick();
        runStartedServices(app);

        // Without permission the service posts notification id 130, not the recording notification
        // on id 1.
        assertEquals(app.getString(R.string.PermissionRequiredTitle),
                notification(130).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertFalse(CallRecordingService.isRecording);
        assertNull(col(1, "StoredPath"));
        // The screen went to its stop state anyway; pressing again sends a stop that finds nothing.
        recordButton(screen).performClick();
        runStartedServices(app);
    }

    @Test
    public void notificationStopEndsRecordingAndResetsScreen() throws Exception {
        grant();
        VoiceRecActivity screen = Robolectric.buildActivity(VoiceRecActivity.class).setup().get();
        recordButton(screen).performClick();
        runStartedServices(app);
        tick(2);
        // A start that arrives while recording, as from a schedule, leaves the running one alone.
        app.sendBroadcast(new Intent(app, CallRecordingService.Record_call_method.class)
                .setAction(app.getString(R.string.com_torlavio_record_call_start_method)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(col(2, "StoredPath"));

        // Sends the Stop action's PendingIntent as a tap would; the looper must then idle for the
        // stop to be delivered.
        notification(1).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CallRecordingService.isRecording);
        assertEquals("00:00:02", col(1, "Duration"));
        assertEquals(app.getString(R.string.List, "1"), notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // One more tick lets the screen's timer see that recording has ended and reset both the
        // label and the "time" preference to zero.
        tick(1);
        assertEquals("start", recordButton(screen).getTag());
        assertEquals("00:00:00", ((TextView) screen.findViewById(R.id.textView9)).getText().toString());
        assertEquals("00:00:00", PreferenceManager.getDefaultSharedPreferences(app).getString("time", null));
    }

    @Test
    public void hundredAndFirstRecordingDropsOldestUnstarred() throws Exception {
        grant();
        CallRecorderDatabase db = new CallRecorderDatabase(app);
        File oldest = new File(app.getFilesDir(), "old2.amr");
        oldest.createNewFile();
        // Fills the table to 100 rows; row 1 has sync status 1 and the rest 0, and only row 2
        // points at a real file.
        for (int id = 1; id <= 100; id++) {
            RecordItem item = new RecordItem();
            item.setId(id);
            item.setPath(id == 2 ? oldest.getPath() : "none" + id);
            item.setSyncStatus(id == 1 ? 1 : 0);
            db.insertCallRecord(item);
        }
        VoiceRecActivity screen = Robolectric.buildActivity(VoiceRecActivity.class).setup().get();
        recordButton(screen).performClick();
        runStartedServices(app);
        // The memo recorded here is row 101, which takes the table over 100 rows and makes the app
        // prune.
        recordButton(screen).performClick();
        runStartedServices(app);

        // The oldest row with sync status 0, which is row 2, is removed together with its file,
        // while row 1 with status 1 stays; this brings the count back to 100.
        assertEquals(100, db.countUnsavedCallRecords());
        assertNull(col(2, "StoredPath"));
        assertFalse(oldest.exists());
        assertEquals("none1", col(1, "StoredPath"));
        assertTrue(new File(col(101, "StoredPath")).exists());
    }

    @Test
    public void widgetOpensAppAndSavedAndRecordsAndStops() throws Exception {
        grant();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Registers a widget instance with the given layout so that its views can be clicked like
        // real widget buttons.
        int id = shadowOf(manager).createWidget(CallRecordAppWidget.class, R.layout.call_record_app_widget);

        shadowOf(manager).getViewFor(id).findViewById(R.id.widget_title).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        shadowOf(manager).getViewFor(id).findViewById(R.id.widget_saved).performClick();
        Intent saved = shadowOf(app).getNextStartedActivity();
        // The Saved button opens LoginActivity, which then forwards on to SaveActivity when it is
        // set up with that intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, saved).setup().get();
        assertEquals(SaveActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The widget's record button starts and stops the same service as the screen does; a
        // second press after one tick stores "00:00:01".
        shadowOf(manager).getViewFor(id).findViewById(R.id.widget_record).performClick();
        runStartedServices(app);
        assertTrue(CallRecordingService.isRecording);
        assertTrue(new File(col(1, "StoredPath")).exists());
        tick(1);
        shadowOf(manager).getViewFor(id).findViewById(R.id.widget_record).performClick();
        runStartedServices(app);
        assertFalse(CallRecordingService.isRecording);
        assertEquals("00:00:01", col(1, "Duration"));
        tick(1);
        assertEquals("00:00:00", PreferenceManager.getDefaultSharedPreferences(app).getString("time", null));
    }
}
