/*
 * Lets the user pick a favorite contact, a date and a time, then saves the alarm as a row in the
 * alarm database and schedules it with AlarmManager. The chosen moment lives in the date calendar:
 * the picker listeners change it and refresh the two text fields, and the done handler formats it
 * for the row and uses its milliseconds as the trigger time. The contact arrives as a favorites
 * row id in the ID_EXTRA extra. To choose one, contactsButton ends this instance and
 * AlarmFavorites starts a new one, whose calendar starts again from the current moment. Both
 * databases are opened in onCreate and closed in onDestroy.
 */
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
import java.util.Calendar;
import java.util.Date;

public class CreateAlarmActivity extends BuzzedActivity {

	/**
	 * Extra key under which the contact name is passed to AlarmFunctionality.
	 */
	public static final String CALL_NAME = "com.velrorio.buzzed.name";
	/**
	 * Uses the default locale's date-and-time style; the done handler stores the alarm's moment as
	 * text in this form.
	 */
	DateFormat formatTime = DateFormat.getDateTimeInstance();
	FavContactAdapter  favDB;
	/**
	 * Static, so it outlives the instance. onCreate overwrites it from the intent each time, and
	 * it is null when no favorite was chosen.
	 */
	static String favoriteID; // Holds ID selected by user from the favorites display
	String returnedID;
	/**
	 * Starts at the moment of creation and holds the alarm's date and time as the user edits them.
	 */
	Calendar date = Calendar.getInstance();

	/**
	 * Set at the end of onCreate to the creation moment; both pickers refuse any result that is
	 * not strictly after it.
	 */
	private Date minDate;
	private EditText timePicked;
	private EditText datePicked;
	private EditText contactPicked;
	
