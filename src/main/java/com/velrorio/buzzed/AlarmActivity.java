/*
 * Lists every stored alarm from AlarmAdapter and lets the user add, change or delete one. onCreate
 * opens the database, fills the list from a cursor and wires the new-alarm button and row taps. A
 * tapped row's id is found from its shown date-time text, and a dialog then either deletes the row
 * and cancels its scheduled alarm, or opens EditAlarmActivity with that id. Each move to another
 * screen starts a fresh activity and finishes this one, so onDestroy closes the connection that
 * onCreate opened.
 */
package com.velrorio.buzzed;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/*
 * Lists the stored alarms; a tap on one offers to delete or change it.
 */
public class AlarmActivity extends BuzzedActivity {

	/**
	 * Opened in onCreate and closed in onDestroy; the list, row taps and dialog buttons all use
	 * this one connection.
	 */
	AlarmAdapter myDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_display);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		myDB = new AlarmAdapter(this);
		// Must come before populateListViewFromDB, whose getAllRows query needs the open
		// connection.
		myDB.open();
		populateListViewFromDB();
		newAlarmButton();
		onListViewClick();
	}

	// The home screen finished when this one opened, so back starts it again.
	@Override
	public void onBackPressed() {
		openAndFinish(new Intent(this, BuzzedActivity.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myDB.close();
	}

	// Every alarm screen comes back here with a new instance, so this one finishes.
	private void openAndFinish(Intent intent) {
		startActivity(intent);
		finish();
	}

	private void populateListViewFromDB() {
		Cursor cursor = myDB.getAllRows();
		// The activity manages this cursor's life. Each refill after a delete gets a new cursor
		// and a new adapter.
		startManagingCursor(cursor);
		ListView list = (ListView) findViewById(R.id.alarmList);
		list.setAdapter(new SimpleCursorAdapter(this, R.layout.alarm_listview, cursor,
				new String[] { AlarmAdapter.KEY_DATE_TIME, AlarmAdapter.KEY_CONTACTNAME, AlarmAdapter.KEY_CONTACTNUMBER },
				new int[] { R.id.date_time, R.id.name, R.id.num }));
	}

	private void newAlarmButton() {
		findViewById(R.id.newAlarmButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openAndFinish(new Intent(AlarmActivity.this, CreateAlarmActivity.class));
			}
		});
	}

	private void onListViewClick() {
		ListView list = (ListView) findViewById(R.id.alarmList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long idInDB) {
				TextView dateTime = (TextView) viewClicked.findViewById(R.id.date_time);
				// The row id comes from the date-time text that the row shows, not from the idInDB
				// argument. The stored text must therefore match what the list displays.
				showOptions(myDB.getRowID(dateTime.getText().toString()));
			}
		});
	}

	private void showOptions(final long rowId) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.options);
		dialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myDB.deleteRow(rowId);
				// The same request code and target as the alarm that CreateAlarmActivity set.
				((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getActivity(AlarmActivity.this,
						(int) rowId, new Intent(AlarmActivity.this, AlarmFunctionality.class), 0));
				// The dialog is dismissed before the list is refilled, so the list shown
				// afterwards lacks the deleted row.
				dialog.dismiss();
				populateListViewFromDB();
			}
		});
		dialog.findViewById(R.id.replace).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(AlarmActivity.this, EditAlarmActivity.class);
				// The id travels as decimal text, so row 1 is sent as "1".
				intent.putExtra(MessageFavorites.ID_EXTRA, String.valueOf(rowId));
				openAndFinish(intent);
			}
		});
		dialog.show();
	}
}
