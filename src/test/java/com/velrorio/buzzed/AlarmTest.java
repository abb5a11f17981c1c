package com.velrorio.buzzed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.ListView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J5 list alarms, J6 set, J7 change, J8 delete, J9 the alarm goes off. */
public class AlarmTest extends AppTest {

	private Activity alarms() {
		BuzzedActivity home = launch();
		tap(home, R.id.alarmButton);
		assertTrue(home.isFinishing());
		return follow(home);
	}

	private long addAlarm(Calendar when, String name, String number) {
		AlarmAdapter alarms = new AlarmAdapter(context).open();
		long id = alarms.insertRow(DateFormat.getDateTimeInstance().format(when.getTime()), name, number);
		alarms.close();
		return id;
	}

	private static Calendar daysFromNow(int days, int hour, int minute) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, minute);
		day.set(Calendar.SECOND, 0);
		return day;
	}

	private static void pickDate(Activity screen, Calendar day) {
		tap(screen, R.id.dateText);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void pickTime(Activity screen, int hour, int minute) {
		tap(screen, R.id.timeText);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private ShadowAlarmManager alarmManager() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	private ScheduledAlarm nextAlarm() {
		return alarmManager().peekNextScheduledAlarm();
	}

	private void tapOption(Activity alarms, int position, int option) {
		tapRow(alarms, R.id.alarmList, position);
		Dialog options = ShadowDialog.getLatestDialog();
		options.findViewById(option).performClick();
		idle();
		assertFalse(options.isShowing());
	}

	@Test
	public void j5_listsAlarmsOpensNewAlarmAndGoesBackHome() {
		addAlarm(daysFromNow(1, 10, 30), "Ann Lee", "5550100");
		Activity alarms = alarms();
		assertEquals(DateFormat.getDateTimeInstance().format(daysFromNow(1, 10, 30).getTime()), rowText(alarms, R.id.alarmList, 0, R.id.date_time));
		assertEquals("Ann Lee", rowText(alarms, R.id.alarmList, 0, R.id.name));
		assertEquals("5550100", rowText(alarms, R.id.alarmList, 0, R.id.num));

		tap(alarms, R.id.newAlarmButton);
		Activity create = follow(alarms);
		assertTrue(create instanceof CreateAlarmActivity);
		create.onBackPressed();
		Activity list = follow(create);
		assertTrue(list instanceof AlarmActivity);
		list.onBackPressed();
		assertTrue(list.isFinishing());
		assertTrue(follow(list) instanceof BuzzedActivity);
	}

	@Test
	public void j6_setsAlarmForPickedFavoriteOnlyAtLaterInstant() {
		addFavorite(context, "Ann Lee", "5550100");
		Activity alarms = alarms();
		tap(alarms, R.id.newAlarmButton);
		Activity create = follow(alarms);
		tap(create, R.id.done);
		assertEquals("Contact must be selected!", ShadowToast.getTextOfLatestToast());
		assertNull(nextAlarm());

		tap(create, R.id.contactText);
		Activity favorites = follow(create);
		tapRow(favorites, R.id.listView1, 0);
		CreateAlarmActivity picked = (CreateAlarmActivity) follow(favorites);
		assertEquals("Ann Lee", text(picked, R.id.nameHolder));

		pickDate(picked, daysFromNow(-1, 0, 0));
		assertEquals("Cannot set a Prior Date!", ShadowToast.getTextOfLatestToast());
		pickTime(picked, 23, 59);
		assertEquals("Cannot set a Prior Time!", ShadowToast.getTextOfLatestToast());
		pickDate(picked, daysFromNow(1, 0, 0));
		pickTime(picked, 10, 30);
		assertTrue(text(picked, R.id.timeHolder).startsWith("10:30:"));
		long instant = picked.date.getTimeInMillis();
		String dateTime = DateFormat.getDateTimeInstance().format(picked.date.getTime());
		tap(picked, R.id.done);

		AlarmAdapter stored = new AlarmAdapter(context).open();
		String id = String.valueOf(stored.getRowID(dateTime));
		assertEquals("Ann Lee", stored.getColValue(id, 2));
		assertEquals("5550100", stored.getColValue(id, 3));
		assertEquals(instant, nextAlarm().triggerAtTime);
		assertEquals(dateTime, rowText(follow(picked), R.id.alarmList, 0, R.id.date_time));
	}

	@Test
	public void j7_changesTimeOfTappedAlarm() {
		addFavorite(context, "Ann Lee", "5550100");
		Calendar nine = daysFromNow(1, 9, 0);
		long id = addAlarm(nine, "Ann Lee", "5550100");
		Activity alarms = alarms();
		tapOption(alarms, 0, R.id.replace);
		assertEquals(String.valueOf(id), shadowOf(alarms).peekNextStartedActivity().getStringExtra("com.velrorio.buzzed._ID"));
		EditAlarmActivity edit = (EditAlarmActivity) follow(alarms);
		assertEquals("Ann Lee", text(edit, R.id.nameHolder));
		assertTrue(text(edit, R.id.dateHolder).startsWith(new SimpleDateFormat("MMM d,yyyy").format(nine.getTime())));
		assertTrue(text(edit, R.id.timeHolder).startsWith("9:00:00"));
		tap(edit, R.id.contactText);
		assertEquals("Cannot CHANGE contacts!", ShadowToast.getTextOfLatestToast());

		pickDate(edit, nine);
		pickTime(edit, 11, 15);
		tap(edit, R.id.done);
		AlarmAdapter stored = new AlarmAdapter(context).open();
		assertEquals(DateFormat.getDateTimeInstance().format(edit.date.getTime()), stored.getColValue(String.valueOf(id), 1));
		assertEquals(edit.date.getTimeInMillis(), nextAlarm().triggerAtTime);
		assertTrue(follow(edit) instanceof AlarmActivity);
	}

	@Test
	public void j8_deletesTappedAlarm() {
		addAlarm(daysFromNow(1, 8, 0), "Ann Lee", "5550100");
		addAlarm(daysFromNow(2, 8, 0), "Bob Ray", "5550111");
		Activity alarms = alarms();
		tapOption(alarms, 1, R.id.delete);
		assertEquals(1, ((ListView) alarms.findViewById(R.id.alarmList)).getCount());
		assertEquals("Ann Lee", rowText(alarms, R.id.alarmList, 0, R.id.name));
		assertEquals(1, new AlarmAdapter(context).open().getAllRows().getCount());
	}

	@Test
	public void j9_firedAlarmRingsUntilStopThenCallsFavorite() {
		long id = addFavorite(context, "Ann Lee", "5550100");
		Activity create = start(new Intent(context, CreateAlarmActivity.class).putExtra(AlarmFavorites.ID_EXTRA, String.valueOf(id)));
		pickDate(create, daysFromNow(1, 0, 0));
		tap(create, R.id.done);

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo());
		alarmManager().fireAlarm(nextAlarm());
		AlarmFunctionality ringing = (AlarmFunctionality) start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(text(ringing, R.id.callWhom).contains("Ann Lee"));
		assertTrue(ringing.player.isPlaying());

		tap(ringing, R.id.stopBtn);
		assertFalse(ringing.player.isPlaying());
		Intent call = shadowOf(ringing).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());
	}
}
