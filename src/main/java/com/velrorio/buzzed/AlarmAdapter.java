package com.velrorio.buzzed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AlarmAdapter {

	/**
	 * The trailing numbers give each key's position in ALL_KEYS, which must match the COL_
	 * constants below.
	 */
	public static final String KEY_ROWID = "_id";//0
	public static final String KEY_DATE_TIME = "dateAndTime";//1
	public static final String KEY_CONTACTNAME = "name";//2
	public static final String KEY_CONTACTNUMBER = "number";//3

	public static final int COL_ROWID = 0;
	public static final int COL_DATE_TIME = 1;
	public static final int COL_CONTACTNAME = 2;
	public static final int COL_CONTACTNUMBER = 3;

	public static final String[] ALL_KEYS = new String[] { KEY_ROWID, KEY_DATE_TIME, KEY_CONTACTNAME, KEY_CONTACTNUMBER };

	public static final String DATABASE_TABLE = "alarmTable";
	public static final String DATABASE_NAME = "alarmDB";

	/**
	 * Raising this runs onUpgrade, which drops the table and every stored alarm.
	 */
	public static final int DATABASE_VERSION = 2;

	// Variable to hold the database instance
	private SQLiteDatabase db;
	// Context of application who uses us.
	private final Context context;

	private DatabaseHelper myDBHelper;

	public AlarmAdapter(Context ctx) {
		this.context = ctx;
		myDBHelper = new DatabaseHelper(context);
	}

	// Open the database connection.
	public AlarmAdapter open() {
		// Must be called before any query, insert or delete, since db is only assigned here.
		db = myDBHelper.getWritableDatabase();
		return this;
	}

	// Close the database connection.
	public void close() {
		myDBHelper.close();
	}

	/**
	 * columnNumber indexes ALL_KEYS order: 0 id, 1 date-time, 2 name, 3 number. With no matching
	 * id, moveToFirst fails and getString throws.
	 */
	public String getColValue(String id, int columnNumber){

		String colValue = null;
		Cursor cursor = db.query(DATABASE_TABLE, ALL_KEYS, KEY_ROWID + "=?", new String[] { id }, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			colValue = cursor.getString(columnNumber);
			cursor.close();
		}

		return colValue;
	}
	// Private class which handles database creation and upgrading.
	// Used to handle low-level database access.
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {
			_db.execSQL(DATABASE_CREATE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
			// Upgrades keep nothing: the table is dropped and recreated empty.
			Log.w(TAG, "Upgrading application's database from version " + oldVersion + " to "+ newVersion + ", which will destroy all old data!");
			
			// Destroy old database:
			_db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);

			// Recreate new database:
			onCreate(_db);
		}
	}

	// Insert a new row into the database.
	public long insertRow(String date_time, String contact_name, String contact_num) {

		// All three columns are NOT NULL, so a null argument makes insert fail and return -1.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DATE_TIME, date_time);
		initialValues.put(KEY_CONTACTNAME, contact_name);
		initialValues.put(KEY_CONTACTNUMBER, contact_num);

		// Insert the row.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	// Delete a row from DB
	public boolean deleteRow(long rowId) {
		// Returns true only when a row with this id existed.
		String where = KEY_ROWID + "=" + rowId;
		return db.delete(DATABASE_TABLE, where, null) != 0;
	}
	
	// Get the ID of the row and selected Alarm context
		public long getRowID(String dateTime) {

			Long id = null;
			// Matches the exact formatted date-time string; if several alarms share it, the first
			// row's id is returned.
			Cursor cursor = db.query(DATABASE_TABLE,ALL_KEYS, KEY_DATE_TIME +" =?", new String[] { dateTime },null, null, null);

			if (cursor != null) {

					cursor.moveToFirst();
					// Column 0 is _id, per ALL_KEYS order.
					id = cursor.getLong(COL_ROWID);
					cursor.close();
			}
			return id;
		}
		
		// Delete all rows
		public void deleteAll() {

			// Deletes row by row through deleteRow; an empty table leaves moveToFirst false and
			// nothing is deleted.
			Cursor c = getAllRows();
			// Always 0 here, since _id leads ALL_KEYS.
			int rowIdColumn = c.getColumnIndexOrThrow(KEY_ROWID);
			if (c.moveToFirst()) {
				do {
					deleteRow(c.getLong(rowIdColumn));
				} while (c.moveToNext());
			}
			c.close();
		}

	// Return all rows from the database.
	public Cursor getAllRows() {
		String where = null;
		// The cursor comes back already on its first row, and the caller must close it. DISTINCT
		// drops nothing because _id is unique.
		Cursor c = db.query(true, DATABASE_TABLE, ALL_KEYS, where, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	// Get a specific row (by rowId)
	public Cursor getRow(long rowId) {
		String where = KEY_ROWID + "=" + rowId;
		Cursor c = db.query(true, DATABASE_TABLE, ALL_KEYS, where, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}
	
	// Change an existing row to be equal to new data.
		public boolean updateRow(long rowId, String date_time, String contact_name, String contact_num) {

			// Returns false when no row has this id; all three fields are overwritten.
			String where = KEY_ROWID + "=" + rowId;

			ContentValues newValues = new ContentValues();
			newValues.put(KEY_DATE_TIME, date_time);
			newValues.put(KEY_CONTACTNAME, contact_name);
			newValues.put(KEY_CONTACTNUMBER, contact_num);

			// Update the row in the database.
			return db.update(DATABASE_TABLE, newValues, where, null) != 0;
		}

	// SQL statement to create a new database.
	private static final String DATABASE_CREATE_SQL ="create table " + DATABASE_TABLE 
			+ " (" + KEY_ROWID 				+ " integer primary key autoincrement, "                             
			+ KEY_DATE_TIME 	+ " text not null, " 
			+ KEY_CONTACTNAME 	+ " text not null, "                         
			+ KEY_CONTACTNUMBER + " text not null" + ");";


	private static final String TAG = "AlarmAdapter";
	
}
