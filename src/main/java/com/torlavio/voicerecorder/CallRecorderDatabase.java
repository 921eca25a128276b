/*
 * Stores call recordings and to-do items in a local SQLite database managed through
 * SQLiteOpenHelper, creating five tables and adding columns when upgrading from schema version 3
 * or 4. Each public method opens the database, runs one insert, update, delete or query, maps rows
 * to or from RecordItem or Task, and closes the connection before returning, so methods can be
 * called one after another as insertCallRecordAndTrim does. Call-record columns are written from
 * RecordItem getters whose names differ from the column names, and the readers undo the same
 * pairing by column position. Ids are supplied by the caller; getLastTodoId and
 * getLastCallRecordId report the current highest id in each table.
 */
package com.torlavio.voicerecorder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns one database file named CallRecorder at version 5; SQLiteOpenHelper calls onCreate the
 * first time the file is opened and onUpgrade when an existing file carries a lower version, so a
 * schema change needs a higher version number here.
 */
public class CallRecorderDatabase extends SQLiteOpenHelper {
	
	/**
	 * Context handed to the constructor; in this class it is only passed to the default shared
	 * preferences lookup in insertCallRecordAndTrim.
	 */
	private Context context;
	
	public CallRecorderDatabase(Context context) {
		// A null cursor factory gives the platform's default cursors; raising the version without
		// a matching branch in onUpgrade leaves older databases with their old columns.
		super(context, "CallRecorder", null, 5);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		// Ids are declared INT PRIMARY KEY rather than INTEGER PRIMARY KEY, so SQLite does not
		// make them rowid aliases and never assigns them; every insert must supply one. The
		// call-record readers fetch columns by position from SELECT *, so this column order is
		// part of the contract: index 0 is CallRecordInbox_ID, index 3 isSaved, index 7 CallType
		// and index 15 VoiceRecordType.
		database.execSQL("CREATE TABLE CallRecordInbox(CallRecordInbox_ID INT PRIMARY KEY,Moile_No TEXT,StoredPath TEXT,isSaved INT,CallDateTime TEXT,ContactName TEXT,Duration TEXT,CallType INT,remarks TEXT,remarksSub TEXT,cloudProviderId INT,cloudProvider TEXT,cloudStorePath TEXT,cloudStoreMetaPath TEXT,isStarred int,VoiceRecordType int )");
		database.execSQL("CREATE TABLE TODOList(TODOListID INT PRIMARY KEY,TODODateTime TEXT,TODOSub TEXT,isNotificationOn INT,TODOMSG TEXT,ReminderBeforeMin INT,ReminderAfterMin INT,Status TEXT,DateFormat INT,TODOType INT)");
		// Each contact table holds one number per id and, like the tables above, relies on the
		// caller to provide the id.
		database.execSQL("CREATE TABLE IgnoreContact(IgnoreContactID INT PRIMARY KEY,IgnoreContactMobileNumber TEXT)");
		database.execSQL("CREATE TABLE RecordContact(RecordContactID INT PRIMARY KEY,RecordContactMobileNumber TEXT)");
		database.execSQL("CREATE TABLE SaveContact(SaveContactID INT PRIMARY KEY,SaveContactMobileNumber TEXT)");
	}
	 @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 if (oldVersion == 3) {
			 db.execSQL("Alter table CallRecordInbox add column isStarred int");
			 db.execSQL("Alter table TODOList add column TODOType int");
             db.execSQL("Alter table CallRecordInbox add column VoiceRecordType int");
         }
		 if (oldVersion == 4) {
			 db.execSQL("Alter table TODOList add column TODOType int");
             db.execSQL("Alter table CallRecordInbox add column VoiceRecordType int");
         }
	 }
	
    // Code to add a new todo
	public void insertTodo(Task task) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The id comes from the task, not from SQLite. If a row with this id already exists,
		// insert returns -1 instead of throwing, and because the result is not checked the
		// existing row stays as it was.
		values.put("TODOListID", task.getId());
		values.put("TODODateTime", task.getDateTime());
		values.put("TODOSub", task.getTitle());
		values.put("TODOMSG", task.getDescription());
		values.put("isNotificationOn", task.getRank());
		values.put("ReminderAfterMin", task.getMinute());
		values.put("ReminderBeforeMin", task.getHour());
		values.put("Status", task.getStatus());
		values.put("DateFormat", task.getYear());
		values.put("TODOType", task.getMonth());
		db.insert("TODOList", null, values);
        db.close(); // Closing database connection
	}
	
	
	/**
	 * Writes all sixteen CallRecordInbox columns from RecordItem getters whose names do not match
	 * the columns, for example getDuration into isSaved and getDescription into Duration. The
	 * readers map position 3 back to setDuration and position 6 to setDescription, so each value
	 * returns to the field it came from.
	 */
	public void insertCallRecord(RecordItem task) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("CallRecordInbox_ID", task.getId());
		values.put("Moile_No", task.getTitle());
		values.put("StoredPath", task.getPath());
		values.put("isSaved",task.getDuration());
		values.put("CallDateTime",task.getDate());
		values.put("Duration",task.getDescription());
		values.put("remarks",task.getFolder());
		values.put("remarksSub",task.getCloudKey());
		values.put("CallType",task.getRecordType());
		values.put("ContactName",task.getTime());
		values.put("cloudProvider", task.getTag());
        values.put("cloudProviderId", task.getStatus());
        values.put("cloudStorePath", task.getNote());
        values.put("cloudStoreMetaPath", task.getUrl());
        values.put("isStarred", task.getSyncStatus());
        values.put("VoiceRecordType", task.getVersion());
		// A duplicate CallRecordInbox_ID makes insert return -1, and the recording row is not
		// stored.
		db.insert("CallRecordInbox", null, values);
        db.close(); // Closing database connection
	}

	public int updateTodo(Task task) {
		SQLiteDatabase db = this.getWritableDatabase();
	 
	    ContentValues values = new ContentValues();
	    values.put("TODOListID", task.getId());
		values.put("TODODateTime", task.getDateTime());
		values.put("TODOSub", task.getTitle());
		values.put("TODOMSG", task.getDescription());
		values.put("isNotificationOn", task.getRank());
		values.put("ReminderAfterMin", task.getMinute());
		values.put("ReminderBeforeMin", task.getHour());
		values.put("Status", task.getStatus());
		values.put("DateFormat", task.getYear());
		values.put("TODOType", task.getMonth());
	 
	    // updating row
	    int update = db.update("TODOList", values, "TODOListID=?",
	            new String[] { String.valueOf(task.getId()) });
	    db.close();
	    return update;
	}
	
	// Code to get a single todo
	public Task findTodo(int id){
		Task task = null;
		SQLiteDatabase db = this.getReadableDatabase();
		// The projection names the columns, and each field is then fetched through getColumnIndex,
		// so the order of this array does not matter.
		Cursor cursor = db.query("TODOList", new String[] { "TODOListID", "isNotificationOn","ReminderBeforeMin","TODOSub","TODOMSG" , "ReminderAfterMin", "Status", "TODODateTime", "DateFormat", "TODOType"}, "TODOListID=?", new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor!=null){
			if(cursor.getCount()>0){
				if (cursor.moveToFirst()) {
					task = new Task();
					task.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TODOListID"))));
					task.setRank(cursor.getInt(cursor.getColumnIndex("isNotificationOn")));
					task.setHour(cursor.getInt(cursor.getColumnIndex("ReminderBeforeMin")));
					task.setTitle(cursor.getString(cursor.getColumnIndex("TODOSub")));
					task.setDescription(cursor.getString(cursor.getColumnIndex("TODOMSG")));
					task.setMinute(cursor.getInt(cursor.getColumnIndex("ReminderAfterMin")));
					task.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
					task.setDateTime(cursor.getString(cursor.getColumnIndex("TODODateTime")));
					task.setYear(cursor.getInt(cursor.getColumnIndex("DateFormat")));
					task.setMonth(cursor.getInt(cursor.getColumnIndex("TODOType")));
				}
			}
			// The cursor is closed whether or not a row was found, and the connection is closed
			// after it.
			cursor.close();
		}
		db.close();
		return task;
	}
	
	 // Code to get all call records in a list
 public List getAllCallRecords() {
	 // Returns every recording, highest id first. Columns are read by position, and isSaved (3)
	 // and CallType (7) go through Integer.parseInt, so a row holding null in either throws
	 // NumberFormatException. An empty table gives an empty list.
	 List callRecordList = new ArrayList();
	 
     // Select All Query
     String selectQuery = "SELECT * FROM CallRecordInbox Order by CallRecordInbox_ID DESC";
     // A writable handle is opened even though this only reads. Each method opens and closes its
     // own connection, so the next call reopens the database.
     SQLiteDatabase db = this.getWritableDatabase();
     Cursor cursor = db.rawQuery(selectQuery, null);
 
     // looping through all rows and adding to list
     if (cursor.moveToFirst()) {
         do {
        	 RecordItem record = new RecordItem();
        	 
        	 record.setId(Integer.parseInt(cursor.getString(0)));
        	 record.setTitle(cursor.getString(1));
        	 record.setPath(cursor.getString(2));
        	 record.setDuration(Integer.parseInt(cursor.getString(3)));
        	 record.setDate(cursor.getString(4));
        	 record.setTime(cursor.getString(5));
        	 record.setDescription(cursor.getString(6));
        	 record.setRecordType(Integer.parseInt(cursor.getString(7)));
        	 record.setFolder(cursor.getString(8));
        	 record.setCloudKey(cursor.getString(9));
        	 record.setStatus(cursor.getInt(10));
        	 record.setTag(cursor.getString(11));
        	 record.setNote(cursor.getString(12));
        	 record.setUrl(cursor.getString(13));
        	 record.setSyncStatus(cursor.getInt(14));
        	 record.setVersion(cursor.getInt(15));
 
             // adding to list
        	 callRecordList.add(record);
         } while (cursor.moveToNext());
     }
     cursor.close();
 
     db.close();
     return callRecordList;
 }
 
 /**
  * Deletes by id only. The other fields of the task are ignored, and an id with no matching row
  * deletes nothing.
  */
 public void deleteTodo(Task task) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("TODOList", "TODOListID=?",
				new String[] { String.valueOf(task.getId()) });
		db.close();
		
	}
 
 /**
  * Matches rows by StoredPath instead of id, so every row sharing that path receives the same
  * values, including CallRecordInbox_ID. Returns the number of rows changed, or 0 if no row has
  * that path.
  */
 public int updateCallRecordByPath(RecordItem task) {
		SQLiteDatabase db = this.getWritableDatabase();
	 
	    ContentValues values = new ContentValues();
	    values.put("CallRecordInbox_ID", task.getId());
		values.put("Moile_No", task.getTitle());
		values.put("StoredPath", task.getPath());
		values.put("isSaved",task.getDuration());
		values.put("CallDateTime",task.getDate());
		values.put("Duration",task.getDescription());
		values.put("remarks",task.getFolder());
		values.put("remarksSub",task.getCloudKey());
		values.put("CallType",task.getRecordType());
		values.put("ContactName",task.getTime());
		values.put("cloudProvider", task.getTag());
        values.put("cloudProviderId", task.getStatus());
        values.put("cloudStorePath", task.getNote());
        values.put("cloudStoreMetaPath", task.getUrl());
        values.put("isStarred", task.getSyncStatus());
        values.put("VoiceRecordType", task.getVersion());
	 
	    // updating row
	    int update = db.update("CallRecordInbox", values, "StoredPath=?",
	            new String[] { String.valueOf(task.getPath()) });
	    db.close();
	    return update;
	}
 
 /**
  * Performs the same full-row write as updateCallRecordByPath but keys it on CallRecordInbox_ID,
  * so the stored path can change while the id stays fixed.
  */
 public int updateCallRecord(RecordItem task) {
		SQLiteDatabase db = this.getWritableDatabase();
	 
	    ContentValues values = new ContentValues();
	    values.put("CallRecordInbox_ID", task.getId());
		values.put("Moile_No", task.getTitle());
		values.put("StoredPath", task.getPath());
		values.put("isSaved",task.getDuration());
		values.put("CallDateTime",task.getDate());
		values.put("Duration",task.getDescription());
		values.put("remarks",task.getFolder());
		values.put("remarksSub",task.getCloudKey());
		values.put("CallType",task.getRecordType());
		values.put("ContactName",task.getTime());
		values.put("cloudProvider", task.getTag());
        values.put("cloudProviderId", task.getStatus());
        values.put("cloudStorePath", task.getNote());
        values.put("cloudStoreMetaPath", task.getUrl());
        values.put("VoiceRecordType", task.getVersion());
        values.put("isStarred", task.getSyncStatus());
	 
	    // updating row
	    int update = db.update("CallRecordInbox", values, "CallRecordInbox_ID=?",
	            new String[] { String.valueOf(task.getId()) });
	    db.close();
	    return update;
	}
 
 /**
  * Unsaved means isSaved equals 0. Rows where it is NULL or any other value appear in neither this
  * list nor getSavedCallRecords.
  */
 public List getUnsavedCallRecords() {
	 List callRecordList = new ArrayList();
	 
     // Select All Query
     String selectQuery = "SELECT * FROM CallRecordInbox where isSaved=0 Order by CallRecordInbox_ID DESC";
     SQLiteDatabase db = this.getWritableDatabase();
     Cursor cursor = db.rawQuery(selectQuery, null);
 
     // looping through all rows and adding to list
     if (cursor.moveToFirst()) {
         do {
        	 RecordItem record = new RecordItem();
        	 
        	 record.setId(Integer.parseInt(cursor.getString(0)));
        	 record.setTitle(cursor.getString(1));
        	 record.setPath(cursor.getString(2));
        	 record.setDuration(Integer.parseInt(cursor.getString(3)));
        	 record.setDate(cursor.getString(4));
        	 record.setTime(cursor.getString(5));
        	 record.setDescription(cursor.getString(6));
        	 record.setRecordType(Integer.parseInt(cursor.getString(7)));
        	 record.setFolder(cursor.getString(8));
        	 record.setCloudKey(cursor.getString(9));
        	 record.setStatus(cursor.getInt(10));
        	 record.setTag(cursor.getString(11));
        	 record.setNote(cursor.getString(12));
        	 record.setUrl(cursor.getString(13));
        	 record.setSyncStatus(cursor.getInt(14));
        	 record.setVersion(cursor.getInt(15));
 
             // adding to list
        	 callRecordList.add(record);
         } while (cursor.moveToNext());
     }
     cursor.close();
 
     db.close();
     return callRecordList;
 }
 
 public RecordItem getOldestUnsavedCallRecord() {
	 // Unlike findCallRecord, this never returns null. With no matching row, the freshly
	 // constructed RecordItem is returned with whatever defaults its constructor sets.
	 RecordItem record = new RecordItem();
	 
     // Oldest unsaved record that is not starred
     String selectQuery = "SELECT * FROM CallRecordInbox where isSaved = 0 and isStarred <> 1 Order by CallRecordInbox_ID ASC";
     SQLiteDatabase db = this.getWritableDatabase();
     Cursor cursor = db.rawQuery(selectQuery, null);
 
     if (cursor!=null){
    	 // Only the first row is read; the rest of the result is dropped when the cursor closes.
    	 if(cursor.moveToFirst()){
    		 record.setId(Integer.parseInt(cursor.getString(0)));
        	 record.setTitle(cursor.getString(1));
        	 record.setPath(cursor.getString(2));
        	 record.setDuration(Integer.parseInt(cursor.getString(3)));
        	 record.setDate(cursor.getString(4));
        	 record.setTime(cursor.getString(5));
        	 record.setDescription(cursor.getString(6));
        	 record.setRecordType(Integer.parseInt(cursor.getString(7)));
        	 record.setFolder(cursor.getString(8));
        	 record.setCloudKey(cursor.getString(9));
        	 record.setStatus(cursor.getInt(10));
        	 record.setTag(cursor.getString(11));
        	 record.setNote(cursor.getString(12));
        	 record.setUrl(cursor.getString(13));
        	 record.setSyncStatus(cursor.getInt(14));
        	 record.setVersion(cursor.getInt(15));
    	 }
    	 cursor.close();
     }
 
     db.close();
     return record;
 }
 
 // Deleting single call record
	public void deleteCallRecord(RecordItem task) {
		// Only the database row is removed; the recording file on disk is left in place, so
		// insertCallRecordAndTrim deletes the file itself.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("CallRecordInbox", "CallRecordInbox_ID=?",
				new String[] { String.valueOf(task.getId()) });

		db.close();
	}

	/**
	 * Inserts a recording and then, if more than 100 unsaved rows exist, removes one row and its
	 * file. For example, with 100 unsaved rows, inserting a row with isSaved 0 gives 101, so the
	 * lowest-id unsaved, unstarred row and its file are deleted and 100 remain. Inserting a row
	 * with isSaved 1 leaves the count at 100 and trims nothing. At most one row is removed per
	 * call.
	 */
	public void insertCallRecordAndTrim(RecordItem task) {
		Log.d("del", "hh11");
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("CallRecordInbox_ID", task.getId());
		values.put("Moile_No", task.getTitle());
		values.put("StoredPath", task.getPath());
		values.put("isSaved", task.getDuration());
		values.put("CallDateTime", task.getDate());
		values.put("Duration", task.getDescription());
		values.put("remarks", task.getFolder());
		values.put("remarksSub", task.getCloudKey());
		values.put("CallType", task.getRecordType());
		values.put("ContactName", task.getTime());
		values.put("cloudProvider", task.getTag());
		values.put("cloudProviderId", task.getStatus());
		values.put("cloudStorePath", task.getNote());
		values.put("cloudStoreMetaPath", task.getUrl());
		values.put("isStarred", task.getSyncStatus());
		values.put("VoiceRecordType", task.getVersion());
		db.insert("CallRecordInbox", null, values);
		Log.d("del", "hh1");
		// The connection is closed before the trim step because countUnsavedCallRecords,
		// getOldestUnsavedCallRecord and deleteCallRecord each open and close their own.
		db.close(); // Closing database connection
		
		// Once there are more than 100 unsaved records, drop the oldest unsaved, unstarred one and its file
		PreferenceManager.getDefaultSharedPreferences(context);
		// The count is taken after the insert, so the new row is included. Only rows whose isSaved
		// equals 0 count toward the limit of 100.
		if(countUnsavedCallRecords()>100){
			RecordItem toDelete = getOldestUnsavedCallRecord();
			deleteCallRecord(toDelete);
			// A file that no longer exists is skipped. Any exception from building or deleting the
			// File is printed and swallowed, and by then the database row has already been
			// deleted.
			try{
			File file = new File(toDelete.getPath()); 
			if(file.exists()){
				file.delete();
			}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("del", String.valueOf(toDelete.getId()));
		}
	}
	
	/**
	 * Counts by fetching every matching row and reading getCount, so the work grows with the
	 * table; an empty table gives 0.
	 */
	public int countUnsavedCallRecords(){
		List callRecordList = new ArrayList();
		
	     // Select All Query
	     String selectQuery = "SELECT * FROM CallRecordInbox where isSaved=0";
	     SQLiteDatabase db = this.getWritableDatabase();
	     Cursor cursor = db.rawQuery(selectQuery, null);
	     int count = cursor.getCount();
	     cursor.close();
	     db.close();
	     return count;
	}
	/**
	 * Counts rows whose isSaved equals 1. This count and countUnsavedCallRecords together need not
	 * cover every row, since any other isSaved value falls in neither.
	 */
	public int countSavedCallRecords(){
		List callRecordList = new ArrayList();
		
	     // Select All Query
	     String selectQuery = "SELECT * FROM CallRecordInbox where isSaved=1";
	     SQLiteDatabase db = this.getWritableDatabase();
	     Cursor cursor = db.rawQuery(selectQuery, null);
	     int count = cursor.getCount();
	     cursor.close();
	     db.close();
	     return count;
	}
 
 public List getSavedCallRecords() {
	 List callRecordList = new ArrayList();
	 
     // Select All Query
     String selectQuery = "SELECT * FROM CallRecordInbox where isSaved=1 Order by CallRecordInbox_ID DESC";
     SQLiteDatabase db = this.getWritableDatabase();
     Cursor cursor = db.rawQuery(selectQuery, null);
 
     // looping through all rows and adding to list
     if (cursor.moveToFirst()) {
         do {
        	 RecordItem record = new RecordItem();
        	 
        	 record.setId(Integer.parseInt(cursor.getString(0)));
        	 record.setTitle(cursor.getString(1));
        	 record.setPath(cursor.getString(2));
        	 record.setDuration(Integer.parseInt(cursor.getString(3)));
        	 record.setDate(cursor.getString(4));
        	 record.setTime(cursor.getString(5));
        	 record.setDescription(cursor.getString(6));
        	 record.setRecordType(Integer.parseInt(cursor.getString(7)));
        	 record.setFolder(cursor.getString(8));
        	 record.setCloudKey(cursor.getString(9));
        	 record.setStatus(cursor.getInt(10));
        	 record.setTag(cursor.getString(11));
        	 record.setNote(cursor.getString(12));
        	 record.setUrl(cursor.getString(13));
        	 record.setSyncStatus(cursor.getInt(14));
        	 record.setVersion(cursor.getInt(15));
 
             // adding to list
        	 callRecordList.add(record);
         } while (cursor.moveToNext());
     }
     cursor.close();
 
     db.close();
     return callRecordList;
 }
 
 /**
  * Starred means isStarred is exactly 1. getOldestUnsavedCallRecord uses the same flag to exclude
  * rows from trimming.
  */
 public List getStarredCallRecords() {
	 List callRecordList = new ArrayList();
	 
     // Select All Query
     String selectQuery = "SELECT * FROM CallRecordInbox where isStarred=1 Order by CallRecordInbox_ID DESC";
     SQLiteDatabase db = this.getWritableDatabase();
     Cursor cursor = db.rawQuery(selectQuery, null);
 
     // looping through all rows and adding to list
     if (cursor.moveToFirst()) {
         do {
        	 RecordItem record = new RecordItem();
        	 
        	 record.setId(Integer.parseInt(cursor.getString(0)));
        	 record.setTitle(cursor.getString(1));
        	 record.setPath(cursor.getString(2));
        	 record.setDuration(Integer.parseInt(cursor.getString(3)));
        	 record.setDate(cursor.getString(4));
        	 record.setTime(cursor.getString(5));
        	 record.setDescription(cursor.getString(6));
        	 record.setRecordType(Integer.parseInt(cursor.getString(7)));
        	 record.setFolder(cursor.getString(8));
        	 record.setCloudKey(cursor.getString(9));
        	 record.setStatus(cursor.getInt(10));
        	 record.setTag(cursor.getString(11));
        	 record.setNote(cursor.getString(12));
        	 record.setUrl(cursor.getString(13));
        	 record.setSyncStatus(cursor.getInt(14));
        	 record.setVersion(cursor.getInt(15));
 
             // adding to list
        	 callRecordList.add(record);
         } while (cursor.moveToNext());
     }
     cursor.close();
 
     db.close();
     return callRecordList;
 }
 
 public List getRemarkedCallRecords() {
	 // remarks<>'' excludes both empty strings and NULL, because a comparison with NULL yields
	 // NULL, so only rows with some remark text are returned.
	 List callRecordList = new ArrayList();
	 
     // Select All Query
     String selectQuery = "SELECT * FROM CallRecordInbox where remarks<>'' Order by CallRecordInbox_ID DESC";
     SQLiteDatabase db = this.getWritableDatabase();
     Cursor cursor = db.rawQuery(selectQuery, null);
 
     // looping through all rows and adding to list
     if (cursor.moveToFirst()) {
         do {
        	 RecordItem record = new RecordItem();
        	 
        	 record.setId(Integer.parseInt(cursor.getString(0)));
        	 record.setTitle(cursor.getString(1));
        	 record.setPath(cursor.getString(2));
        	 record.setDuration(Integer.parseInt(cursor.getString(3)));
        	 record.setDate(cursor.getString(4));
        	 record.setTime(cursor.getString(5));
        	 record.setDescription(cursor.getString(6));
        	 record.setRecordType(Integer.parseInt(cursor.getString(7)));
        	 record.setFolder(cursor.getString(8));
        	 record.setCloudKey(cursor.getString(9));
        	 record.setStatus(cursor.getInt(10));
        	 record.setTag(cursor.getString(11));
        	 record.setNote(cursor.getString(12));
        	 record.setUrl(cursor.getString(13));
        	 record.setSyncStatus(cursor.getInt(14));
        	 record.setVersion(cursor.getInt(15));
 
             // adding to list
        	 callRecordList.add(record);
         } while (cursor.moveToNext());
     }
     cursor.close();
 
     db.close();
     return callRecordList;
 }
 
 public List getCloudUnuploadedCallRecords() {
	 // A row counts as not uploaded when cloudStorePath is NULL or empty. That column is filled
	 // from RecordItem.getNote on insert and update.
	 List callRecordList = new ArrayList();
	 
     // Select All Query
     String selectQuery = "SELECT * FROM CallRecordInbox where cloudStorePath is null or cloudStorePath=='' Order by CallRecordInbox_ID DESC";
     SQLiteDatabase db = this.getWritableDatabase();
     Cursor cursor = db.rawQuery(selectQuery, null);
 
     // looping through all rows and adding to list
     if (cursor.moveToFirst()) {
         do {
        	 RecordItem record = new RecordItem();
        	 
        	 record.setId(Integer.parseInt(cursor.getString(0)));
        	 record.setTitle(cursor.getString(1));
        	 record.setPath(cursor.getString(2));
        	 record.setDuration(Integer.parseInt(cursor.getString(3)));
        	 record.setDate(cursor.getString(4));
        	 record.setTime(cursor.getString(5));
        	 record.setDescription(cursor.getString(6));
        	 record.setRecordType(Integer.parseInt(cursor.getString(7)));
        	 record.setFolder(cursor.getString(8));
        	 record.setCloudKey(cursor.getString(9));
        	 record.setStatus(cursor.getInt(10));
        	 record.setTag(cursor.getString(11));
        	 record.setNote(cursor.getString(12));
        	 record.setUrl(cursor.getString(13));
        	 record.setSyncStatus(cursor.getInt(14));
        	 record.setVersion(cursor.getInt(15));
 
             // adding to list
        	 callRecordList.add(record);
         } while (cursor.moveToNext());
     }
     cursor.close();
 
     db.close();
     return callRecordList;
 }
 
 public List searchCallRecords(String numberToSerch) {
	 // The search term is bound as a parameter and wrapped in %, so it matches anywhere in
	 // Moile_No: searching 98 finds +919812345678. SQLite LIKE ignores ASCII case, any % or _
	 // inside the term still acts as a wildcard, and rows with a NULL number never match.
	 List callRecordList = new ArrayList();
	 
     // Select All Query
     String selectQuery = "SELECT * FROM CallRecordInbox where Moile_No like ? Order by CallRecordInbox_ID DESC";
     SQLiteDatabase db = this.getWritableDatabase();
     Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + numberToSerch + "%" });
 
     // looping through all rows and adding to list
     if (cursor.moveToFirst()) {
         do {
        	 RecordItem record = new RecordItem();
        	 
        	 record.setId(Integer.parseInt(cursor.getString(0)));
        	 record.setTitle(cursor.getString(1));
        	 record.setPath(cursor.getString(2));
        	 record.setDuration(Integer.parseInt(cursor.getString(3)));
        	 record.setDate(cursor.getString(4));
        	 record.setTime(cursor.getString(5)); 
        	 record.setDescription(cursor.getString(6));//duration
        	 record.setRecordType(Integer.parseInt(cursor.getString(7)));
        	 record.setFolder(cursor.getString(8));
        	 record.setCloudKey(cursor.getString(9));
        	 record.setStatus(cursor.getInt(10));
        	 record.setTag(cursor.getString(11));
        	 record.setNote(cursor.getString(12));
        	 record.setUrl(cursor.getString(13));
        	 record.setSyncStatus(cursor.getInt(14));
        	 record.setVersion(cursor.getInt(15));
 
             // adding to list
        	 callRecordList.add(record);
         } while (cursor.moveToNext());
     }
     cursor.close();
 
     db.close();
     return callRecordList;
 }
	
	 
	// Code to get all one-time todos in a list
 public List getOneTimeTodos() {
	 List todoList = new ArrayList();
	 
     // Select All Query
     String selectQuery = "SELECT * FROM TODOList where TODOType < 1 Order by TODOListID DESC";
     SQLiteDatabase db = this.getWritableDatabase();
     Cursor cursor = db.rawQuery(selectQuery, null);
 
     // looping through all rows and adding to list
     if (cursor.moveToFirst()) {
         do {
        	 Task task = new Task();
        	 
        	 task.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TODOListID"))));
        	 task.setRank(cursor.getInt(cursor.getColumnIndex("isNotificationOn")));
        	 task.setHour(cursor.getInt(cursor.getColumnIndex("ReminderBeforeMin")));
        	 task.setTitle(cursor.getString(cursor.getColumnIndex("TODOSub")));
        	 task.setDescription(cursor.getString(cursor.getColumnIndex("TODOMSG")));
        	 task.setMinute(cursor.getInt(cursor.getColumnIndex("ReminderAfterMin")));
        	 task.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
        	 task.setDateTime(cursor.getString(cursor.getColumnIndex("TODODateTime")));
        	 task.setYear(cursor.getInt(cursor.getColumnIndex("DateFormat")));
        	 task.setMonth(cursor.getInt(cursor.getColumnIndex("TODOType")));
        	 
 
             // adding to list
        	 todoList.add(task);
         } while (cursor.moveToNext());
     }
     cursor.close();
 
     db.close();
     return todoList;
 }
 
 public List getRecurringTodos() {
	 List todoList = new ArrayList();
	 
     // Select All Query
     String selectQuery = "SELECT * FROM TODOList where TODOType = 1 Order by TODOListID DESC";
     SQLiteDatabase db = this.getWritableDatabase();
     Cursor cursor = db.rawQuery(selectQuery, null);
 
     // looping through all rows and adding to list
     if (cursor.moveToFirst()) {
         do {
        	 Task task = new Task();
        	 
        	 task.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TODOListID"))));
        	 task.setRank(cursor.getInt(cursor.getColumnIndex("isNotificationOn")));
        	 task.setHour(cursor.getInt(cursor.getColumnIndex("ReminderBeforeMin")));
        	 task.setTitle(cursor.getString(cursor.getColumnIndex("TODOSub")));
        	 task.setDescription(cursor.getString(cursor.getColumnIndex("TODOMSG")));
        	 task.setMinute(cursor.getInt(cursor.getColumnIndex("ReminderAfterMin")));
        	 task.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
        	 task.setDateTime(cursor.getString(cursor.getColumnIndex("TODODateTime")));
        	 task.setYear(cursor.getInt(cursor.getColumnIndex("DateFormat")));
        	 task.setMonth(cursor.getInt(cursor.getColumnIndex("TODOType")));
        	 
 
             // adding to list
        	 todoList.add(task);
         } while (cursor.moveToNext());
     }
     cursor.close();
 
     db.close();
     return todoList;
 }
 
 public int getLastTodoId(){
	 int lastId = 0;
	 List todoList = new ArrayList();
    String selectQuery = "SELECT TODOListID FROM TODOList order by TODOListID Desc ";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);
    // Both branches close the cursor and the connection; the count check only decides whether a
    // row is read.
    if (cursor.getCount() > 0) {
		if (cursor.moveToFirst()) {
			lastId = Integer.parseInt(cursor.getString(0));
		}
		cursor.close();
		db.close();
	} else {
		cursor.close();
		db.close();
	}
    return lastId;
 }
 
 public int getLastCallRecordId(){
	 // Uses the same scheme as getLastTodoId for CallRecordInbox_ID, returning 0 for an empty
	 // table.
	 int lastId = 0;
	 List todoList = new ArrayList();
    String selectQuery = "SELECT CallRecordInbox_ID FROM CallRecordInbox order by CallRecordInbox_ID Desc ";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(selectQuery, null);
    if (cursor.getCount() > 0) {
		if (cursor.moveToFirst()) {
			lastId = Integer.parseInt(cursor.getString(0));
		}
		cursor.close();
		db.close();
	} else {
		cursor.close();
		db.close();
	}
    return lastId;
 }


 public RecordItem findCallRecord(int id) {
	 // Stays null when no recording has this id, whereas getOldestUnsavedCallRecord returns an
	 // empty object in that case.
	 RecordItem callRecord = null;
	 SQLiteDatabase db = this.getReadableDatabase();
	 // The projection lists the columns in the same order as onCreate, so positions 0 to 15 are
	 // passed to the RecordItem constructor in that order. isSaved and CallType are again parsed
	 // from text and throw NumberFormatException if null.
	 Cursor cursor = db.query("CallRecordInbox", new String[] {"CallRecordInbox_ID","Moile_No","StoredPath","isSaved","CallDateTime","ContactName","Duration","CallType","remarks","remarksSub","cloudProviderId","cloudProvider","cloudStorePath","cloudStoreMetaPath","isStarred","VoiceRecordType" }, "CallRecordInbox_ID=?",
	 new String[] { String.valueOf(id) }, null, null, null, null);
	 if (cursor != null) {
	 if (cursor.getCount() > 0) {
	 if (cursor.moveToFirst()) {
		 callRecord = new RecordItem(Integer.parseInt(cursor.getString(0)),cursor.getString(1),cursor.getString(2),Integer.parseInt(cursor.getString(3)), cursor.getString(4),cursor.getString(5),cursor.getString(6),Integer.parseInt(cursor.getString(7)),cursor.getString(8),cursor
			.getString(9),cursor.getInt(10),cursor.getString(11),cursor.getString(12),cursor.getString(13),cursor.getInt(14),cursor.getInt(15));
	 }
	 }
	 cursor.close();
	 }
	 db.close();
	 return callRecord;
	 }

}
