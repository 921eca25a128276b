package com.torlavio.voicerecorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScheduleAddActivity extends AppCompatActivity  {

    private AdBannerManager adHelper;
    private EditText subjectInput;
    private EditText descriptionInput;
    private CheckBox checkbox;
    Button dateButton;
    Button timeButton;
    private EditText minutesInput;
    private Task task;
    /**
     * Created and bound in onCreate. insertTask and updateTask both use it, so it must exist
     * before a save.
     */
    private RecordScheduler reminderManager;
    private boolean isEdit;
    /**
     * Set only in edit mode; updateTask reloads the task by this id.
     */
    private int taskId;


    /**
     * Rereads the stored task by taskId, copies the form into it, saves it, then schedules it
     * again from the new start and duration.
     */
    private void updateTask() {

        CallRecorderDatabase storageHandler = new CallRecorderDatabase(this);
        task=storageHandler.findTodo(taskId);


        if(subjectInput.getText()!=null)
            task.setTitle(subjectInput.getText().toString());

        if(descriptionInput.getText()!=null)
            task.setDescription(descriptionInput.getText().toString());



        Button dateButton = (Button) findViewById(R.id.buttonDate);
        Button timeButton = (Button) findViewById(R.id.buttonTime);

        // The stored text is the date button text, a space, then the time button text. onCreate
        // splits this form and sdf parses it back.
        task.setDateTime( dateButton.getText()+" "+timeButton.getText());

        // The hour field holds the duration typed in minutes, and it is added as minutes below.
        task.setHour(Integer.parseInt(minutesInput.getText().toString()));

        task.setRank(0);

        // Year holds 24 or 12, recording which clock pattern the time text was written in.
        if (DateFormat.is24HourFormat(this))
            task.setYear(24);
        else
            task.setYear(12);

        storageHandler.updateTodo(task);

        SimpleDateFormat sdf = null;

        try {
            Calendar rightNow = Calendar.getInstance();

            // The pattern must match the one the buttons were filled with: a 24-hour device gives
            // text like 14:30, a 12-hour one 02:30 PM.
            if (DateFormat.is24HourFormat(this)) {

                sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
            } else {


                sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
            }


            Date myDate =sdf.parse(task.getDateTime());
            rightNow.setTime(myDate);

            // End of the range is the start plus the duration in minutes. A 14:00 start with 10
            // gives 14:10, which is 600000 ms later.
            long offset = rightNow.getTimeInMillis() + (task.getHour() * 60 * 1000L);
            myDate = new Date(offset);

            reminderManager.scheduleRecordRange(rightNow, myDate, task.getId(), false, 1);
        }

        catch(Exception e){
            // A text that fails to parse lands here after the task is already stored, so it stays
            // saved but unscheduled.
            e.printStackTrace();

        }
    }



    /**
     * Builds a fresh Task for a new entry. Its id is one past getLastTodoId (a last id of 7 gives
     * 8), and that same id goes to the scheduler.
     */
    private void insertTask() {

        CallRecorderDatabase storageHandler = new CallRecorderDatabase(this);
        task=new Task();

        task.setId(storageHandler.getLastTodoId()+1);
        task.setMonth(1);

        if(subjectInput.getText()!=null)
            task.setTitle(subjectInput.getText().toString());

        if(descriptionInput.getText()!=null)
            task.setDescription(descriptionInput.getText().toString());



        Button dateButton = (Button) findViewById(R.id.buttonDate);
        Button timeButton = (Button) findViewById(R.id.buttonTime);

        task.setDateTime( dateButton.getText()+" "+timeButton.getText());

        task.setHour(Integer.parseInt(minutesInput.getText().toString()));

        task.setRank(0);

        if (DateFormat.is24HourFormat(this))
            task.setYear(24);
        else
            task.setYear(12);

        storageHandler.insertTodo(task);

        SimpleDateFormat sdf = null;

        try {
            Calendar rightNow = Calendar.getInstance();

            if (DateFormat.is24HourFormat(this)) {

                sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
            } else {


                sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
            }


            Date myDate =sdf.parse(task.getDateTime());
            rightNow.setTime(myDate);

            long offset = rightNow.getTimeInMillis() + (task.getHour() * 60 * 1000L);
            myDate = new Date(offset);

            reminderManager.scheduleRecordRange(rightNow, myDate, task.getId(), false, 1);
        }

        catch(Exception e){
            e.printStackTrace();

        }
    }


  /**
   * Checks subject, then description, then duration, and stops at the first failure, so only one
   * field is marked and focused. Earlier error marks are cleared first.
   */
  private boolean validateInput(){
      boolean cancel = false;
      View focusView = null;

      subjectInput.setError(null);
      descriptionInput.setError(null);
      minutesInput.setError(null);

      if (TextUtils.isEmpty(subjectInput.getText())) {
          subjectInput.setError(getString(R.string.error_field_title));
          focusView = subjectInput;
          cancel = true;

      }


      else if (TextUtils.isEmpty(descriptionInput.getText())) {
          descriptionInput.setError(getString(R.string.error_invalid_msg));
          focusView = descriptionInput;
          cancel = true;

      }

      else if (minutesInput.getText() != null) {


          // The duration must be present and above zero: an empty field or 0 fails, while 1
          // passes.
          if (TextUtils.isEmpty(minutesInput.getText())
                  || (Integer.parseInt(minutesInput.getText().toString()) <= 0))
              cancel = true;

          if (cancel) {
              minutesInput.setError(getString(R.string.Rec_Duration_error));
              focusView = minutesInput;
              cancel = true;
          }
      }



      if (cancel) {

          // There was an error; focus the first form field with an error.
          focusView.requestFocus();
          return false;
      } else {

         return true;
      }

  }


    /**
     * Bridges from the click listeners to the static picker; the View is not used.
     */
    public void showTimePicker(View v, String currentTime) {
        showTimePicker(this, currentTime);
    }

    /** The time picker for any form that has buttonTime (this one and AddTodoActivity). */
    static void showTimePicker(AppCompatActivity activity, String currentTime) {

        // The time pattern has no date part, so a successful parse yields that time of day on the
        // epoch day in the local zone. If parsing fails, the current moment is passed instead. The
        // picker receives the value as milliseconds under the setTime key.
        DialogFragment mFragment = new TimePickerFragment();
        Bundle bundle = new Bundle();

        SimpleDateFormat sdf = null;
        Calendar rightNow = Calendar.getInstance();

        if (DateFormat.is24HourFormat(activity)) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            sdf = new SimpleDateFormat("hh:mm a");
        }

        try {

            Date myDate = sdf.parse(currentTime);
            rightNow.setTime(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        bundle.putLong(activity.getString(R.string.setTime), rightNow.getTimeInMillis());

        mFragment.setArguments(bundle);
        mFragment.show(activity.getSupportFragmentManager(), activity.getString(R.string.timePicker));


    }


    public void showDatePicker(View v,String currentDate) {
        showDatePicker(this, currentDate);
    }

    /** The date picker for any form that has buttonDate (this one and AddTodoActivity). */
    static void showDatePicker(AppCompatActivity activity, String currentDate) {

        // currentDate must be in the dd-MMM-yyyy button format; otherwise the picker opens on the
        // current moment.
        DialogFragment mFragment = new DatePickerFragment();
        Bundle bundle = new Bundle();

        SimpleDateFormat sdf = null;
        Calendar rightNow = Calendar.getInstance();

        sdf = new SimpleDateFormat("dd-MMM-yyyy");

        try {

            Date myDate = sdf.parse(currentDate);
            rightNow.setTime(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        bundle.putLong(activity.getString(R.string.setDate), rightNow.getTimeInMillis());


        mFragment.setArguments(bundle);
        mFragment.show(activity.getSupportFragmentManager(), activity.getString(R.string.datePicker));


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule_add);

        adHelper = new AdBannerManager(this);
        adHelper.showTopBanner(this,R.id.Add_schedule,R.string.ad_unit_id_schedule_add);

        Intent i= getIntent();

        subjectInput = (EditText) findViewById(R.id.editTextSub);
        descriptionInput = (EditText) findViewById(R.id.editTextDes);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        dateButton = (Button) findViewById(R.id.buttonDate);
        timeButton = (Button) findViewById(R.id.buttonTime);
        minutesInput = (EditText) findViewById(R.id.editTextMinutes);

        isEdit = i.getBooleanExtra(getString(R.string.isEdit), false);


        if(!isEdit) {

            // Defaults for a new entry: the date and time now, in the same formats the save path
            // parses back.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            String currentDate = sdf.format(new Date());

            String currentTime;

            if (DateFormat.is24HourFormat(this)) {

                sdf = new SimpleDateFormat("HH:mm");
                currentTime = sdf.format(new Date());

            } else {

                sdf = new SimpleDateFormat("hh:mm a");
                currentTime = sdf.format(new Date());
            }



            dateButton = (Button) findViewById(R.id.buttonDate);
            dateButton.setText(currentDate);

            timeButton.setText(currentTime);

            minutesInput = (EditText) findViewById(R.id.editTextMinutes);
            minutesInput.setText(getString(R.string.TEN));
        }

        else {
            taskId=i.getIntExtra(getString(R.string.ToDoid),0);

            CallRecorderDatabase storageHandler = new CallRecorderDatabase(this);
            Task task= storageHandler.findTodo(taskId);

            // The stored text splits on spaces into the date first and then the time parts. In
            // 12-hour form the time has two parts, clock and AM/PM marker. The loop joins them
            // with a leading space, which trim then removes.
            String[] dateTime=task.getDateTime().split(" ");
            dateButton.setText(dateTime[0]);

            String time="";
            for(int j=1;j<dateTime.length;j++){
                time =time+" " +dateTime[j];
            }
            timeButton.setText(time.trim());

            minutesInput.setText(String.valueOf(task.getHour()));

            subjectInput.setText(task.getTitle());
            descriptionInput.setText(task.getDescription());


        }


        dateButton.setOnClickListener(new ScheduleAddSaveListener(this));



        timeButton = (Button) findViewById(R.id.buttonTime);
        timeButton.setOnClickListener(new ScheduleAddActionListener(this));

        reminderManager = new RecordScheduler(this);
        reminderManager.bind();


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.todosave, menu);

        return true;
    }



    @Override
    protected void onDestroy() {
        adHelper.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The form stays open when validation fails; the screen closes only after a save.
        if (item.getItemId() == R.id.action_todosave) {


            if (validateInput()){

                if(isEdit) {
                    updateTask();
                    finish();
                }

                else {
                    insertTask();
                    finish();
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);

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


    @Override
    protected void onStop() {
        super.onStop();

    }


}
