package com.torlavio.voicerecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Utility class for the app with utility methods which might be used in other classes 
 * to do some common jobs. e.g: Showing toast, updating caller name etc.
 */
public class AppUtils {
	
	/**
	 * This is the directory the import picker starts from. It is static, so it keeps the last
	 * value between calls.
	 */
	static String currentImportDir = "";

	
	/**
	 * Method to format duration of the record in long to human readable format
	 * @param time Duration of recording
	 * @return Duration formatted as hh:mm:ss
	 */
	private static String formatDuration(float time) {
		// This value is returned unchanged if any step below throws, so callers get "0:0:0" rather
		// than an exception.
		String calculatedTime = "0:0:0";
		// time is in milliseconds. Each unit is taken from the whole value, and the modulo steps
		// below keep only the part that does not carry into the next unit. Example: 3725000 ms
		// gives 3725 s, 62 min and about 1.03 h, which become "01:02:05".
		long seconds = (long) (time/1000);
	    long minutes = (long) ((time/1000)/60);
	    float hours = ((time/1000)/60)/60;
	    
	    try{
		    long realHours = (long) hours % 60;
		    long realSeconds = seconds % 60;
		    String realSecondsStr = String.valueOf(realSeconds);
		    // Each part is padded to two digits: 0 becomes "00", 1 to 9 get a leading zero, and 10
		    // and above are kept as they are.
		    if(realSeconds == 0){
		    	realSecondsStr = "00";
		    }
		    if(realSeconds <10 && realSeconds > 0){
		    	realSecondsStr = "0" + realSecondsStr;
		    }
		    
		    long realMinutes = minutes % 60;
		    String realMinutesStr = String.valueOf(realMinutes);
		    if(realMinutes == 0){
		    	realMinutesStr = "00";
		    }
		    if(realMinutes <10 && realMinutes > 0){
		    	realMinutesStr = "0" + realMinutesStr;
		    }
		    
		    
		    String realHoursStr = String.valueOf(realHours);
		    if(realHours == 0){
		    	realHoursStr = "00";
		    }
		    if(realHours <10 && realHours > 0){
		    	realHoursStr = "0" + realHoursStr;
		    }
		    
		    
		    String lastDigits = String.valueOf(time);
		    if(lastDigits.length() == 2){
		    	lastDigits = "0" + lastDigits; 
		    }
		    
		    if(lastDigits.length() <= 1){
		    	lastDigits = "00";
		    }
		    int lastIndex =lastDigits.length(); 
		    lastDigits = lastDigits.substring(lastIndex-3, lastIndex-2);
		    
		    Log.v("time", "time is " +realHoursStr + ":" + realMinutesStr + ":" + realSecondsStr);
		    
		    calculatedTime = realHoursStr+":"+realMinutesStr+":"+realSecondsStr;
	    }
	    catch(Exception ex){
	    	ex.printStackTrace();
	    }
		return calculatedTime;
	}
	

	
	/**
	 * Return version name of the currently running app
	 * @param context to fetch version details and set shared preference on if needed.
	 * @return App Version Name 
	 */
	public static String getAppVersion(Context context){
		String versionName = "";
		try {
			// Besides returning the name, this stores it in the default preferences under the
			// AppVersion key. commit writes synchronously. Any failure is swallowed and the empty
			// string is returned.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
				    context.getPackageName(), 0);
			//Add the value to shared preference. 
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(context.getString(R.string.AppVersion),pInfo.versionName);
			editor.commit();
			versionName = pInfo.versionName;
			
		} catch (Exception e) {
			
		}
		return versionName;
		
	}
	
	/**
	 * Fetches the name of the contact from the device phone book based on the phone number
	 * @param context current context from which the method is called.
	 * @param phoneNumber Phone number of which the contact name should be updated
	 * @return Set contact name if available. i.e: Contact name will be returned if number exist in the contact list.
	 */
	public static String getContactName(Context context, String phoneNumber) {
	    String contactName = "";
	    try{
		    // Uri.encode keeps characters such as '+' or '#' in the number from breaking the
		    // lookup path. The result is the empty string when the cursor is null or has no rows,
		    // or when the query throws, which also shows the error message in a toast.
		    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
		              Uri.encode(phoneNumber));
		   Cursor cursor = context.getContentResolver().query(uri,
		            new String[]{ContactsContract.Data._ID ,ContactsContract.Data.LOOKUP_KEY, ContactsContract.Data.DISPLAY_NAME}, null, null, null);
		   if (cursor!=null) {
		    if (cursor.moveToFirst()) {  
		      contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
		    }
		    cursor.close();
		   }
	    }
		catch(Exception ex){
			Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}
	  return contactName;
	}
	
	
	/**
	 * Returns Audio duration based on the file path(String)
	 * @param path Path of the Audio file
	 * @return Duration of the audio in string format
	 */
	public static String getAudioDuration(String path){
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(path);
		// METADATA_KEY_DURATION is a millisecond count stored as text. There is no catch here, so
		// a path that cannot be read, or a file with no duration, makes this method throw.
		// importRecordingsFromDir depends on its own per-file catch for that case.
		String out = formatDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
		try {
			retriever.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * Returns the stored form of the app password, "salt:hash" in Base64, the hash being PBKDF2
	 * over the salt, so the password itself is never stored.
	 */
	public static String hashPassword(String password, byte[] salt){
		try {
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Checks a password against its stored form. A password stored as plain text before it was
	 * hashed is compared as it is.
	 */
	public static boolean checkPassword(String password, String stored){
		String[] parts = stored.split(":");
		try {
			if (parts.length == 2)
				return stored.equals(hashPassword(password, Base64.decode(parts[0], Base64.NO_WRAP)));
		} catch (IllegalArgumentException e) {
		}
		return password.equals(stored);
	}
	
	/**
	 * Update only the name(Tile) of the Audio file.
	 * @param id ID of the record for which name(Title) should be updated.
	 * @param context The current context from which it is called
	 * @param newTitle New Title of the Audio file(Record)
	 */
	public static void updateRecordName(int id, Context context,String newTitle){
		CallRecorderDatabase db = new CallRecorderDatabase(context); 
    	RecordItem currentRecord = db.findCallRecord(id);
    	Log.v(context.getString(R.string.callRecordId), String.valueOf(id));
    	currentRecord.setTitle(newTitle);
    	db.updateCallRecord(currentRecord);
	}


	/**
	 * Sets/populate the Todo list with the one time Todo items.
	 * @param context The current context from which it is called
	 * @param listToDo List view which should be populated with Todo items
	 */
	public static void setupTodoList(Context context,ListView listToDo){
		CallRecorderDatabase db = new CallRecorderDatabase(context);
		//Passing view context and layout file
		TaskAdapter adapter = new TaskAdapter(context, R.layout.todolistlayout, (ArrayList<Task>)db.getOneTimeTodos());
		// Attach the adapter to a ListView
		listToDo.setAdapter(adapter);
	}
	


	/**
	 * Import all recordings from External storage to the app on the first run
	 * @param context The current context from which it is called
	 * @param listToDo List view which should be populated with Todo items
	 * @param is_archive To decide should 'archived' or 'inbox' type of records read
	 */
	public static void importOnFirstRun(Context context, ListView listToDo, Boolean is_archive){
			
		try{
			SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(context);
			// A missing flag counts as a first run. The flag is cleared before anything else, so
			// the import is tried at most once, even when it throws or the database already has
			// records.
			if(sharedPref.getBoolean(context.getString(R.string.first), true)){
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean(context.getString(R.string.first), false);
				editor.apply();

				CallRecorderDatabase db = new CallRecorderDatabase(context);
				List<RecordItem> allRecords = db.getAllCallRecords();
		    	// Records are imported only into an empty database.
		    	if(allRecords.size() <= 0){
		    		// This is the same default folder that showFolderPicker uses when no import
		    		// path is saved.
		    		String realPath = Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name) + "/";

					new ImportDataTask(context,realPath,listToDo,is_archive).execute(new String[0]);
		    	}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Opens the remarks(to show existing or add new one) editor for the user to add new remarks(notes) 
	 * @param context The current context from which it is called
	 * @param item Record item to which the remark to be used(or set)
	 */
	public static void openRemarksEditor(Context context,RecordItem item){
		Intent intent = new Intent(context, AddRemarksActivity.class);
		intent.putExtra(context.getString(R.string.callRecordId), item.getId());
		Log.v(context.getString(R.string.callRecordId), String.valueOf(item.getId()));
		// The Remarks key carries the folder value and the mobile key carries the time value.
		// AddRemarksActivity must read them under these keys.
		intent.putExtra(context.getString(R.string.Remarks), item.getFolder());
		intent.putExtra(context.getString(R.string.mobile), item.getTime());
		context.startActivity(intent);
	}
	

	/**
	 * Sets the automatic time gap recording for the device.
	 * @param context The current context from which it is called
	 * @param scheduler Scheduler class object to add(update) or remove the previous schedules based on user options
	 * @param isSleepRecordingOn When false and sleep recording is enabled in the settings, a notice is shown
	 */
	public static void scheduleSleepRecording(Context context, RecordScheduler scheduler, boolean isSleepRecordingOn){
		try{
			Calendar calendarStart = Calendar.getInstance();
			
			
	        // Both formats use the default locale, which setAppLanguage changes through
	        // Locale.setDefault. The month abbreviation is therefore written and parsed in the
	        // same language.
	        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
	        //Schedule start time from current time
			long currentTime = calendarStart.getTimeInMillis();
	        Date startTime = new Date(currentTime);

			SimpleDateFormat todoFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
			// Today's date is kept and the time set to 10:00 PM by formatting the date and parsing
			// it back with that time appended. calendarStart then holds this start and is passed
			// on to the scheduler or the dialog. The 24-hour time has no AM/PM marker, whose text
			// would differ in the chosen app language.
			calendarStart.setTime(todoFormat.parse(dateFormat.format(startTime) +" 22:00"));
			long sleepScheduleStartTime = calendarStart.getTimeInMillis();


			// 8 hours is 28,800,000 ms, so the window runs from 10:00 PM to 6:00 AM the next
			// morning.
			Date sleepScheduleEndTime = new Date(sleepScheduleStartTime + (1000 * 60 * 60 * 8)); //Adding gap 8 hours.

			// If 10:00 PM today is still ahead, or exactly now, the range is scheduled without
			// asking. Once it has passed, the user decides in the dialog.
			if(sleepScheduleStartTime >= currentTime){
				scheduler.scheduleRecordRange(calendarStart, sleepScheduleEndTime, 0,false, 2);
			}
			else{
				showSleepConfirmDialog(context, "", context.getString(R.string.sleepRecordInfo),calendarStart, sleepScheduleEndTime, scheduler);
			}

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// This check does not depend on the scheduling above. The notice appears only when the
			// caller says sleep recording is off but the saved setting is on.
			if(!isSleepRecordingOn && prefs.getBoolean(context.getString(R.string.isSleepRecordingOn), false)){
				Toast.makeText(context, context.getString(R.string.sleepNotEnabled), Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Shows simple informative and confirmation alert dialog to the user during new recording move(or update)
	 * @param context The current context from which it is called
	 * @param title Title of the alert dialog
	 * @param message Message inside the body of alert dialog
	 */
	public static void showInfoDialog(Context context,String title,String message){
		
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		AlertDialog ad = adb.create();
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setButton(DialogInterface.BUTTON_POSITIVE,context.getString(R.string.Yes),new DialogContextActionListener(context));
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No), new InfoDialogNoClickListener());
		ad.show();
	}

	/**
	 * Shows an alert dialog to mark the Todo task as in progress or done, or to cancel it
	 * @param context Current class context to initiate the activity from
	 * @param title Title of the dialog
	 * @param message Body message of the dialog
	 * @param task Todo task to be updated
	 * @param listToDo List view to be populated again in activity
	 */
	public static void showTodoProgressDialog(final Context context,String title,String message, final Task task, final ListView listToDo){

		final CallRecorderDatabase db = new CallRecorderDatabase(context);
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(context);
		AlertDialog ad = adb.create();
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.In_Progress), new TaskInProgressClickListener(task,context,db,listToDo));
		ad.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Done), new TaskDoneClickListener(task,context,db,listToDo));
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.Cancel), new TaskCancelClickListener(context,task,listToDo));
		ad.show();
	}


	/**
	 * Shows an alert dialog with options of editing and deleting the Todo task
	 * @param context Current class context to initiate the activity from
	 * @param title Title of the dialog
	 * @param message Body message of the dialog
	 * @param deleteFlag Whether to add the delete option?
	 * @param task Todo task to be updated or deleted
	 * @param listToDo List view to be populated again in activity, in case of deletion.
	 */
	public static void showTodoOptionsDialog(final Context context,String title,String message,Boolean deleteFlag, final Task task, final ListView listToDo){

		final CallRecorderDatabase db = new CallRecorderDatabase(context);
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(context);
		AlertDialog ad = adb.create();
		ad.setTitle(title);
		// context must be an Activity here; any other Context fails this cast with
		// ClassCastException.
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.optionslayout, null);
		ad.setView(view);
		ListView listOptions =(ListView)view.findViewById(R.id.listOptions);
		
        ArrayList item = (ArrayList) MenuItemFactory.createEditMenu(context);
        
        MenuItemAdapter adapter = new MenuItemAdapter(context, R.layout.optiondetlayout,item);
        listOptions.setAdapter(adapter);
		listOptions.setOnItemClickListener(new TodoEditMenuClickListener(ad,context,task,listToDo));
		ad.show();
	}

	/**
	 * Shows an alert dialog for confirming the delete operation by the user.
	 * @param context Current class context to initiate the activity from
	 * @param title Title of the dialog
	 * @param message Body message of the dialog
	 * @param deleteFlag Whether to add the delete option?
	 * @param item Record item which is about to be deleted
	 * @param listOfRecords List view which contains the records. It should be populated again in case of successful deletion.
	 * @param recordId Unique ID of the record making it distinguishable from others
	 */
	public static void showDeleteRecordDialog(final Context context,String title,String message,final Boolean deleteFlag, RecordItem item, ListView listOfRecords, int recordId){

		final CallRecorderDatabase db = new CallRecorderDatabase(context);
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(context);
		AlertDialog ad = adb.create();
		ad.setTitle(title);
		ad.setMessage(message);
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.checkboxlayout, null);
		ad.setView(view);
		final CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkBoxDelete);
		// The box starts checked. The Yes listener receives the checkbox object rather than a
		// boolean, so this default is not a fixed value handed to it.
		checkbox.setChecked(true);
		
	    ad.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes), new DeleteItemConfirmListener(item,context,listOfRecords, recordId,checkbox));
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No), new DeleteRecordNoClickListener());
		
		ad.show();
	}


	/**
	 * Shows an alert dialog with options to the record item by the user, such as delete,share,save,playaudio etc
	 * @param context Current class context to initiate the activity from
	 * @param title Title of the dialog
	 * @param message Body message of the dialog
	 * @param deleteFlag Whether to add the delete option?
	 * @param item Record item to be operated
	 * @param listOfRecords List view which contains all the records. It should be re-populated only if the record is archived, saved or deleted
	 * @param recordId Unique ID of the record item
	 * @param isSaved To decide should the record be Starred or Unstarred
	 */
	public static void showRecordOptionsDialog(final Context context,String title,String message,final Boolean deleteFlag, RecordItem item, ListView listOfRecords, int recordId,boolean isSaved){

		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(context);
		AlertDialog ad = adb.create();
		ad.setTitle(title);
		// The same Activity requirement as the other option dialogs applies to this cast.
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.optionslayout, null);
		ad.setView(view);
		ListView listOptions =(ListView)view.findViewById(R.id.listOptions);

		MenuItemAdapter adapter;
		
		// The duration field works as a saved flag here. saveRecording sets it to 1, and such
		// records get the playback menu; all other records get the recording menu.
		if(item.getDuration() == 1 ){
				ArrayList menuItems = (ArrayList) MenuItemFactory.createPlaybackMenu(context,item,isSaved);
				adapter = new MenuItemAdapter(context, R.layout.optiondetlayout,menuItems);
	        
		}
		else{
				 ArrayList menuItems = (ArrayList) MenuItemFactory.createRecordingMenu(context,item,isSaved);
				 adapter = new MenuItemAdapter(context, R.layout.optiondetlayout,menuItems);
		}
        listOptions.setAdapter(adapter);
		listOptions.setOnItemClickListener(new RecordMenuItemClickListener(ad,context,item,listOfRecords,recordId));
		
		ad.show();
	}


	/**
	 * Shows an alert dialog to the user for confirmation to start the device sleep recording
	 * @param context Current class context to initiate the activity from
	 * @param title Title of the dialog
	 * @param message Body message of the dialog
	 * @param instance CalendarInstance object which holds the Start time of the sleep schedule
	 * @param time End time of the sleep schedule
	 * @param scheduler Class to start the sleep recording
	 */
	public static void showSleepConfirmDialog(final Context context,String title,String message,Calendar instance, Date time, RecordScheduler scheduler){
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(context);
		AlertDialog ad = adb.create();
		
		ad.setTitle(title);
		ad.setMessage(message);
		// Touching outside does not close this dialog, so the choice is made with Yes or No.
		ad.setCanceledOnTouchOutside(false);
		// Yes and No both receive the same start calendar and end time.
		ad.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes), 
			new CalendarRetryClickListener(scheduler, instance, time, context));
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No), new CalendarNextDayClickListener(instance,scheduler, time));
		ad.show();
	}

	/**
	 * Shows an alert dialog for confirming the deletion of several records by the user.
	 * @param context Current class context to initiate the activity from
	 * @param title Title of the dialog
	 * @param message Body message of the dialog
	 * @param itemsToDelete Records which are about to be deleted
	 * @param listOfRecords List view which contains the records
	 * @param recordId Type of the list holding the records
	 */
	public static void showDeleteRecordsDialog(final Context context,String title,String message, List itemsToDelete, ListView listOfRecords, int recordId){

		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(context);
		AlertDialog ad = adb.create();
		ad.setTitle(title);
		ad.setMessage(message);
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.checkboxlayout, null);
		ad.setView(view);
		final CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkBoxDelete);
		checkbox.setChecked(true);
		ad.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes), new DeleteItemsConfirmListener(itemsToDelete,checkbox,context,listOfRecords, recordId));
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No),new NoOpDialogClickListener());
		ad.show();
	}

	/**
	 * To change the application current language. 
	 * Normally used in onCreate() method of each activities,
	 * for updating its label, title, app name etc, which are already 
	 * been kept in predefined localized resource folders. 
	 * @param context Current class context to initiate the activity from
	 * @param lang Language in need to be set as App's current locale.
	 * @param canHandleByOS Whether the locale should be applied; when empty, only a notice is shown.
	 */
	public static void setAppLanguage(Context context, String lang, boolean... canHandleByOS) {
		// canHandleByOS is a varargs flag. Leaving it out gives an empty array and only the notice
		// toast. A false first value does nothing. null arrives only if a caller passes it
		// explicitly, and then nothing happens.
		if(canHandleByOS != null){
			if(canHandleByOS.length > 0){
				if(canHandleByOS[0]) {
					Locale myLocale = null;
					// The SysDefault string selects the device locale instead of a language code.
					if(lang.equals(context.getString(R.string.SysDefault))){
						myLocale = Resources.getSystem().getConfiguration().locale;
					}
					else{
						myLocale = new Locale(lang);
					}
					// This changes the default locale for the whole process, including the date
					// formats in scheduleSleepRecording.
					Locale.setDefault(myLocale);

					android.content.res.Resources appResources = context.getApplicationContext().getResources();
					// The live configuration is copied and only the copy is changed before it is
					// applied. The application resources and the given context's resources are
					// both updated, since they can be separate Resources objects and each keeps
					// its own configuration.
					Configuration appConfig = new Configuration(appResources.getConfiguration());
	                appConfig.locale = myLocale;
					appResources.updateConfiguration(appConfig, appResources.getDisplayMetrics());


					Resources resources = context.getResources();
					Configuration config = new Configuration(resources.getConfiguration());
					config.locale = myLocale;
					resources.updateConfiguration(config, resources.getDisplayMetrics());
					// This reloads the manifest label so the title appears in the new language.
					setActivityTitleFromLabel(context);
				}
			}
			else{
				showToast(context.getString(R.string.AppLangNotify),context );
			}
		}

	}

	/**
	 * Sets/populate the Inbox(unarchived) list with all recordings.
	 * @param listOfRecords List view which should be populated with recorded items
	 * @param context Current class context to initiate the activity from
	 */
	public static void setupInboxList(ListView listOfRecords, Context context){
		CallRecorderDatabase db = new CallRecorderDatabase(context);
		//Passing view context and layout file
		InboxRecordingAdapter adapter = new InboxRecordingAdapter(context, R.layout.inboxlayout, (ArrayList<RecordItem>)db.getUnsavedCallRecords());
		// Attach the adapter to a ListView
		listOfRecords.setAdapter(adapter);

		listOfRecords.setOnItemClickListener(new RecordOptionsItemClickListener(context,listOfRecords));
	}

	/**
	 * Filters Inbox(unarchived) list with entered search text
	 * @param listOfRecords List view which should be populated with recorded items
	 * @param context Current class context to initiate the activity from
	 * @param searchText Filter text to be applied
	 */
	public static void filterInboxList(ListView listOfRecords, Context context, final String searchText){
		CallRecorderDatabase db = new CallRecorderDatabase(context);
		//Passing view context and layout file
		InboxRecordingAdapter adapter = new InboxRecordingAdapter(context, R.layout.inboxlayout, (ArrayList<RecordItem>)db.getUnsavedCallRecords());
		// Attach the adapter to a ListView
		listOfRecords.setAdapter(adapter);
		// The multi-select must pick its rows from the adapter now shown, not the one it replaced.
		listOfRecords.setMultiChoiceModeListener(new TodoMultiChoiceListener(listOfRecords,context,adapter));
		// The adapter is rebuilt from the database on every call, so the filter always starts from
		// the full inbox list. Filter.filter runs asynchronously, and the list updates after this
		// method returns.
		adapter.getFilter().filter(searchText);
	}

	/**
	 * Open the Todo item by id for editing(or updating)
	 * @param item Todo task to be edited
	 * @param context Current class context to initiate the activity from
	 */
	public static void openEditTodo(Task item, Context context){
		Intent intent = new Intent(context, AddTodoActivity.class);
		intent.putExtra(context.getString(R.string.isEdit), true);
		intent.putExtra(context.getString(R.string.ToDoid), item.getId());
		context.startActivity(intent);
	}
	

	/**
	 * Plays the audio file or opens an intent for seeing in which audio players
	 * to be opened via user preference.
	 * @param item Record to be played
	 * @param context Current class context to initiate the activity from
	 */
	public static void playOrOpenRecording(RecordItem item, Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// The in-app player is used when the preference has never been set.
		if(!prefs.getBoolean(context.getString(R.string.isUseExternalPlayer), false))
		{
			Intent intent = new Intent(context, MediaActivity.class);
			intent.putExtra(context.getString(R.string.callRecordId), item.getId());
			context.startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        // setFlags replaces any earlier flags. The read grant lets the chosen player open the
	        // content URI.
	        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        String newPath = item.getPath();
	        File audioFile = new File(newPath);
	        // The authority is the package name plus ".provider". It must match the provider
	        // declared for this app, and the file must lie under one of that provider's configured
	        // paths, or getUriForFile throws IllegalArgumentException.
	        Uri apkURI = FileProvider.getUriForFile(context,
	                context.getApplicationContext()
	                        .getPackageName() + ".provider", audioFile);
	        intent.setDataAndType(
	        		apkURI,context.getString(R.string.audioStar));
	        context.startActivity(Intent.createChooser(intent, context.getString(R.string.Play_recordings_via)));
			
		}
	}

	/**
	 * Marks the recording item as a saved/starred item. So that, it will appear in the home/main list.
	 * @param item Record to be playedd
	 * @param context Current class context to initiate the activity from
	 * @param listSaved List view which should be re-populated after adding to the saved list.
	 * @param isInbox To decide should be moved to Inbox or Archived.
	 */
	public static void saveRecording(RecordItem item, Context context, ListView listSaved, int isInbox){
		// Duration 1 marks the record as saved, and showRecordOptionsDialog reads it back to
		// choose its menu.
		item.setDuration(1);
		CallRecorderDatabase db = new CallRecorderDatabase(context);
		db.updateCallRecord(item);
		
		// isInbox picks the adapter type: 1 means InboxRecordingAdapter, 2 means RemarksRecordingAdapter and
		// 4 means HistoryListAdapter.
		// The list's adapter must be of that type or the cast throws. Any other value updates the
		// database but leaves the list as it is.
		if(isInbox == 1){
			InboxRecordingAdapter adapter = (InboxRecordingAdapter)listSaved.getAdapter();
			adapter.removeRecording(item);
		}else if(isInbox == 2){
			RemarksRecordingAdapter adapter = (RemarksRecordingAdapter)listSaved.getAdapter();
			adapter.removeRecording(item);
		}else if(isInbox == 4){
			((HistoryListAdapter)listSaved.getAdapter()).removeRecord(item);
		}
		
		Toast.makeText(context, context.getString(R.string.RecordingSaved), Toast.LENGTH_LONG).show();
	}

	/**
	 * Delete entire recording file including the associated data from phone memory.
	 * @param item Record to be played
	 * @param context Current class context to initiate the activity from
	 * @param listDeleted List view with all recorded items that should be re-populated
	 * @param isInbox To decide should be moved to Inbox or Archived.
	 * @param isfromEditMenu To decide should any on-screen message(toast) as a feedback to user.
	 */
	public static void deleteRecording(RecordItem item, Context context, ListView listDeleted, int isInbox, Boolean isfromEditMenu){
		CallRecorderDatabase db = new CallRecorderDatabase(context);
		db.deleteCallRecord(item);
		//Remove the recording also from the UI
		if(isInbox == 1){
			// The same adapter rule as saveRecording applies: 1 means InboxRecordingAdapter, 2 means
			// RemarksRecordingAdapter, 4 means HistoryListAdapter, and other values leave the list untouched
			// after the database delete.
			InboxRecordingAdapter adapter = (InboxRecordingAdapter)listDeleted.getAdapter();
			adapter.removeRecording(item);
		}else if(isInbox == 2){
			RemarksRecordingAdapter adapter = (RemarksRecordingAdapter)listDeleted.getAdapter();
			adapter.removeRecording(item);
		}else if(isInbox == 4){
			((HistoryListAdapter)listDeleted.getAdapter()).removeRecord(item);
		}
		
		// isfromEditMenu must not be null, because it is unboxed here.
		if(isfromEditMenu)
			Toast.makeText(context, context.getString(R.string.Deleted), Toast.LENGTH_LONG).show();
	}

	/**
	 * Import all recordings from the specified path. Good to backup and recover all records.
	 * The file name (without extension) must consist of two parts separated by a single underscore:
	 * a prefix (like a phone number) and the date/time of the recording.
	 * Files whose date matches an existing record are skipped.
	 *  
	 * @param path Path of import directory
	 * @param context Current class context to initiate the activity from
	 */
	public static void importRecordingsFromDir(String path, Context context){
		Log.d("import", "import");
		 CallRecorderDatabase db = new CallRecorderDatabase(context);
	        File f = new File(path);
	        // listFiles returns null when the path does not exist or is not a directory, and then
	        // nothing is imported.
	        File file[] = f.listFiles();

	        if (file != null){
                // Files are handled in the order set by FileDateComparator. When two files carry
                // the same date, that order decides which one is inserted and which is skipped as
                // a duplicate.
                Arrays.sort(file, new FileDateComparator());
	            for (int i=0; i < file.length; i++)
	            {
                    if(!file[i].isDirectory()){
                        try {
                                RecordItem recordEntry = new RecordItem();

                                // The id is read again for every file, so each insert takes the
                                // number after the last stored id. A file that is skipped uses no
                                // id.
                                int newRecordId = db.getLastCallRecordId();
                                newRecordId = newRecordId + 1;
                                recordEntry.setId(newRecordId);
                                recordEntry.setPath(file[i].getAbsolutePath());

                                String fileName = file[i].getName();
                                //Check if file contains file type extension in the name.
                                int posOfExtension = fileName.lastIndexOf(".");
                                // Only a dot after the first character counts as an extension, so
                                // a name such as ".hidden" is kept whole.
                                if(posOfExtension > 0){
                                        fileName = fileName.substring(0,posOfExtension);
                                }
                                // Example: "12345_10.30.15.mp3" loses its extension and splits
                                // into "12345" and "10.30.15". The first part becomes the record's
                                // time field and the second its date. A name with no underscore,
                                // or with more than one, does not give exactly 2 parts and the
                                // file is ignored.
                                String[] splitTitleDateTime = fileName.split("_");

                                if(splitTitleDateTime.length == 2){
                                        recordEntry.setTime(splitTitleDateTime[0]);

                                        // This runs before the duplicate check and the insert. An
                                        // unreadable audio file throws here and is skipped by the
                                        // catch below.
                                        recordEntry.setDescription(AppUtils.getAudioDuration(file[i].getAbsolutePath()));
                                        String strDateTime = splitTitleDateTime[1];
                                        recordEntry.setDate(strDateTime);
                                        recordEntry.setTitle("");
                                        recordEntry.setCloudKey("");
                                        recordEntry.setFolder("");
                                        // Dots in the date part become colons, e.g. "10.30.15"
                                        // becomes "10:30:15", before the date is stored and
                                        // compared.
                                        strDateTime = recordEntry.getDate().replace(".", ":");

                                        recordEntry.setDate(strDateTime);

                                        // All records are reloaded for each file, so files
                                        // inserted earlier in this same run also count as
                                        // existing.
                                        List<RecordItem> allRecords = db.getAllCallRecords();

                                        boolean isFound = false;
                                        for(RecordItem item : allRecords){
                                                if(item != null){
                                                        // The stored date must equal the new one exactly.
                                                        if(item.getDate() != null && item.getDate().equals(recordEntry.getDate())){
                                                        isFound = true;
                                                        break;
                                                        }
                                                }
                                        }
                                        if(!isFound){
                                                db.insertCallRecord(recordEntry);
                                        }
                                }
                                }
                                catch (Exception e) {
                                        e.printStackTrace();
                                }
                    }

	            }
	        }

	}

	/**
	 * Forces all widgets to be refreshed based on app events. Sometimes,
	 * like update event, add event(to avoid main todo list goes blank).
	 * @param context The current context from which it is called
	 */
	public static void refreshWidgets(Context context){
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
		// Widget ids are looked up through the application context. An empty result means no
		// widget is placed, and nothing is sent.
		int[] appWidgetId = widgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), CallRecordAppWidget.class));
	    if (appWidgetId != null && appWidgetId.length > 0) {
	       int length = appWidgetId.length;
	       for (int i = 0; i < length; i++) {
	          // Each widget gets the views the provider builds, with its click intents and the
	          // current recording state.
	          RemoteViews rViews = CallRecordAppWidget.buildViews(context.getApplicationContext());
	          widgetManager.updateAppWidget(appWidgetId[i], rViews);
	       }
	    }
	}


	/**
	 * Provides functionality to share the recording file with other apps
	 * @param context Current class context to initiate the activity from
	 * @param item Record to be shared
	 */
	public static void shareRecording(Context context, RecordItem item){

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType(context.getString(R.string.shareAudio));

		File audioFile = new File(item.getPath());

        // This follows the same authority rule as playOrOpenRecording.
        Uri apkURI = FileProvider.getUriForFile(
                context,
                context.getApplicationContext()
                        .getPackageName() + ".provider", audioFile);

		emailIntent.putExtra(Intent.EXTRA_STREAM,apkURI);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		emailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link));
		context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.via)));
	}

	/**
	 * Shows file/folder picker alert dialog to the user, to select the
	 * source of recordings when importing.
	 * @param context The current context from which it is called
	 * @param title Title of the alert dialog
	 */
	public static void showFolderPicker(final Context context,String title){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// The static currentImportDir is reset on every open to the saved import path. When none
		// is saved, it falls back to the app folder on external storage.
		currentImportDir = sharedPref.getString(context.getString(R.string.importPath), Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name) + "/");
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(context);
		AlertDialog ad = adb.create();
		ad.setTitle(title);
		final TextView textTitle;
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.folder_layout, null);
		ad.setView(view);
		AlertDialog parentDialog = ad;
		textTitle = ((TextView)view.findViewById(R.id.textViewCurentDir));

		textTitle.setText(currentImportDir);
		final ListView listFolder = (ListView)view.findViewById(R.id.listViewFolder);

		final ImageButton btnFolderUp = (ImageButton)view.findViewById(R.id.imageButtonUp);
		btnFolderUp.setOnClickListener(new ParentFolderClickListener(context, listFolder, textTitle));
		ImageButton btnSelectFolder = (ImageButton)view.findViewById(R.id.imageButtonSelect);
		btnSelectFolder.setOnClickListener(new SaveImportPathClickListener(sharedPref, context, parentDialog));
		ImageButton btnAdd = (ImageButton)view.findViewById(R.id.imageButtonAdd);
		btnAdd.setVisibility(View.GONE);

        ArrayList folderItems = (ArrayList) MenuItemFactory.createFolderItems(currentImportDir);

        FolderListAdapter adapter = new FolderListAdapter(context, R.layout.folder_content_layout,folderItems);
        listFolder.setAdapter(adapter);

		listFolder.setOnItemClickListener(new FolderItemClickListener(context, listFolder, textTitle));
		ad.show();
	}


	/**
	 * Provide alert dialog for first-time or every-time confirmation to user
	 * @param context The current context from which it is called
	 * @param title Title of the dialog
	 * @param message Body message of the dialog
	 */
	public static void showConfirmDialog(final Context context,String title,String message){

			AlertDialog.Builder adb = new AlertDialog.Builder(context);
			AlertDialog ad = adb.create();

			ad.setTitle(title);
			ad.setMessage(message);
			// Touching outside does not close this dialog. Choosing No is handled by
			// ExitAppClickListener.
			ad.setCanceledOnTouchOutside(false);
			ad.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes), new RequestPermissionsClickListener(context));
			ad.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No), new ExitAppClickListener(context));

			ad.show();

	}

	/**
	 * Shows an alert dialog to choose the options of Todo task. like Edit,Reschedule etc
	 * @param context Current class context to initiate the activity from
	 * @param title Title of the dialog
	 * @param message Body message of the dialog
	 * @param deleteFlag Whether to add the delete option?
	 * @param task Todo task to be operated
	 * @param listToDo List view to be populated again in activity, in case of deletion.
	 */
	public static void showTodoSelectDialog(final Context context,String title,String message,final Boolean deleteFlag, final Task task, final ListView listToDo){

		final CallRecorderDatabase db = new CallRecorderDatabase(context);
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(context);
		AlertDialog ad = adb.create();
		ad.setTitle(title);
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.optionslayout, null);
		ad.setView(view);
		ListView listOptions =(ListView)view.findViewById(R.id.listOptions);

        ArrayList items = (ArrayList) MenuItemFactory.createDeleteMenu(context);

        MenuItemAdapter adapter = new MenuItemAdapter(context, R.layout.optiondetlayout,items);
        listOptions.setAdapter(adapter);
		
		listOptions.setOnItemClickListener(new TodoMenuClickListener(ad, context, task, listToDo));
		ad.show();
	}

	/**
	 * Shows an alert dialog for confirming to cancel the reminder notification of Todo task.
	 * @param context Current class context to initiate the activity from
	 * @param title Title of the dialog
	 * @param message Body message of the dialog
	 * @param task Todo task for which reminder to be cancelled
	 * @param listToDo List view to be populated again in activity
	 */
	public static void showTodoConfirmDialog(Context context,String title,String message,final Task task, final ListView listToDo){
		final CallRecorderDatabase db = new CallRecorderDatabase(context);
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(context);
		AlertDialog ad = adb.create();
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.No), new TodoConfirmNoClickListener());
		ad.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.Yes), new TaskReminderCancelListener(task, context, db, listToDo));

		ad.show();
	}

	/**
	 * Enables multi-selection options(like Android gmail) to the Inbox(Unarchived) list of records
	 * @param records List view to be populated and enabled with multi-selection
	 * @param context Current class context to initiate the activity from
	 */
	public static void setupInboxSelection(ListView records, Context context){
		CallRecorderDatabase db = new CallRecorderDatabase(context);
		//Passing view context and layout file
		final InboxRecordingAdapter adapter = new InboxRecordingAdapter(context, R.layout.inboxlayout, (ArrayList<RecordItem>)db.getUnsavedCallRecords());
		// Attach the adapter to a ListView
		records.setAdapter(adapter);
		records.setOnItemClickListener(new RecordOptionsItemClickListener(context,records));
		// MULTIPLE_MODAL starts a contextual action mode once an item is checked. The multi-choice
		// listener is given the same adapter instance that the list shows.
		records.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		records.setOnItemLongClickListener(new FolderLongClickCheckListener(records));

		
		records.setMultiChoiceModeListener(new TodoMultiChoiceListener(records,context,adapter));
	}

	/**
	 * Filters archived list with entered search text
	 * @param listOfRecords List view which should be populated with recorded items
	 * @param context Current class context to initiate the activity from
	 * @param searchText Filter text to be applied
	 */
	public static void filterArchivedList(ListView listOfRecords, Context context, final String searchText){

		CallRecorderDatabase db = new CallRecorderDatabase(context);
		//Passing view context and layout file
		InboxRecordingAdapter adapter = new InboxRecordingAdapter(context, R.layout.inboxlayout, (ArrayList<RecordItem>)db.getSavedCallRecords());
		// Attach the adapter to a ListView
		listOfRecords.setAdapter(adapter);
		// The multi-select listener must read its checked rows from the adapter now on screen.
		listOfRecords.setMultiChoiceModeListener(new RecordMultiChoiceListener(listOfRecords,context,adapter));
		// This follows the same rebuild-then-filter pattern as filterInboxList, starting from all
		// saved records.
		if(adapter != null)
			adapter.getFilter().filter(searchText);
	}

	/**
	 * Shows on-screen toast message(Simple small info message, hides automatically)
	 * @param message Message to be shown
	 * @param context Current class context to initiate the activity from
	 */
	public static void showToast(String message, Context context){
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Opens the activity screen to edit or re-schedule a Todo task
	 * @param item Task to be edited or re-scheduled
	 * @param context Current class context to initiate the activity from
	 */
	public static void openScheduleEditor(Task item,Context context){
		Intent intent = new Intent(context, ScheduleAddActivity.class);
		intent.putExtra(context.getString(R.string.isEdit), true);
		intent.putExtra(context.getString(R.string.ToDoid), item.getId());
		context.startActivity(intent);
	}

	/**
	 * Opens the Pro version link
	 * @param context Current class context to initiate the activity from
	 */
	public static void openProVersionLink(Context context){
        Uri uri = Uri.parse(context.getString(R.string.linkpro));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	     try {
	    	 context.startActivity(intent);
	     } catch (Exception e) {
	         // No handler for the web link: the app store's own scheme.
	         uri = Uri.parse("market://details?id=" + context.getPackageName() + ".pro");
             intent = new Intent(Intent.ACTION_VIEW, uri);
	         context.startActivity(intent);
	     }
	}

	/**
	 * Shows single button dialog to the user with simple message.
	 * @param context The current context from which it is called
	 * @param title Title of the dialog
	 * @param message Body message of the dialog
	 */
	public static void showOkDialog(Context context,String title,String message){
		final CallRecorderDatabase db = new CallRecorderDatabase(context);
		android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(context);
		AlertDialog ad = adb.create();

		ad.setCanceledOnTouchOutside(false);
		ad.setTitle(title);
		ad.setMessage(message);
		// The single OK button sits in the negative button slot.
		ad.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.ok), new OkDialogClickListener());
		ad.show();
	}

	/**
	 * Enables multi-selection options(like Android gmail) to archived list of records
	 * @param listOfRecords List view to be populated and enabled with multi-selection
	 * @param context Current class context to initiate the activity from
	 */
	public static void setupArchiveList(ListView listOfRecords, Context context) {
		// Construct the data source
		CallRecorderDatabase db = new CallRecorderDatabase(context);
		//Passing view context and layout file
		final InboxRecordingAdapter adapter = new InboxRecordingAdapter(context, R.layout.inboxlayout, (ArrayList<RecordItem>)db.getSavedCallRecords());
		// Attach the adapter to a ListView
		listOfRecords.setAdapter(adapter);
		listOfRecords.setOnItemClickListener(new ListOptionsItemClickListener(context, listOfRecords));
		// As with the inbox, the multi-choice listener receives the very adapter attached to this
		// list.
		listOfRecords.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listOfRecords.setOnItemLongClickListener(new RecordLongClickCheckListener(listOfRecords));
		
		listOfRecords.setMultiChoiceModeListener(new RecordMultiChoiceListener(listOfRecords,context,adapter));
	}

	/**
	 * Filters Remarks(Notes) list with entered search text
	 * @param listOfRecords List view which should be populated with recorded items
	 * @param context Current class context to initiate the activity from
	 * @param searchText Filter text to be applied
	 */
	public static void filterRemarksList(ListView listOfRecords, Context context, final String searchText){
		CallRecorderDatabase db = new CallRecorderDatabase(context);
		//Passing view context and layout file
		RemarksRecordingAdapter adapter = new RemarksRecordingAdapter(context, R.layout.activity_remarks, (ArrayList<RecordItem>)db.getRemarkedCallRecords());
		// Attach the adapter to a ListView
		listOfRecords.setAdapter(adapter);
		// The multi-select listener must read its checked rows from the adapter now on screen.
		listOfRecords.setMultiChoiceModeListener(new RemarksMultiChoiceListener(listOfRecords,context,adapter));
		if(adapter != null)
			adapter.getFilter().filter(searchText);
	}


	/**
	 * Retrieves the activity label from the Manifest file via current class context. Normally 
	 * used for appending Localization strings to the Title label in OnCreate() method
	 */
	private static void setActivityTitleFromLabel(Context context) {
		// context must be an Activity. Otherwise the cast throws and, like every other failure
		// here, is ignored, leaving the title as it was.
		try {
			PackageManager packageManager = context.getPackageManager();
			ActivityInfo activityInfo = packageManager.getActivityInfo(
					((Activity)context).getComponentName(), PackageManager.GET_META_DATA);
			int labelRes = activityInfo.labelRes;
			// labelRes is 0 when the manifest gives no label resource, and the title is then left
			// unchanged.
			if(labelRes != 0){
				((Activity)context).setTitle(labelRes); 
			}
		} catch (PackageManager.NameNotFoundException e) {
			
		} catch (Exception e) { 
			
		}
	}

	/**
	 * Sets up remarks(Notes) list to the screen. Remarks means Notes which are attached to the Audio file(records)
	 * @param listToDo List view to be populated with remarks list
	 * @param context Current class context to initiate the activity from
	 */
	public static void setupRemarksList(ListView listToDo,Context context){
		CallRecorderDatabase db = new CallRecorderDatabase(context);
		//Passing view context and layout file
		final RemarksRecordingAdapter adapter = new RemarksRecordingAdapter(context, R.layout.activity_remarks, (ArrayList<RecordItem>)db.getRemarkedCallRecords());
		// Attach the adapter to a ListView
		listToDo.setAdapter(adapter);
		listToDo.setOnItemClickListener(new HistoryItemClickListener(context,listToDo));
		listToDo.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listToDo.setOnItemLongClickListener(new ListItemLongClickListener(listToDo));
		
		listToDo.setMultiChoiceModeListener(new RemarksMultiChoiceListener(listToDo,context,adapter));
	}


	/**
	 * Filters saved(Starred) list with entered search text
	 * @param listOfRecords List view which should be populated with recorded items
	 * @param context Current class context to initiate the activity from
	 * @param searchText Filter text to be applied
	 */
	public static void filterSavedList(ListView listOfRecords, Context context, final String searchText){

		CallRecorderDatabase db = new CallRecorderDatabase(context);
		//Passing view context and layout file
		InboxRecordingAdapter adapter = new InboxRecordingAdapter(context, R.layout.inboxlayout, (ArrayList<RecordItem>)db.getStarredCallRecords());
		// Attach the adapter to a ListView
		listOfRecords.setAdapter(adapter);
		// The multi-select listener must read its checked rows from the adapter now on screen.
		listOfRecords.setMultiChoiceModeListener(new RecordMultiChoiceListener(listOfRecords,context,adapter));
		adapter.getFilter().filter(searchText);
	}

	/**
	 * Enables multi-selection options(like Android gmail) to main(Saved/Starred) list of records
	 * @param listOfRecords List view to be populated and enabled with multi-selection
	 * @param context Current class context to initiate the activity from
	 */
	public static void setupMainList(ListView listOfRecords, Context context) {
		// Construct the data source
		CallRecorderDatabase db = new CallRecorderDatabase(context);
		//Passing view context and layout file
		final InboxRecordingAdapter adapter = new InboxRecordingAdapter(context, R.layout.inboxlayout, (ArrayList<RecordItem>)db.getStarredCallRecords());
		// Attach the adapter to a ListView
		listOfRecords.setAdapter(adapter);
		listOfRecords.setOnItemClickListener(new StarredOptionsItemClickListener(context, listOfRecords));
		listOfRecords.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listOfRecords.setOnItemLongClickListener(new ItemLongClickListener(listOfRecords));
		
		listOfRecords.setMultiChoiceModeListener(new RecordMultiChoiceListener(listOfRecords,context,adapter));
	}

	/**
	 * Filters Todo list with entered search text
	 * @param listToDo List view which should be populated with Todo items
	 * @param context Current class context to initiate the activity from
	 * @param searchText Filter text to be applied
	 */
	public static void filterTodoList(ListView listToDo, Context context, String searchText){
		CallRecorderDatabase db = new CallRecorderDatabase(context);
			//Passing view context and layout file
			TaskAdapter adapter = new TaskAdapter(context, R.layout.todolistlayout, (ArrayList<Task>)db.getOneTimeTodos());
			// Attach the adapter to a ListView
			listToDo.setAdapter(adapter);
			if(adapter != null)
			adapter.getFilter().filter(searchText);
		
	}

	/**
	 * Filters Scheduled Todo list with entered search text
	 * @param listSchedule List view which should be populated with Todo items
	 * @param context Current class context to initiate the activity from
	 * @param searchText Filter text to be applied
	 */
	public static void filterScheduleList(ListView listSchedule, Context context, String searchText){

		CallRecorderDatabase db = new CallRecorderDatabase(context);
		//Passing view context and layout file
		ScheduleAdapter adapter = new ScheduleAdapter(context, R.layout.schedulelistlayout, (ArrayList<Task>)db.getRecurringTodos());
		// Attach the adapter to a ListView
		listSchedule.setAdapter(adapter);
		if(adapter != null)
			adapter.getFilter().filter(searchText);
		
	}

	/**
	 * Sets up History(records attached with Todo tasks) list to the screen with entered search text. 
	 * @param items List view to be populated with Todo items
	 * @param context Current class context to initiate the activity from
	 * @param searchText Filter text to be applied
	 */
	public static void setupHistoryList(ListView items,Context context, String searchText){
		CallRecorderDatabase db = new CallRecorderDatabase(context);
		// searchText is applied in the database query itself, not through the adapter filter that
		// the other lists use.
		HistoryListAdapter adapter = new HistoryListAdapter(context, R.layout.record_history_layout, (ArrayList<RecordItem>)db.searchCallRecords(searchText));
		// Attach the adapter to a ListView
		items.setAdapter(adapter);
		items.setOnItemClickListener(new HistoryListItemClickListener(context, items));
		items.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		items.setOnItemLongClickListener(new ListItemLongClickListener(items));
		
		items.setMultiChoiceModeListener(new MultiSelectSaveRecListener(items,context,adapter));
	}
}
