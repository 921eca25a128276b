/*
 * Form for creating or editing a to-do, with an optional reminder alarm. onCreate fills the form
 * with either the current date and time or the stored task, wires the checkbox and the date and
 * time buttons to their listeners, and binds a RecordScheduler. The save action runs validateInput
 * and then saveTodo. saveTodo writes the task, works out the reminder moment from the button
 * texts, schedules or cancels the reminder, and refreshes the widgets. The date and time live only
 * as button texts, so the pickers and saveTodo both read them back from there.
 */
package com.torlavio.voicerecorder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Adds a to-do, or edits the one named by the ToDoid extra when isEdit is set. It is stored as a
 * TODOList row of type 0. With the checkbox on, a reminder is set the given number of minutes
 * before the to-do's date and time.
 */
public class AddTodoActivity extends AppCompatActivity {

    private AdBannerManager adHelper;
    private EditText subjectInput;
    private EditText descriptionInput;
    private CheckBox checkbox;
    /**
     * Package-visible so the click listeners can read the current text, which is the only place
     * the chosen date and time are kept.
     */
    Button dateButton;
    Button timeButton;
    /**
     * Minutes before the to-do at which the reminder fires; onCreate enables it to match the
     * checkbox.
     */
    EditText minutesInput;
    private RecordScheduler reminderManager;
    private boolean isEdit;
    private int taskId;

