/*
 * Robolectric tests of the to-do feature: listing and colouring one-time tasks, searching, adding
 * and editing with reminder alarms, field validation, status changes, and the reminder
 * notification with snooze and dismiss. Tasks are seeded straight into CallRecorderDatabase. As
 * the assertions read them back, rank 1 marks a reminder, hour holds its minutes before the due
 * time, and a nonzero month keeps a task off the one-time list. Reminders are armed by running
 * AlarmTask and are found again through each PendingIntent's request code, which equals the task
 * id. Unlike the start-up tests, most of these idle the main looper so that dialog fragments and
 * button clicks take effect.
 */
package com.torlavio.voicerecorder;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.MenuBuilder;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CallRecorderDatabase db;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        db = new CallRecorderDatabase(app);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Any bind to CallRecordService gets a real binder from a service set up here, so the
        // activities that bind it work without a running system.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CallRecordService.class),
                Robolectric.setupService(CallRecordService.class).onBind(null));
    }

    private Task seed(int id, String title, String description, String status, int reminderMin) {
        Task t = new Task();
        t.setId(id);
        t.setTitle(title);
        t.setDescription(description);
        t.setDateTime("24-Dec-2031 18:30");
        t.setYear(24);
        t.setStatus(status);
        // A positive minute count turns the reminder on and is stored in hour; zero leaves rank 0.
        t.setRank(reminderMin > 0 ? 1 : 0);
        t.setHour(reminderMin);
        db.insertTodo(t);
        return t;
    }

    /** Arms a to-do reminder the way RecordScheduler.scheduleRecord(…, 0) does and returns its alarm. */
    private ScheduledAlarm armReminder(int id) {
        // The task runs synchronously. The alarm is then found by its request code, which is the
        // task id, and null is returned when none was scheduled.
        new AlarmTask(app, Calendar.getInstance(), id, false, 0, false).run();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            if (shadowOf(alarm.operation).getRequestCode() == id) return alarm;
        return null;
    }

    private void idle() {
        // This runs the queued main-looper messages, such as fragment transactions and dialog
        // button handling.
        shadowOf(getMainLooper()).idle();
    }

    private AddTodoActivity openAddTodo(TODOActivity todos) {
        shadowOf(todos).clickMenuItem(R.id.action_todo);
        // The add screen is built from the intent the menu action started, then idled so its
        // fragments attach.
        AddTodoActivity add = Robolectric.buildActivity(AddTodoActivity.class, shadowOf(todos).getNextStartedActivity()).setup().get();
        idle();
        return add;
    }

    private void tapChangeStatus(ListView list, int row) {
        shadowOf(list).performItemClick(row);
        // A row click opens the options dialog, where item 1 is the status change.
        shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listOptions)).performItemClick(1);
    }

    private void press(int button) {
        // Idling after the click lets the dialog's handler deliver it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private int colourAt(ListView list, int row) {
        // The status colour is the background ColorDrawable of the row's status image, read from a
        // freshly inflated row.
        return ((ColorDrawable) list.getAdapter().getView(row, null, list).findViewById(R.id.imageviewStatus).getBackground()).getColor();
    }

    @Test
    public void drawerOpensTheOneTimeTodosWithStatusColoursAndSearchFiltersThem() {
        seed(1, "Buy milk", "corner shop", null, 0);
        seed(2, "Call Anna", "about the trip", "Done", 0);
        seed(3, "Pay rent", "before Friday", "In Progress", 0);
        seed(4, "Old plan", "dropped", "Cancel", 0);
        Task schedule = seed(5, "Lecture", "record it", null, 0);
        // A nonzero month turns this task into a schedule, which is why only four of the five
        // seeded tasks are listed.
        schedule.setMonth(1);
        db.updateTodo(schedule);

        // Integrity check stays queued: nothing below idles the main looper.
        MainActivity inbox = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        inbox.onNavigationItemSelected(((NavigationView) inbox.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_todo));
        TODOActivity todos = Robolectric.buildActivity(TODOActivity.class, shadowOf(inbox).getNextStartedActivity())
                .create().start().postCreate(null).resume().get();

        ListView list = todos.findViewById(R.id.listView);
        // The list is ordered by descending id: ids 4, 3, 2 and 1 have statuses Cancel, In
        // Progress, Done and none, hence red, yellow, green and black.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Old plan", ((Task) list.getItemAtPosition(0)).getTitle());
        assertEquals(ContextCompat.getColor(app, R.color.colorRed), colourAt(list, 0));
        assertEquals(ContextCompat.getColor(app, R.color.colorYellow), colourAt(list, 1));
        assertEquals(ContextCompat.getColor(app, R.color.colorGreen), colourAt(list, 2));
        assertEquals(ContextCompat.getColor(app, R.color.colorBlack), colourAt(list, 3));

        MenuBuilder menu = new MenuBuilder(todos);
        todos.onCreateOptionsMenu(menu);
        // The options menu is built on a standalone MenuBuilder so the SearchView can be taken
        // from the search action.
        SearchView search = (SearchView) menu.findItem(R.id.action_search_Todo).getActionView();
        // "TRIP" matches the description "about the trip", so the filter ignores case and looks at
        // descriptions too.
        search.setQuery("TRIP", false);
        assertEquals(1, list.getCount());
        assertEquals("Call Anna", ((Task) list.getItemAtPosition(0)).getTitle());
        search.setQuery("", false);
        assertEquals(4, list.getCount());
    }

    @Test
    public void addItemSavesATodoWithItsReminderAndEditCancelsIt() {
        // The 12-hour format makes the saved time read "06:30 PM".
        ShadowSettings.set24HourTimeFormat(false);
        seed(1, "Buy milk", "corner shop", null, 0);
        seed(2, "Pay rent", "before Friday", null, 0);
        ActivityController<TODOActivity> listScreen = Robolectric.buildActivity(TODOActivity.class).setup();
        TODOActivity todos = listScreen.get();
        AddTodoActivity add = openAddTodo(todos);

        ((EditText) add.findViewById(R.id.editTextSub)).setText("Dentist");
        ((EditText) add.findViewById(R.id.editTextDes)).setText("Bring the card");
        add.findViewById(R.id.buttonDate).performClick();
        idle();
        // The date dialog is reached through its fragment, which is found by the datePicker tag.
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) add.getSupportFragmentManager()
                .findFragmentByTag(add.getString(R.string.datePicker))).getDialog();
        date.updateDate(2031, Calendar.DECEMBER, 24);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.buttonTime).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ((DialogFragment) add.getSupportFragmentManager()
                .findFragmentByTag(add.getString(R.string.timePicker))).getDialog();
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        EditText minutes = add.findViewById(R.id.editTextMinutes);
        // The minutes field stays disabled until the reminder checkbox is ticked.
        assertFalse(minutes.isEnabled());
        add.findViewById(R.id.checkbox).performClick();
        assertTrue(minutes.isEnabled());
        minutes.setText("15");
        TextView save = add.findViewById(R.id.action_todosave);
        assertEquals(app.getString(R.string.Save), save.getText().toString());
        // Here the save is a click on the action view; the edit below uses the menu item with the
        // same id.
        save.performClick();

        assertTrue(add.isFinishing());
        // The new task gets id 3, after the two seeded ones.
        Task saved = db.findTodo(3);
        assertEquals("Dentist", saved.getTitle());
        assertEquals("Bring the card", saved.getDescription());
        assertEquals("24-Dec-2031 06:30 PM", saved.getDateTime());
        assertEquals(12, saved.getYear());
        assertEquals(1, saved.getRank());
        // Rank 1 and hour 15 record a reminder 15 minutes before the task; month 0 and a null
        // status mark an open one-time to-do.
        assertEquals(15, saved.getHour());
        assertEquals(0, saved.getMonth());
        assertNull(saved.getStatus());
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm fires at 18:30 minus 15 minutes, which is 18:15 on the chosen day.
        assertEquals(new GregorianCalendar(2031, Calendar.DECEMBER, 24, 18, 15).getTimeInMillis(), alarm.triggerAtTime);
        // The PendingIntent's request code is the task id, so one task never holds two alarms.
        assertEquals(3, shadowOf(alarm.operation).getRequestCode());
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyService.class.getName(), fires.getComponent().getClassName());
        assertEquals(3, fires.getIntExtra(app.getString(R.string.todolistID), 0));
        // The alarm starts NotifyService with the task id and the notify flag set.
        assertTrue(fires.getBooleanExtra(app.getString(R.string.INTENT_NOTIFY), false));
        assertEquals("Reminder set for 24-Dec-2031 06:15 PM", ShadowToast.getTextOfLatestToast());

        // Back on the list (onResume reloads it): Options → Edit on the new row, untick the reminder.
        listScreen.pause().resume();
        ListView list = todos.findViewById(R.id.listView);
        assertEquals("Dentist", ((Task) list.getItemAtPosition(0)).getTitle());
        shadowOf(list).performItemClick(0);
        // Options item 0 is Edit, which opens AddTodoActivity for the chosen task.
        shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listOptions)).performItemClick(0);
        AddTodoActivity edit = Robolectric.buildActivity(AddTodoActivity.class, shadowOf(todos).getNextStartedActivity()).setup().get();
        idle();
        // The edit screen is filled from the stored date and time and the reminder minutes.
        assertEquals("06:30 PM", edit.timeButton.getText().toString());
        assertEquals("15", ((EditText) edit.findViewById(R.id.editTextMinutes)).getText().toString());
        ((EditText) edit.findViewById(R.id.editTextSub)).setText("Dentist at 6");
        // Unticking the checkbox turns the reminder off for this save.
        edit.findViewById(R.id.checkbox).performClick();
        shadowOf(edit).clickMenuItem(R.id.action_todosave);

        Task edited = db.findTodo(3);
        assertEquals("Dentist at 6", edited.getTitle());
        assertEquals("24-Dec-2031 06:30 PM", edited.getDateTime());
        // The edit updates task 3 in place, so there are still three to-dos, and turning the
        // reminder off cancels its alarm.
        assertEquals(0, edited.getRank());
        assertEquals(3, db.getOneTimeTodos().size());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void emptyTitleDescriptionOrReminderMinutesAreRefused() {
        seed(1, "Buy milk", "corner shop", null, 0);
        AddTodoActivity add = openAddTodo(Robolectric.buildActivity(TODOActivity.class).setup().get());
        EditText title = add.findViewById(R.id.editTextSub);
        EditText description = add.findViewById(R.id.editTextDes);
        EditText minutes = add.findViewById(R.id.editTextMinutes);

        // Each save stops at the first empty field, in order: title, then description, then the
        // minutes when a reminder is on.
        shadowOf(add).clickMenuItem(R.id.action_todosave);
        assertEquals(add.getString(R.string.error_field_title), title.getError().toString());
        title.setText("Dentist");
        shadowOf(add).clickMenuItem(R.id.action_todosave);
        assertNull(title.getError());
        assertEquals(add.getString(R.string.error_invalid_msg), description.getError().toString());
        description.setText("Bring the card");
        add.findViewById(R.id.checkbox).performClick();
        minutes.setText("");
        shadowOf(add).clickMenuItem(R.id.action_todosave);
        assertEquals(add.getString(R.string.Rec_Duration_error), minutes.getError().toString());

        assertFalse(add.isFinishing());
        // A refused save inserts nothing and keeps the screen open.
        assertEquals(1, db.getOneTimeTodos().size());
    }

    @Test
    public void statusChangesAreStoredAndCancelCancelsTheReminder() {
        seed(1, "Buy milk", "corner shop", null, 0);
        seed(2, "Dentist", "Bring the card", null, 15);
        seed(3, "Pay rent", "before Friday", null, 0);
        // A live alarm for task 2 lets the test check that Cancel removes it.
        assertNotNull(armReminder(2));
        TODOActivity todos = Robolectric.buildActivity(TODOActivity.class).setup().get();
        ListView list = todos.findViewById(R.id.listView);

        // With descending ids, row 2 is task 1 and row 1 is task 2. Neutral marks In Progress,
        // positive marks Done, and negative asks to cancel.
        tapChangeStatus(list, 2);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("In Progress", db.findTodo(1).getStatus());
        assertEquals(ContextCompat.getColor(app, R.color.colorYellow), colourAt(list, 2));

        tapChangeStatus(list, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Done", db.findTodo(1).getStatus());
        assertEquals(ContextCompat.getColor(app, R.color.colorGreen), colourAt(list, 2));

        tapChangeStatus(list, 1);
        press(DialogInterface.BUTTON_NEGATIVE);
        // Cancel asks for confirmation first, and the status stays unchanged until that is
        // accepted.
        assertEquals(app.getString(R.string.ConfirmCancel), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(db.findTodo(2).getStatus());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Cancel", db.findTodo(2).getStatus());
        assertEquals(ContextCompat.getColor(app, R.color.colorRed), colourAt(list, 1));
        // Confirming the cancel also removes the task's reminder alarm, while the untouched task 3
        // keeps a null status.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertNull(db.findTodo(3).getStatus());

        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // A cancelled or done row only shows a toast; no new options dialog appears, so the latest
        // dialog stays the same object.
        shadowOf(list).performItemClick(1);
        assertEquals(app.getString(R.string.TaskCanceled), ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(2);
        assertEquals(app.getString(R.string.TaskCompleted), ShadowToast.getTextOfLatestToast());
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reminderNotificationSnoozesThroughTheChooserAndDismisses() {
        seed(1, "Buy milk", "corner shop", null, 0);
        seed(2, "Dentist", "Bring the card", null, 15);
        ScheduledAlarm alarm = armReminder(2);
        // The overlay permission lets the snooze chooser appear as a dialog from a receiver.
        ShadowSettings.setCanDrawOverlays(true);

        // Starting the service with the alarm's intent posts a notification whose id is the task
        // id, 2.
        Robolectric.buildService(NotifyService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(2);
        assertEquals("Your task: Dentist", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bring the card", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("task_reminders", n.getChannelId());
        // Sound is on unless the notificationWithSound preference is false, so the channel carries
        // a sound.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()).getSound());
        assertEquals("Snooze", n.actions[0].title.toString());
        assertEquals("Dismiss", n.actions[1].title.toString());

        // A chooser left with back for another task does not take over this one.
        new NotifyService.Task_Reminder_Action().onReceive(app, new Intent(shadowOf(n.actions[0].actionIntent).getSavedIntent())
                .putExtra(app.getString(R.string.todolistID), 1));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Snooze for task 2 opens its own chooser, which must be showing.
        new NotifyService.Task_Reminder_Action().onReceive(app, shadowOf(n.actions[0].actionIntent).getSavedIntent());
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(chooser.isShowing());
        ListView choices = chooser.findViewById(R.id.listOptions);
        assertEquals(5, choices.getAdapter().getCount());
        // The time is taken just before the pick, and the check below allows a 1000 ms tolerance.
        long now = System.currentTimeMillis();
        // Choice 1 reschedules the alarm ten minutes ahead, as the trigger-time check shows.
        shadowOf(choices).performItemClick(1);

        assertFalse(chooser.isShowing());
        // Picking a snooze time removes the notification and closes the chooser.
        assertNull(shadowOf(nm).getNotification(2));
        ScheduledAlarm snoozed = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(now + 10 * 60000L, snoozed.triggerAtTime, 1000);
        assertEquals(2, shadowOf(snoozed.operation).getRequestCode());
        assertEquals(app.getString(R.string.snoozed), ShadowToast.getTextOfLatestToast());

        // The snoozed alarm fires again with a second startId and posts the notification anew.
        Robolectric.buildService(NotifyService.class, shadowOf(snoozed.operation).getSavedIntent()).create().startCommand(0, 2);
        n = shadowOf(nm).getNotification(2);
        // The second action, Dismiss, removes the notification.
        new NotifyService.Task_Reminder_Action().onReceive(app, shadowOf(n.actions[1].actionIntent).getSavedIntent());
        assertNull(shadowOf(nm).getNotification(2));
    }

    @Test
    public void silentPrefDeletedTaskAndMissingOverlayPermission() {
        seed(2, "Dentist", "Bring the card", null, 15);
        // Turning off sound here means the channel created below has no sound.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.notificationWithSound), false).commit();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Alarm 9 has no task row, so firing it posts no notification.
        Robolectric.buildService(NotifyService.class, shadowOf(armReminder(9).operation).getSavedIntent()).create().startCommand(0, 1);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        Robolectric.buildService(NotifyService.class, shadowOf(armReminder(2).operation).getSavedIntent()).create().startCommand(0, 2);
        Notification n = shadowOf(nm).getNotification(2);
        // With the sound preference off, the channel is created without a sound.
        assertNull(nm.getNotificationChannel(n.getChannelId()).getSound());

        ShadowSettings.setCanDrawOverlays(false);
        // Without the overlay permission, Snooze shows only a toast: no chooser appears and the
        // notification stays.
        new NotifyService.Task_Reminder_Action().onReceive(app, shadowOf(n.actions[0].actionIntent).getSavedIntent());
        assertEquals("Voice Recorder:" + app.getString(R.string.EnableOverlay), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(shadowOf(nm).getNotification(2));
    }
}
