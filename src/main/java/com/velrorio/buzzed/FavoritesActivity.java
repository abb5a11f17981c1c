/*
 * Shows the favorites stored in FavContactAdapter and adds new ones from the phone's contacts. The
 * add button starts the system picker over phone numbers with request code PICK_CONTACT.
 * onActivityResult then reads the picked entry's display name and number, inserts them and
 * rebuilds the list. The connection opened in onCreate is closed in onDestroy.
 */
package com.velrorio.buzzed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

/*
 * Lists the favorite contacts and adds one picked from the phone's contacts.
 */
public class FavoritesActivity extends BuzzedActivity {

	/**
	 * The request code that marks a result as coming from the contact picker.
	 */
	static final int PICK_CONTACT = 1;
	FavContactAdapter myFavDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites_display);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		myFavDB = new FavContactAdapter(this);
		myFavDB.open();
		populateListViewFromDB();
		addContactButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myFavDB.close();
	}

	private void populateListViewFromDB() {
		Cursor cursor = myFavDB.getAllRows();
		startManagingCursor(cursor);
		ListView list = (ListView) findViewById(R.id.listView1);
		list.setAdapter(new SimpleCursorAdapter(this, R.layout.favorites_listview, cursor,
				new String[] { FavContactAdapter.KEY_NAME, FavContactAdapter.KEY_NUMBER },
				new int[] { R.id.name_textView, R.id.number }));
	}

	private void addContactButton() {
		findViewById(R.id.addContactButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), PICK_CONTACT);
			}
		});
	}

	// Stores the picked contact's name and number, then shows the list again.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results of other requests are ignored; a cancelled pick may carry no
		// data at all.
		if (requestCode != PICK_CONTACT || resultCode != RESULT_OK) {
			return;
		}
		// The projection fixes the column order read below: 0 is the name and 1 is the number.
		Cursor contact = getContentResolver().query(data.getData(),
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		// An empty result inserts nothing, but the list is still rebuilt.
		if (contact.moveToFirst()) {
			myFavDB.insertRow(contact.getString(0), contact.getString(1));
		}
		contact.close();
		// A new cursor is needed so the row just added appears.
		populateListViewFromDB();
	}
}