    /**
     * Stores the form as a new task or over the edited one (keeping its status), then sets or
     * cancels its reminder.
     */
    private void saveTodo() {

        CallRecorderDatabase storageHandler = new CallRecorderDatabase(this);
        Task task;

        if (isEdit) {
            task = storageHandler.findTodo(taskId);
        } else {
            task = new Task();
            // A new id is one above the last stored id: last id 7 gives 8, and 8 is also the
            // reminder's request code.
            task.setId(storageHandler.getLastTodoId() + 1);
            // Type 0 is a to-do; schedules are type 1.
            task.setMonth(0);
        }

        task.setTitle(subjectInput.getText().toString());
        task.setDescription(descriptionInput.getText().toString());
        // Joined with a single space; onCreate splits on the first space when the to-do is edited
        // later.
        task.setDateTime(dateButton.getText() + " " + timeButton.getText());
        // Rank 1 means the reminder is on; the minutes before it are stored via setHour.
        task.setRank(checkbox.isChecked() ? 1 : 0);
        // With the reminder off, 0 is stored, so a later edit shows 0 in the minutes field.
        task.setHour(checkbox.isChecked() ? Integer.parseInt(minutesInput.getText().toString()) : 0);

        // The clock format in use is stored via setYear as 24 or 12, so the saved time text is
        // parsed below with the matching pattern.
        if (DateFormat.is24HourFormat(this))
            task.setYear(24);
        else
            task.setYear(12);

        if (isEdit)
            storageHandler.updateTodo(task);
        else
            storageHandler.insertTodo(task);

        // Any failure in here, such as time text that does not fit the pattern, is only printed;
        // the task is already saved and just gets no reminder.
        try {
            if (task.getRank() == 1) {
                SimpleDateFormat sdf;
                if (task.getYear() == 24)
                    sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                else
                    sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");

                Calendar rightNow = Calendar.getInstance();
                rightNow.setTime(sdf.parse(task.getDateTime()));
                // Subtracting the stored minutes gives the alarm time: a to-do at 14:30 with 10
                // minutes gives 14:20, and Calendar.add rolls back across midnight when needed.
                rightNow.add(Calendar.MINUTE, -task.getHour());

                // Type 0 posts the reminder through NotifyService, with the task id as request code.
                reminderManager.scheduleRecord(rightNow, task.getId(), false, 0);
            } else if (isEdit) {
                // Same PendingIntent as the one TaskReminderCancelListener cancels.
                Intent notifyIntent = new Intent(this, NotifyService.class);
                PendingIntent pendingIntent = PendingIntent.getService(this, task.getId(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after every save, whether or not scheduling succeeded.
        AppUtils.refreshWidgets(this);
    }

    /**
     * Title and description are required; the minutes only while the reminder is on. Only the
     * first failing field gets the error and focus.
     */
    private boolean validateInput() {
        // Stays null when every check passes; the first failing field sets it.
        View focusView = null;

        // Old errors are cleared first, so a field fixed since the last try shows no stale error.
        subjectInput.setError(null);
        descriptionInput.setError(null);
        minutesInput.setError(null);

        if (TextUtils.isEmpty(subjectInput.getText())) {
            subjectInput.setError(getString(R.string.error_field_title));
            focusView = subjectInput;
        } else if (TextUtils.isEmpty(descriptionInput.getText())) {
            descriptionInput.setError(getString(R.string.error_invalid_msg));
            focusView = descriptionInput;
        } else if (checkbox.isChecked() && TextUtils.isEmpty(minutesInput.getText())) {
            minutesInput.setError(getString(R.string.Rec_Duration_error));
            focusView = minutesInput;
        }

        if (focusView != null) {
            focusView.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Hands the button's time to the picker as millis. If parsing fails, the picker starts at the
     * current time.
     */
    public void showTimePicker(View v, String currentTime) {
        // The view argument is unused; both pickers are static helpers on ScheduleAddActivity,
        // given this activity.
        ScheduleAddActivity.showTimePicker(this, currentTime);
    }

    /**
     * Hands the button's date to the picker as millis. If parsing fails, the picker starts today.
     */
    public void showDatePicker(View v, String currentDate) {
        ScheduleAddActivity.showDatePicker(this, currentDate);
    }

    /**
     * A new to-do defaults to now, with the reminder off and the TEN minutes value. An edit loads
     * the stored task into the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule_add);

        adHelper = new AdBannerManager(this);
        adHelper.showTopBanner(this, R.id.Add_schedule, R.string.ad_unit_id_todo);

        Intent i = getIntent();

        subjectInput = (EditText) findViewById(R.id.editTextSub);
        descriptionInput = (EditText) findViewById(R.id.editTextDes);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        // The shared layout hides the checkbox, which only this screen uses.
        checkbox.setVisibility(View.VISIBLE);
        dateButton = (Button) findViewById(R.id.buttonDate);
        timeButton = (Button) findViewById(R.id.buttonTime);
        minutesInput = (EditText) findViewById(R.id.editTextMinutes);

        isEdit = i.getBooleanExtra(getString(R.string.isEdit), false);

        if (!isEdit) {
            // Same date pattern that saveTodo parses, so an untouched default date still parses on
            // save.
            dateButton.setText(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()));

            if (DateFormat.is24HourFormat(this))
                timeButton.setText(new SimpleDateFormat("HH:mm").format(new Date()));
            else
                timeButton.setText(new SimpleDateFormat("hh:mm a").format(new Date()));

            minutesInput.setText(getString(R.string.TEN));
        } else {
            taskId = i.getIntExtra(getString(R.string.ToDoid), 0);

            Task task = new CallRecorderDatabase(this).findTodo(taskId);

            // Stored text is the date, a space, then the time, which in 12-hour form has its own
            // space.
            String[] dateTime = task.getDateTime().split(" ", 2);
            // For a 12-hour time such as "09:15 PM", the limit of 2 keeps "09:15 PM" whole in
            // dateTime[1].
            dateButton.setText(dateTime[0]);
            timeButton.setText(dateTime[1]);

            subjectInput.setText(task.getTitle());
            descriptionInput.setText(task.getDescription());
            checkbox.setChecked(task.getRank() == 1);
            minutesInput.setText(String.valueOf(task.getHour()));
        }

        // Read after both branches have set the checkbox, so an edited to-do with a reminder opens
        // with the minutes field editable.
        minutesInput.setEnabled(checkbox.isChecked());
        // Attached after the form is filled, so loading the stored checkbox state does not fire
        // this listener.
        checkbox.setOnCheckedChangeListener(new AddTodoCheckListener(this));
        dateButton.setOnClickListener(new AddTodoDateClickListener(this));
        timeButton.setOnClickListener(new AddTodoTimeClickListener(this));

        // Bound here, because saveTodo schedules the reminder through it.
        reminderManager = new RecordScheduler(this);
        reminderManager.bind();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.todosave, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_todosave) {
            // The screen closes only after valid input; otherwise the errors stay showing.
            if (validateInput()) {
                saveTodo();
                finish();
            }
            // Returns true either way, so the save item counts as handled even when validation
            // fails.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The ad banner calls follow the activity: pause before super.onPause, resume after
        // super.onResume, destroy before super.onDestroy.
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
