package com.velrorio.buzzed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class CallFavorites extends BuzzedActivity{
	
	FavContactAdapter myFavDB; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_favorites_display);     

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		openDB();
		populateListViewFromDB();
		onListViewClick();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list cursor is managed by the activity; only the adapter is closed here.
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

	
	
	/**
	 * The list is not finished on click, so returning from the call comes back here.
	 */
	private void onListViewClick() {
		ListView list = (ListView)findViewById(R.id.listView1);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View viewClicked,
					int position, long idInDB) {

				// idInDB is the clicked row's _id, passed as text to getColValue.
				String rowID = ""+idInDB;
				// Obtain contact number given the ID
				String number=myFavDB.getColValue(rowID, 2);

				// ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE
				// permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// A null number becomes "tel:null".
				callIntent.setData(Uri.parse("tel:"+number));
				startActivity(callIntent);
			}
		});

	}



}