	AlarmAdapter myDB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_alarm);     
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		contactPicked = (EditText) findViewById(R.id.nameHolder);
		datePicked = (EditText) findViewById(R.id.dateHolder);
		timePicked = (EditText) findViewById(R.id.timeHolder);
		
		
		cancelButton();
		openAlarmDB();
		// Must come before the favoriteID lookup below, which queries favDB.
		openFavDB();
		onDoneClicked();
		// Fills both text fields from the calendar, which is still at the current moment.
		updateDate();
		updateTime();
		
		//Set the Selected Contact Name from the favorites display page:
		Intent intentObj = getIntent();
		// Null when the intent carries no such extra, which leaves the contact field empty.
		favoriteID = intentObj.getStringExtra(AlarmFavorites.ID_EXTRA);
		if(favoriteID!=null){
			String name = getContactName(favoriteID);
			contactPicked.setText(name);
		}
		minDate= date.getTime();
	}

	@Override
	public void onBackPressed() 
	{
		// Back goes to AlarmActivity and ends this screen, just like the cancel button.
		Intent intent = new Intent(CreateAlarmActivity.this, AlarmActivity.class);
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
	// Open database
	private void openAlarmDB() {
		myDB = new AlarmAdapter(this);
		myDB.open();
	}

	// Close database
	private void closeDB() {
		myDB.close();
	}
	
	protected void onFavDestroy() {
		super.onDestroy();
		closeFavDB();
	}

	// Close database
	private void closeFavDB() {
		favDB.close();
	}
	
	//**** Date Picker ****//
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// A rejected value is undone, so the calendar keeps what the text fields show.
			Date previous = date.getTime();
			date.set(Calendar.YEAR, year);
			date.set(Calendar.MONTH, monthOfYear);
			date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			Date currentDate = date.getTime();
			// The check is strict, so an instant equal to minDate is refused. Changing only the
			// day keeps the hour, minute and seconds: re-picking today gives back the same instant
			// and fails, while picking tomorrow passes.
			if(minDate.before(currentDate)){
				updateDate();
			} else {
				date.setTime(previous);
				Toast.makeText(CreateAlarmActivity.this,"Cannot set a Prior Date!", Toast.LENGTH_LONG).show();
			}
		} 
	};	
	
	public void chooseDate(View v) {
		// Opens at the calendar's current values. The month is zero-based in both Calendar and
		// DatePickerDialog.
		new DatePickerDialog(CreateAlarmActivity.this, dateSetListener, date.get(Calendar.YEAR), date.get(Calendar.MONTH),date.get(Calendar.DAY_OF_MONTH)
		).show();
	}
	
	//**** Time Picker ****//
	TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Date previous = date.getTime();
			date.set(Calendar.HOUR_OF_DAY, hourOfDay);
			date.set(Calendar.MINUTE, minute);
			
			Date currentDate = date.getTime();
			// Seconds and milliseconds from creation are carried over. Created at 10:00:30,
			// picking 10:00 gives 10:00:30 again and is refused, while 10:01 gives 10:01:30 and is
			// accepted.
			if(minDate.before(currentDate)){
				updateTime();
			} else {
				 date.setTime(previous);
				 Toast.makeText(CreateAlarmActivity.this,"Cannot set a Prior Time!", Toast.LENGTH_LONG).show();
			}
		}
	};	
	public void chooseTime(View v) {
		// true shows the picker in 24-hour mode.
		new TimePickerDialog(CreateAlarmActivity.this, timeSetListener, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true
		).show();
	}
	
	public void contactsButton(View v){
		Intent intent = new Intent(this, AlarmFavorites.class);
		startActivity(intent);
		// This instance ends here; the one AlarmFavorites starts gets the chosen id but a fresh
		// calendar.
		finish();
	}


	private void cancelButton(){
		Button cancelBtn= (Button) findViewById(R.id.cancelBtn);
	    cancelBtn.setOnClickListener(new View.OnClickListener()
	    {
	       public void onClick(View v)
	       {
	          Intent intent = new Intent(CreateAlarmActivity.this, AlarmActivity.class);
	          startActivity(intent);
	          finish();
	       }
   });

	}

	private void updateDate()
	{
		// The locale's own date, such as "Jan 5, 2015"; updateTime shows its time, such as "3:07:00 PM".
		// This local shadows the date field.
		String date = DateFormat.getDateInstance().format(this.date.getTime());
		if(BuildConfig.DEBUG)
			System.out.println("Date: "+date);
		datePicked.setText(date);
	}

	private void updateTime()
	{
		String time = DateFormat.getTimeInstance().format(date.getTime());
		if(BuildConfig.DEBUG)
			System.out.println("Time: "+time);
		timePicked.setText(time);
	}

	
	private String getContactName(String id){
		
		return favDB.getColValue(id, 1);
	}
	public long addAlarmToDB(String date_time, String contactName, String contactNum){
		// Returns the new row's id, or -1 if the insert failed.
		return myDB.insertRow(date_time, contactName, contactNum);
	}

	public void activateAlarm(long id){

		// Read from the text field at save time, so any edit the user made after onCreate filled
		// in the favorite's name is kept.
		String name=contactPicked.getText().toString();
		Intent intent = new Intent(this, AlarmFunctionality.class);
		intent.putExtra(CALL_NAME, name); 

		// The alarm's row id is the request code, so each alarm keeps its own PendingIntent, which
		// EditAlarmActivity replaces and AlarmActivity cancels.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device. FLAG_CANCEL_CURRENT above
		// first drops any earlier PendingIntent with the same request code.
		am.set(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), pendingIntent); //millisecond time from calendar

	}

	
	private void onDoneClicked() {
		Button done = (Button)findViewById(R.id.done);
		done.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				
				// The name text alone is not enough to save, because the number can only be looked
				// up from a selected favorite's id.
				if(favoriteID==null){
					
						Toast.makeText(CreateAlarmActivity.this,"Contact must be selected!", Toast.LENGTH_LONG).show();
				}
				else{
						
					// Stored as formatted text, so any lookup of this row through getRowID must
					// pass a string in this same format.
					String date_Time = formatTime.format(date.getTime());
					String name = contactPicked.getText().toString();
					// The number is looked up by the selected favorite's id.
					String num = favDB.getColValue(favoriteID, 2);					
					long id = addAlarmToDB(date_Time, name, num);
					// Scheduled only after the insert, because the new row id becomes the alarm's
					// request code.
					activateAlarm(id);
									
					Intent intent = new Intent(CreateAlarmActivity.this, AlarmActivity.class);
					startActivity(intent);
					finish();
					// The databases are closed right after finish; onDestroy closes them again
					// later.
					closeDB();
					closeFavDB();
				}
			}
		});
	}

	
}
