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

	public static final String CALL_NAME = "com.velrorio.buzzed.name";
	DateFormat formatTime = DateFormat.getDateTimeInstance();
	FavContactAdapter  favDB;
	/**
	 * Reset in every onCreate from the launching intent. Done refuses to save while it is null.
	 */
	static String msg; // Holds ID selected by user from the favorites display
	String returnedID;
	Calendar date = Calendar.getInstance();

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
		openFavDB();
		onDoneClicked();
		// Both text fields show the creation instant until the user picks something.
		updateDate();
		updateTime();
		
		//Set the Selected Contact Name from the favorites display page:
		Intent intentObj = getIntent();
		// Null when this screen was opened without choosing a favorite.
		msg = intentObj.getStringExtra(AlarmFavorites.ID_EXTRA);
		if(msg!=null){
			String name = getContactName(msg);
			contactPicked.setText(name);
		}
		// Captured at the end of onCreate; picks must be strictly later. Choosing today without
		// changing the time gives an equal instant and is rejected.
		minDate= date.getTime();
	}

	@Override
	public void onBackPressed() 
	{
		// Back leads to the alarm list, not the home screen.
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
	DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The calendar keeps a rejected value; only the text field is left unchanged.
			date.set(Calendar.YEAR, year);
			date.set(Calendar.MONTH, monthOfYear);
			date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			Date currentDate = date.getTime();
			if(minDate.before(currentDate)){
				updateDate();
			} else {
				Toast.makeText(CreateAlarmActivity.this,"Cannot set a Prior Date!", Toast.LENGTH_LONG).show();
			}
		} 
	};	
	
	public void chooseDate(View v) {
		new DatePickerDialog(CreateAlarmActivity.this, d, date.get(Calendar.YEAR), date.get(Calendar.MONTH),date.get(Calendar.DAY_OF_MONTH)
		).show();
	}
	
	//**** Time Picker ****//
	TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			date.set(Calendar.HOUR_OF_DAY, hourOfDay);
			date.set(Calendar.MINUTE, minute);
			
			Date currentDate = date.getTime();
			if(minDate.before(currentDate)){
				updateTime();
			} else {
				 Toast.makeText(CreateAlarmActivity.this,"Cannot set a Prior Time!", Toast.LENGTH_LONG).show();
			}
		}
	};	
	public void chooseTime(View v) {
		// true selects the 24-hour view.
		new TimePickerDialog(CreateAlarmActivity.this, t, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true
		).show();
	}
	
	public void contactsButton(View v){
		Intent intent = new Intent(this, AlarmFavorites.class);
		startActivity(intent);
		// AlarmFavorites starts a fresh instance of this screen with the chosen id.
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
		// Needs a format with at least five space-separated tokens. For example, "Jan 5, 2015
		// 3:07:00 PM" gives the date "Jan 5,2015" and the time "3:07:00 PM".
		String[] separated = formatTime.format(date.getTime()).split(" "); 
		// This local shadows the date field.
		String date = separated[0]+" "+separated[1]+separated[2];
		if(BuildConfig.DEBUG)
			System.out.println("Date: "+date);
		datePicked.setText(date);
	}

	private void updateTime()
	{
		String[] separated = formatTime.format(date.getTime()).split(" "); //string date
		String time = separated[3]+" "+separated[4];
		if(BuildConfig.DEBUG)
			System.out.println("Time: "+time);
		timePicked.setText(time);
	}

	
	private String getContactName(String id){
		
		String name=favDB.getColValue(id, 1);
		return name;
	}
	public void addAlarmToDB(String date_time, String contactName, String contactNum){
		myDB.insertRow(date_time, contactName, contactNum);
	}

	public void activateAlarm1(){

		String name=contactPicked.getText().toString();
		Intent intent = new Intent(this, AlarmFunctionality.class);
		intent.putExtra(CALL_NAME, name); 

		// The request code and target are fixed, so each call replaces the alarm set by the
		// previous one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 12346, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at the wall-clock time held in date.
		am.set(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), pendingIntent); //millisecond time from calendar

	}

	
	private void onDoneClicked() {
		Button done = (Button)findViewById(R.id.done);
		done.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				
				if(msg==null){
					
						Toast.makeText(CreateAlarmActivity.this,"Contact must be selected!", Toast.LENGTH_LONG).show();
				}
				else{
						
					// AlarmAdapter.getRowID matches this exact string, so the stored format must
					// not change.
					String date_Time = formatTime.format(date.getTime());
					String name = contactPicked.getText().toString();
					// The number is looked up by the name text, not by the selected id.
					String num = favDB.getContactNumber(name);					
					addAlarmToDB(date_Time, name, num);
					activateAlarm1();
									
					Intent intent = new Intent(CreateAlarmActivity.this, AlarmActivity.class);
					startActivity(intent);
					finish();
					closeDB();
					// Both databases are closed here because onDestroy closes only the alarm
					// database.
					closeFavDB();
				}
			}
		});
	}

	
}
