package com.velrorio.buzzed;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class EditAlarmActivity extends BuzzedActivity {

	public static final String CALL_NAME = "com.velrorio.buzzed.name";

	DateFormat formatTime = DateFormat.getDateTimeInstance();

	AlarmAdapter myDB;
	FavContactAdapter favDB;
	private EditText nameHolder;
	private EditText dateHolder;
	private EditText timeHolder;
	Calendar date = Calendar.getInstance();
	String returnedID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_alarm);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		nameHolder = (EditText) findViewById(R.id.nameHolder);
		dateHolder = (EditText) findViewById(R.id.dateHolder);
		timeHolder = (EditText) findViewById(R.id.timeHolder);

		cancelButton();
		openAlarmDB();
		openFavDB();
		onDoneClicked();

		Intent i = getIntent();
		// The ID is set only when the screen is opened for an existing alarm.
		returnedID = i.getStringExtra(MessageFavorites.ID_EXTRA);
		if(returnedID != null){
			editAlarm(returnedID);
		}

		//Since current time is never in the past I put that as the minDate
		minDate = new Date();


	}

	public void editAlarm(String id) {
		// Column 1 holds the formatted date-time written by the Done button. Column 2 holds the
		// contact name.
		String dateTime = myDB.getColValue(id, AlarmAdapter.COL_DATE_TIME);
		// The calendar starts at the stored alarm, so Done without a new pick keeps it.
		try {
			date.setTime(formatTime.parse(dateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		nameHolder.setText(myDB.getColValue(id, AlarmAdapter.COL_CONTACTNAME));
		updateDate();
		updateTime();
		
		
	}

	public void onBackPressed(){
		Intent intent = new Intent(EditAlarmActivity.this, AlarmActivity.class);
		startActivity(intent);
		finish();
	}
	private void openFavDB() {
		favDB = new FavContactAdapter(this);
		favDB.open();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeDB();
		closeFavDB();
	}

	private void closeDB() {
		myDB.close();

	}

	protected void onFavDestroy() {
		super.onDestroy();
		closeFavDB();
	}

	private void closeFavDB() {
		favDB.close();
	}

	private void openAlarmDB() {
		myDB = new AlarmAdapter(this);
		myDB.open();

	}

	private Date minDate = null;
	/** A call-back for when the user picks a date. */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Only the date fields change, and the earlier hour and minute are kept. A rejected
			// value is undone, so the calendar keeps what the text fields show.
			Date previous = date.getTime();
			date.set(Calendar.YEAR, year);
			date.set(Calendar.MONTH, monthOfYear);
			date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			Date currentDate = date.getTime();
			if (minDate.before(currentDate))
				updateDate();
			else {
				date.setTime(previous);
				Toast.makeText(EditAlarmActivity.this, "Cannot set a Prior Date!",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Date previous = date.getTime();
			date.set(Calendar.HOUR_OF_DAY, hourOfDay);
			date.set(Calendar.MINUTE, minute);
			Date currentDate = date.getTime();
			if (minDate.before(currentDate))
				updateTime();
			else {
				date.setTime(previous);
				Toast.makeText(EditAlarmActivity.this, "Cannot set a Prior Time!",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/** The call-back for when the user presses the date button. */
	public void chooseDate(View view) {
		new DatePickerDialog(EditAlarmActivity.this, dateSetListener,
				date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** The call-back for when the user presses the time button. */
	public void chooseTime(View view) {
		// The final true selects the 24-hour picker.
		new TimePickerDialog(EditAlarmActivity.this, timeSetListener,
				date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true)
		.show();
	}

	/** The call-back for when the user presses the contactsButton */
	public void contactsButton(View view) {
		Toast.makeText(EditAlarmActivity.this, "Cannot CHANGE contacts!",
				Toast.LENGTH_LONG).show();
	}

	// Button used to take you back to previous screen
	private void cancelButton() {
		Button cancel = (Button) findViewById(R.id.cancelBtn);
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(EditAlarmActivity.this, AlarmActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private String updateDate() {
		// The locale's own date, such as "Mar 5, 2014".
		String dates = DateFormat.getDateInstance().format(date.getTime());
		System.out.println("Date: " + dates);
		dateHolder.setText(dates);
		return dates;
	}

	private String updateTime() {
		// The locale's own time, such as "3:07:00 PM".
		String times = DateFormat.getTimeInstance().format(date.getTime());
		System.out.println("Time: " + times);
		timeHolder.setText(times);
		return times;

	}

	public void updateAlarmToDB(long rowId, String date_time, String contactName, String phoneNumber){
		
		myDB.updateRow(rowId, date_time, contactName, phoneNumber);
		
	}
	public void activateAlarm() {
		String contactName = nameHolder.getText().toString();
		
		Intent intent = new Intent(this, AlarmFunctionality.class);
		intent.putExtra(CALL_NAME, contactName);

		// The row id is the request code that CreateAlarmActivity used, so this replaces the
		// alarm scheduled for this row.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(returnedID),
				intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock millis and wakes the device when the alarm fires.
		am.set(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), pendingIntent);
	}

	// Button Clicked
	private void onDoneClicked() {
		Button done = (Button) findViewById(R.id.done);

		done.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String date_Time = formatTime.format(date.getTime());
				String contactName = nameHolder.getText().toString(); // gets the name on the displayed text and sets to contactName
				// The alarm keeps the number stored with it, since its contact cannot change.
				String phoneNumber = myDB.getColValue(returnedID, AlarmAdapter.COL_CONTACTNUMBER); // gets the number from the database and sets it to the phoneNumber variable								
				// parseLong throws when returnedID is null or not numeric, so Done needs the ID
				// extra.
				long rowId = Long.parseLong(returnedID);
				updateAlarmToDB(rowId, date_Time, contactName, phoneNumber);
		
				activateAlarm(); // supposed to activate the alarm
				Intent intent = new Intent(EditAlarmActivity.this, AlarmActivity.class);
				startActivity(intent);
				finish();
				// Both databases are closed only after the update and lookup above have used them.
				closeDB();
				closeFavDB();
				}
		});

	}
}
