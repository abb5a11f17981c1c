package com.velrorio.buzzed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class AlarmFavorites extends BuzzedActivity {

	FavContactAdapter myFavDB;
	/**
	 * Carries the favorite's row id as a String; CreateAlarmActivity reads it with getStringExtra.
	 */
	public static final String ID_EXTRA = "com.velrorio.buzzed._ID";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate sets the home layout and starts location tracking; the layout is then
		// replaced.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_favorites_display);     

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		// The database must be open before the list reads from it.
		openDB();
		populateListViewFromDB();
		onListViewClick();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The activity manages the list cursor; the adapter is closed after the base teardown.
		closeDB();
	}
	// Open database
	private void openDB() {
		myFavDB = new FavContactAdapter(this);
		myFavDB.open();
	}

	// Close database
	private void closeDB() {
		myFavDB.close();
	}
	// Get all of the favorite contacts from the database and create the item list
	private void populateListViewFromDB() {
		// Cursor relevant entries
		Cursor cursor = myFavDB.getAllRows();

		// Allow activity to manage lifetime of the cursor.
        startManagingCursor(cursor);

        // Setup mapping from cursor to view fields:
		String[] fromCol = new String[] { "name",
				                          "number"};

		// Fields on the UI to which we map
		int[] toViewIDs = new int[] { R.id.name_textView,R.id.number };    

		// Create adapter to bind the cursor columns to the UI
		SimpleCursorAdapter myCursorAdapter = new SimpleCursorAdapter(this, R.layout.favorites_listview, cursor, fromCol, toViewIDs);
		
		// Set adapter for the list view
		ListView list = (ListView)findViewById(R.id.listView1);
		list.setAdapter(myCursorAdapter);
		
		registerForContextMenu(list);
	}

	
	// Pass the ID of the chosen contact to the CreateAlarm Activity
    private void onListViewClick() {
		ListView list = (ListView)findViewById(R.id.listView1);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View viewClicked,
					int position, long idInDB) {
								
				Intent intent =new Intent(AlarmFavorites.this, CreateAlarmActivity.class);
				// idInDB is the row's _id, which SimpleCursorAdapter requires as a column. It is
				// sent as text to match the reader.
				intent.putExtra(ID_EXTRA, String.valueOf(idInDB));
				startActivity(intent);
				// Finished so that going back from CreateAlarmActivity does not return to this
				// list.
				finish();

			}
		});

	}
	

}
