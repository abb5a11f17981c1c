package com.velrorio.buzzed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

/*
 * Class that displays the favorite contacts from the database and sends a text to the selected contact when a list
 * view item is clicked
 */

public class MessageFavorites extends BuzzedActivity {
	/**
	 * EditAlarmActivity reads the row ID under this same key string.
	 */
	public final static String ID_EXTRA = "com.velrorio.buzzed._ID";
	String currentAddress = ""; // variable to hold address
	FavContactAdapter myFavDB;

	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_favorites_display);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		openDB();
		populateListViewFromDB();
		// This copies the static value once, so later changes to the address are not seen here.
		currentAddress = BuzzedActivity.currentAddress;
		onListViewClick();

	}
	public void onBackPressed(){
		Intent intent = new Intent(MessageFavorites.this, BuzzedActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeDB();
	}

	private void openDB() {
		myFavDB = new FavContactAdapter(this);
		myFavDB.open();
	}

	private void closeDB() {
		myFavDB.close();
	}

	private void populateListViewFromDB() {
		Cursor cursor = myFavDB.getAllRows();

		// Ties the cursor's lifetime to this activity, so it is not closed by hand.
		startManagingCursor(cursor);

		// Allow activity to manage lifetime of the cursor DEPRECATED! Runs on
		// the UI thread, OK for small/short queries.

		// Setup mapping from cursor to view fields:
		String[] fromFieldNames = new String[] { "name",
				"number" };

		int[] toViewIDs = new int[] { R.id.name_textView, R.id.number, };

		// Create adapter to may columns of the DB onto elements in the UI.
		SimpleCursorAdapter myCursorAdapter = new SimpleCursorAdapter(this, // Context
				R.layout.favorites_listview, // Row layout template
				cursor, // cursor (set of DB records to map)
				fromFieldNames, // DB Column names
				toViewIDs // View IDs to put information in
				);

		// Set the adapter for the list view
		ListView myList = (ListView) findViewById(R.id.listView1);
		myList.setAdapter(myCursorAdapter);
		registerForContextMenu(myList);
	}

	private void onListViewClick() {
		// Get the list view
		ListView myList = (ListView) findViewById(R.id.listView1);

		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View viewClicked,
					int position, long idInDB) {
				// idInDB is the row's _id from the cursor, and getColValue takes it as a string.
				String rowID = idInDB + "";

				sendMessage(currentAddress, rowID);
				
				Intent intent = new Intent(MessageFavorites.this, BuzzedActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	public String getContactName(String rowID) {
		return myFavDB.getColValue(rowID, 1);
	}

	// Returns contact numbers
	public String getContactNumber(String rowID) {
		return myFavDB.getColValue(rowID, 2);

	}

	private void sendMessage(String address, String rowID) {

		// Any exception from the lookups or the send is caught, and shows the error toast instead
		// of "Message Sent!".
		try {
			String phoneNumber = getContactNumber(rowID);
			String name = getContactName(rowID);
			String smsText = "Hi " + name + ", I need a ride from " + address + ".";

			SmsManager sm = SmsManager.getDefault();
	        // A null service center uses the default. The null sent and delivery intents mean no
	        // delivery result comes back.
	        sm.sendTextMessage(phoneNumber, null, smsText, null, null);
			System.out.println(smsText);
			Toast.makeText(getBaseContext(), "Message Sent!",
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Error..Message was NOT sent!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

}
