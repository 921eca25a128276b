package com.torlavio.voicerecorder;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created per test instance on the same application, so it reads the rows that the activities
     * write.
     */
    private final CallRecorderDatabase db = new CallRecorderDatabase(app);

    @Before
    public void systemKnowsTheAlarmService() {
        // Without this mapping a bind to CallRecordService would never connect under Robolectric;
        // setupService creates the service and its binder is handed to every bind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CallRecordService.class),
                Robolectric.setupService(CallRecordService.class).onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private List<ScheduledAlarm> alarms() {
        // Lists every alarm still armed; a cancelled alarm no longer appears in it.
        return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The armed alarm that starts the given service for the given schedule id, or null. */
    private ScheduledAlarm alarm(Class<? extends Service> service, int id) {
        for (ScheduledAlarm a : alarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // The -1 default keeps an intent without the extra from matching id 0, which sleep
            // alarms use.
            if (i.getComponent().getClassName().equals(service.getName()) && i.getIntExtra("todolistID", -1) == id) {
                return a;
            }
        }
        // No armed alarm matched; the delete test relies on this null.
        return null;
    }

    /**
     * Fires an alarm as the system does: starts its service, then the services that one starts,
     * then its broadcasts (a ServiceController would deliver those first).
     */
    @SuppressWarnings("unchecked")
    private void fire(ScheduledAlarm a) throws Exception {
        // The alarm's own service is not in the started-service queue, so the first pass uses the
        // alarm's saved intent and later passes use the queue.
        Intent i = shadowOf(a.operation).getSavedIntent();
        do {
            Service s = Robolectric.buildService((Class<Service>) Class.forName(i.getComponent().getClassName()), i).get();
            s.onCreate();
            s.onStartCommand(i, 0, 1);
        } while ((i = shadowOf(app).getNextStartedService()) != null);
        // Idles once after the whole chain, so broadcasts arrive after every service has started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Calendar todayAt(int hour) {
        // Starts from the current time and zeroes everything below the hour, so it equals the
        // exact trigger times that the app computes; the result may already be in the past.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private ScheduleListActivity scheduleList() {
        return Robolectric.buildActivity(ScheduleListActivity.class).setup().get();
    }

    /** Add from the list's action bar; the form opens on now and ten minutes. */
    private ScheduleAddActivity openAdd(ScheduleListActivity list) {
        shadowOf(list).clickMenuItem(R.id.action_todo);
        // The intent sent by the menu click is what the form is built with, so the form sees the
        // same extras as in the app.
        return Robolectric.buildActivity(ScheduleAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private void fill(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    private ScheduleAddActivity save(ScheduleAddActivity form) {
        shadowOf(form).clickMenuItem(R.id.action_todosave);
        // Idling lets the save finish its posted work, such as toasts and binding to the
        // scheduler, before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private ScheduleAddActivity addSchedule(ScheduleListActivity list, String title, String minutes) {
        ScheduleAddActivity form = openAdd(list);
        fill(form, R.id.editTextSub, title);
        fill(form, R.id.editTextDes, title + " notes");
        fill(form, R.id.editTextMinutes, minutes);
        return save(form);
    }

    private void tapOption(ListView list, int row, String option) {
        // Tapping a row opens a dialog whose listOptions list holds the actions, and the option is
        // matched by its title text.
        list.performItemClick(null, row, row);
        ListView options = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listOptions);
        for (int i = 0; i < options.getCount(); i++) {
            if (((MenuListItem) options.getItemAtPosition(i)).getTitle().equals(option)) {
                options.performItemClick(null, i, i);
            }
        }
        // Runs whatever the chosen option posted, such as the delete and the list refresh, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sleepSwitchArmsNightlyAlarmsAndOffCancelsThem() {
        MainActivity inbox = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .create().start().postCreate(null).resume().get();
        // The scheduler's connection is queued before the integrity check: run up to it only.
        while (inbox.startupHelper.service == null) {
            // runOneTask stops once the scheduler's service is set; idle would also run every task
            // queued after it.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        CompoundButton sleep = ((NavigationView) inbox.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.switch1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        sleep.performClick();
        assertTrue(prefs.getBoolean("isSleepRecordingOn", false));
        AlertDialog passed = ShadowAlertDialog.getLatestAlertDialog();
        // Which branch runs depends on the real time of the test run compared with 22:00 today.
        if (passed == null) {
            // 22:00 is still ahead today: both daily alarms are armed at once.
            ScheduledAlarm start = alarm(NotifyRecordService.class, 0);
            ScheduledAlarm stop = alarm(NotifyRecordStopService.class, 0);
            assertEquals(todayAt(22).getTimeInMillis(), start.getTriggerAtMs());
            // The stop alarm comes eight hours after the start: 22:00 plus 8 × 3,600,000 ms is
            // 06:00 the next morning.
            assertEquals(todayAt(22).getTimeInMillis() + 8 * 3600_000L, stop.getTriggerAtMs());
            assertEquals(AlarmManager.INTERVAL_DAY, start.getIntervalMs());
            assertEquals(AlarmManager.INTERVAL_DAY, stop.getIntervalMs());
            // Sleep alarms carry VoiceRecType 2, which later shows up as version 2 on the recorded
            // row.
            assertEquals(2, shadowOf(start.operation).getSavedIntent().getIntExtra("VoiceRecType", 0));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.sleepRecMsg)));
        } else {
            // 22:00 has passed: the user is asked first (see sleepDialogArmsFromNowOrFromTomorrow).
            assertEquals(app.getString(R.string.sleepRecordInfo), shadowOf(passed).getMessage().toString());
            assertTrue(alarms().isEmpty());
        }

        // A second click turns the switch off, clears the preference and cancels both nightly
        // alarms.
        sleep.performClick();
        assertFalse(prefs.getBoolean("isSleepRecordingOn", true));
        assertTrue(alarms().isEmpty());
    }

    /** A screen with a connected scheduler, as MainActivity has once its bind is delivered. */
    private RecordScheduler boundScheduler(Activity host) {
        RecordScheduler scheduler = new RecordScheduler(host);
        // The bind is only delivered once the looper idles, so the scheduler is not usable until
        // this returns.
        scheduler.bind();
        shadowOf(Looper.getMainLooper()).idle();
        return scheduler;
    }

    @Test
    public void sleepDialogArmsFromNowOrFromTomorrow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecordScheduler scheduler = boundScheduler(host);
        Calendar start = todayAt(22);
        // Moves the window one day back, so it runs from yesterday's 22:00 to 06:00 today and has
        // certainly passed.
        start.add(Calendar.DAY_OF_MONTH, -1);
        Date end = new Date(start.getTimeInMillis() + 8 * 3600_000L);

        AppUtils.showSleepConfirmDialog(host, "", "", start, end, scheduler);
        // The positive button arms the alarms at the past times exactly as given.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start.getTimeInMillis(), alarm(NotifyRecordService.class, 0).getTriggerAtMs());
        assertEquals(end.getTime(), alarm(NotifyRecordStopService.class, 0).getTriggerAtMs());

        long yesterday = start.getTimeInMillis();
        AppUtils.showSleepConfirmDialog(host, "", "", start, end, scheduler);
        // The negative button rearms from tomorrow instead: the start moves by one day and the
        // count stays at two, so the alarms are replaced, not added.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, alarms().size());
        assertEquals(yesterday + AlarmManager.INTERVAL_DAY, alarm(NotifyRecordService.class, 0).getTriggerAtMs());
    }

    @Test
    public void sleepWindowIsFoundInAnyAppLanguage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecordScheduler scheduler = boundScheduler(host);
        // The default locale is saved and restored in finally, so the languages set here do not
        // leak into other tests.
        Locale chosen = Locale.getDefault();
        try {
            // AppUtils.setAppLanguage sets the default locale the window is computed in.
            for (String language : new String[]{"ja", "es"}) {
                Locale.setDefault(new Locale(language));
                AppUtils.scheduleSleepRecording(host, scheduler, true);
                // Either outcome shows that the window was worked out: the alarm is armed when
                // 22:00 is still ahead, or the passed-time dialog is shown.
                assertTrue(language, alarm(NotifyRecordService.class, 0) != null || ShadowAlertDialog.getLatestAlertDialog() != null);
            }
        } finally {
            Locale.setDefault(chosen);
        }
    }

    @Test
    public void scheduleListShowsRangesFiltersAndCapsAtThree() throws Exception {
        ScheduleListActivity list = scheduleList();
        addSchedule(list, "Lecture", "45");
        addSchedule(list, "Meeting", "10");
        addSchedule(list, "Interview", "30");
        // Opens the list again so that it reloads the three saved rows from the database.
        list = scheduleList();
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(3, rows.getCount());

        // Lecture was added first yet sits at position 2, so the list shows the newest schedule
        // first.
        Task lecture = (Task) rows.getItemAtPosition(2);
        TextView range = rows.getAdapter().getView(2, null, rows).findViewById(R.id.textViewDateTime);
        // The end is the start plus the minutes; a start of 10:00 AM with 45 minutes gives "10:45
        // AM" after the word To.
        Date end = new Date(new SimpleDateFormat("dd-MMM-yyyy hh:mm a").parse(lecture.getDateTime()).getTime() + 45 * 60_000L);
        assertEquals(lecture.getDateTime() + " " + app.getString(R.string.To) + " " + new SimpleDateFormat("hh:mm a").format(end),
                range.getText().toString());

        Menu bar = ((Toolbar) list.findViewById(R.id.action_bar)).getMenu();
        SearchView search = (SearchView) bar.findItem(R.id.action_search_Todo).getActionView();
        // setQuery without submitting is enough: the filter runs on the text change, and "meet"
        // leaves only Meeting.
        search.setQuery("meet", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getCount());
        assertEquals("Meeting", ((Task) rows.getItemAtPosition(0)).getTitle());

        // With three schedules a fourth add starts no activity and shows the upgrade message
        // instead.
        shadowOf(list).clickMenuItem(R.id.action_todo);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(app.getString(R.string.upgrade_Schedule_Max), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void addTwoSchedulesWithPickersThenEditOne() {
        ScheduleListActivity list = scheduleList();
        addSchedule(list, "Lecture", "45");

        ScheduleAddActivity form = openAdd(list);
        fill(form, R.id.editTextSub, "Meeting");
        fill(form, R.id.editTextDes, "weekly");
        form.findViewById(R.id.buttonDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The chosen date and time replace the form's default of now, which the first schedule
        // kept.
        date.updateDate(2031, Calendar.MARCH, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.buttonTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        fill(form, R.id.editTextMinutes, "20");
        save(form);
        assertTrue(form.isFinishing());

        Task meeting = db.findTodo(2);
        assertEquals("Meeting", meeting.getTitle());
        assertEquals("weekly", meeting.getDescription());
        assertEquals("14-Mar-2031 09:30 AM", meeting.getDateTime());
        // getHour holds the duration in minutes, 20 here, and the stop alarm below is that many
        // minutes after the start.
        assertEquals(20, meeting.getHour());
        assertEquals(1, meeting.getMonth());
        Calendar at = Calendar.getInstance();
        at.set(2031, Calendar.MARCH, 14, 9, 30, 0);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis(), alarm(NotifyRecordService.class, 2).getTriggerAtMs());
        assertEquals(at.getTimeInMillis() + 20 * 60_000L, alarm(NotifyRecordStopService.class, 2).getTriggerAtMs());
        // Two schedules, each with one start alarm and one stop alarm, give four.
        assertEquals(4, alarms().size());
        assertEquals(app.getString(R.string.Schedule_Rec_Msg) + " 14-Mar-2031 09:30 AM " + app.getString(R.string.To) + " 14-Mar-2031 09:50 AM",
                ShadowToast.getTextOfLatestToast());

        // Edit: tap the row, Options -> Edit; a new duration moves the stop alarm, no row is added.
        list = scheduleList();
        // Position 0 is Meeting, the newest row; editing it keeps id 2.
        tapOption(list.findViewById(R.id.listView), 0, app.getString(R.string.Edit));
        form = Robolectric.buildActivity(ScheduleAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        fill(form, R.id.editTextMinutes, "60");
        save(form);
        assertEquals(60, db.findTodo(2).getHour());
        assertEquals(2, db.getRecurringTodos().size());
        // Only the stop alarm moves, to 09:30 plus 60 minutes, and the total stays at four because
        // the edit replaces its alarms.
        assertEquals(at.getTimeInMillis() + 60 * 60_000L, alarm(NotifyRecordStopService.class, 2).getTriggerAtMs());
        assertEquals(4, alarms().size());

        // A second edit keeps one space between the date and the time.
        list = scheduleList();
        tapOption(list.findViewById(R.id.listView), 0, app.getString(R.string.Edit));
        // Saving without any change must store the same date-time text that was read back into the
        // form.
        save(Robolectric.buildActivity(ScheduleAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get());
        assertEquals("14-Mar-2031 09:30 AM", db.findTodo(2).getDateTime());
    }

    @Test
    public void formRefusesMissingFieldsWithTheirErrors() {
        ScheduleAddActivity form = openAdd(scheduleList());
        // The form checks the title first, then the description, then the minutes, and reports
        // only the first field that is missing.
        save(form);
        assertEquals(app.getString(R.string.error_field_title), ((EditText) form.findViewById(R.id.editTextSub)).getError().toString());
        fill(form, R.id.editTextSub, "Lecture");
        save(form);
        assertEquals(app.getString(R.string.error_invalid_msg), ((EditText) form.findViewById(R.id.editTextDes)).getError().toString());
        fill(form, R.id.editTextDes, "notes");
        // Both an empty duration and a zero duration are refused with the same error.
        for (String minutes : new String[]{"", "0"}) {
            fill(form, R.id.editTextMinutes, minutes);
            save(form);
            assertEquals(app.getString(R.string.Rec_Duration_error), ((EditText) form.findViewById(R.id.editTextMinutes)).getError().toString());
        }
        assertFalse(form.isFinishing());
        assertTrue(db.getRecurringTodos().isEmpty());
        // A refused form saves no row and arms no alarm.
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void deletingOneScheduleRemovesItsRowAndBothAlarms() {
        ScheduleListActivity list = scheduleList();
        addSchedule(list, "Lecture", "45");
        addSchedule(list, "Meeting", "10");
        list = scheduleList();
        ListView rows = list.findViewById(R.id.listView);

        // Position 1 is Lecture, row id 1, because the list shows the newest row first.
        tapOption(rows, 1, app.getString(R.string.Delete));
        assertNull(db.findTodo(1));
        assertEquals(1, rows.getCount());
        assertEquals("Meeting", ((Task) rows.getItemAtPosition(0)).getTitle());
        assertNull(alarm(NotifyRecordService.class, 1));
        assertNull(alarm(NotifyRecordStopService.class, 1));
        // Only Meeting's start and stop alarms remain.
        assertEquals(2, alarms().size());
    }

    @Test
    public void scheduledAlarmsRecordUnderTheTitleAndStop() throws Exception {
        ScheduleListActivity list = scheduleList();
        addSchedule(list, "Lecture", "45");
        addSchedule(list, "Meeting", "10");

        fire(alarm(NotifyRecordService.class, 2));
        assertTrue(CallRecordingService.isRecording);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The flag marks a recording that an alarm started rather than the user; the stop clears
        // it.
        assertTrue(prefs.getBoolean("Record_Started_By_Service", false));

        fire(alarm(NotifyRecordStopService.class, 2));
        assertFalse(CallRecordingService.isRecording);
        assertFalse(prefs.getBoolean("Record_Started_By_Service", true));
        // The service's one-second timer sees the stop, leaves the time at zero and ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:00", prefs.getString("time", null));
        // A zero next-task time means nothing is left queued on the main looper, so the timer did
        // not post itself again.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        MainActivity inbox = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .create().start().postCreate(null).resume().get();
        ListView rows = inbox.findViewById(R.id.listView3);
        assertEquals(1, rows.getCount());
        RecordItem row = (RecordItem) rows.getItemAtPosition(0);
        // The recording is named after the schedule title and a number, "Meeting1", and the row
        // keeps the schedule description.
        assertEquals("Meeting1", row.getTime());
        assertEquals("Meeting notes", row.getFolder());
        // Version 1 marks a recording started by a schedule; sleep recordings show 2.
        assertEquals(1, row.getVersion());
        assertTrue(row.getPath().endsWith("/Meeting1_" + row.getDate() + ".amr"));
    }

    @Test
    public void nightlyAlarmRecordsSleepOnlyWhileSwitchedOn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecordScheduler scheduler = boundScheduler(host);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("isSleepRecordingOn", true).commit();
        AppUtils.scheduleSleepRecording(host, scheduler, true);
        // When 22:00 has already passed, the dialog must be accepted before the alarms exist.
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        fire(alarm(NotifyRecordService.class, 0));
        assertTrue(CallRecordingService.isRecording);
        fire(alarm(NotifyRecordStopService.class, 0));
        assertFalse(CallRecordingService.isRecording);
        RecordItem row = (RecordItem) db.getUnsavedCallRecords().get(0);
        // A nightly recording is named SleepRecord followed by a number.
        assertEquals("SleepRecord1", row.getTime());
        assertEquals(2, row.getVersion());

        prefs.edit().putBoolean("isSleepRecordingOn", false).commit();
        // With the preference off, the same alarm still fires but records nothing, so the single
        // earlier row stays the only one.
        fire(alarm(NotifyRecordService.class, 0));
        assertFalse(CallRecordingService.isRecording);
        assertEquals(1, db.getUnsavedCallRecords().size());
    }
}
