/*
 * Keeps the favorite contacts in the SQLite table favTable inside favDB. open gets a writable
 * database from the helper, which creates the table on first use and drops and recreates it when
 * DATABASE_VERSION changes. Both lookups go through firstValue: it queries all columns with a
 * bound where-argument and returns one column of the first match. Callers must call open before
 * any query and close when done.
 */
package com.velrorio.buzzed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Stores the favorite contacts, as AlarmAdapter stores the alarms.
public class FavContactAdapter {

	// The trailing numbers give each key's position in ALL_KEYS, which callers index.
	public static final String KEY_ROWID = "_id";//0
	public static final String KEY_NAME = "name";//1
	public static final String KEY_NUMBER = "number";//2

	public static final String[] ALL_KEYS = new String[] { KEY_ROWID, KEY_NAME, KEY_NUMBER };

	public static final String DATABASE_TABLE = "favTable";
	public static final String DATABASE_NAME = "favDB";
	public static final int DATABASE_VERSION = 1;

	/**
	 * Stays null until open, so any query made before open fails.
	 */
	private SQLiteDatabase db;
	private DatabaseHelper myDBHelper;

	public FavContactAdapter(Context ctx) {
		myDBHelper = new DatabaseHelper(ctx);
	}

	// Open the database connection; needed before any other call.
	public FavContactAdapter open() {
		db = myDBHelper.getWritableDatabase();
		return this;
	}

	// Close the database connection.
	public void close() {
		myDBHelper.close();
	}

	// columnNumber indexes ALL_KEYS order: 0 id, 1 name, 2 number.
	public String getColValue(String id, int columnNumber) {
		return firstValue(KEY_ROWID, id, columnNumber);
	}

	// The number of the first favorite with this name, or null when there is none.
	public String getContactNumber(String name) {
		// Column 2 is KEY_NUMBER; for a row ("Ann Lee", "5550100") this returns "5550100".
		return firstValue(KEY_NAME, name, 2);
	}

	private String firstValue(String key, String value, int columnNumber) {
		// The "=?" placeholder binds the value as an argument, so a name holding quotes is still
		// matched as plain text.
		Cursor cursor = db.query(DATABASE_TABLE, ALL_KEYS, key + "=?", new String[] { value }, null, null, null);
		// No match gives null. With duplicate names or ids, only the first row the query returns
		// counts.
		String colValue = cursor.moveToFirst() ? cursor.getString(columnNumber) : null;
		cursor.close();
		return colValue;
	}

	// Insert a new favorite.
	public long insertRow(String name, String number) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_NUMBER, number);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
		// on a null name or number under the not-null columns.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	// Return all favorites; the caller closes or manages the cursor.
	public Cursor getAllRows() {
		return db.query(DATABASE_TABLE, ALL_KEYS, null, null, null, null, null);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {
			// Ids autoincrement, so a deleted row's id is never handed out again. Name and number
			// are both required.
			_db.execSQL("create table " + DATABASE_TABLE + " (" + KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_NAME + " text not null, " + KEY_NUMBER + " text not null);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
			// Any version change throws away every stored favorite.
			_db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(_db);
		}
	}
}
