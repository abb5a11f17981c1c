/*
 * Tests the alarm flows end to end under Robolectric: listing, creating with its checks, changing,
 * deleting and ringing. Helpers put rows straight into AlarmAdapter, drive the date and time
 * pickers through the latest dialog, and read or fire scheduled alarms through ShadowAlarmManager.
 * Expected date-time text is always built with the default DateFormat date-time instance. That is
 * the form the list shows and getRowID looks up, so the texts compare as equal strings.
 */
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
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J5 list alarms, J6 set, J7 change, J8 delete, J9 the alarm goes off. */
public class AlarmTest extends AppTest {

	/**
	 * Home finishes as the alarm list opens, and the list screen is then started from home's last
	 * intent.
	 */
	private Activity alarms() {
		BuzzedActivity home = launch();
		tap(home, R.id.alarmButton);
		assertTrue(home.isFinishing());
		return follow(home);
	}

	private long addAlarm(Calendar when, String name, String number) {
		AlarmAdapter alarms = new AlarmAdapter(context).open();
		// Stored in the same date-time format that the list shows and that AlarmActivity uses to
		// look rows up.
		long id = alarms.insertRow(DateFormat.getDateTimeInstance().format(when.getTime()), name, number);
		alarms.close();
		return id;
	}

	/**
	 * Seconds are set to zero so the text matches a time chosen in the picker; daysFromNow(1, 10,
	 * 30) is tomorrow at 10:30:00. Milliseconds remain, but the formatted text does not show them.
	 */
	private static Calendar daysFromNow(int days, int hour, int minute) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, minute);
		day.set(Calendar.SECOND, 0);
		return day;
	}

	/**
	 * Opens the date dialog by a tap, sets the day, presses OK, then idles so the screen's date
	 * listener and any toast run before the caller checks.
	 */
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

	/**
	 * Lets tests inspect and fire the alarms that the screens scheduled through the AlarmManager
	 * service.
	 */
	private ShadowAlarmManager alarmManager() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/** Sets, on the create screen, an alarm for the favorite at the given day, hour and minute. */
	private CreateAlarmActivity setAlarm(long favorite, Calendar when) {
		// Starts the create screen directly with the favorite's row id as text, skipping the
		// favorites picker.
		CreateAlarmActivity create = (CreateAlarmActivity) start(
				new Intent(context, CreateAlarmActivity.class).putExtra(AlarmFavorites.ID_EXTRA, String.valueOf(favorite)));
		pickDate(create, when);
		pickTime(create, when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
		tap(create, R.id.done);
		return create;
	}

	private ScheduledAlarm nextAlarm() {
		// Peeks without removing, and gives null when nothing is scheduled.
		return alarmManager().peekNextScheduledAlarm();
	}

	/**
	 * Taps a list row, clicks the chosen option in the dialog that opens, and checks that the
	 * dialog closed.
	 */
	private void tapOption(Activity alarms, int position, int option) {
		tapRow(alarms, R.id.alarmList, position);
		Dialog options = ShadowDialog.getLatestDialog();
		options.findViewById(option).performClick();
		idle();
		// Both options dismiss the dialog, so one still showing means the click did not go
		// through.
		assertFalse(options.isShowing());
	}

	@Test
	public void j5_listsAlarmsOpensNewAlarmAndGoesBackHome() {
		addAlarm(daysFromNow(1, 10, 30), "Ann Lee", "5550100");
		Activity alarms = alarms();
		// The expected text is built again from the same day, hour and minute; zeroed seconds make
		// it equal to the stored text.
		assertEquals(DateFormat.getDateTimeInstance().format(daysFromNow(1, 10, 30).getTime()), rowText(alarms, R.id.alarmList, 0, R.id.date_time));
		assertEquals("Ann Lee", rowText(alarms, R.id.alarmList, 0, R.id.name));
		assertEquals("5550100", rowText(alarms, R.id.alarmList, 0, R.id.num));

		tap(alarms, R.id.newAlarmButton);
		Activity create = follow(alarms);
		assertTrue(create instanceof CreateAlarmActivity);
		// Back on the create screen opens a fresh list. Back on the list finishes it and starts
		// home again.
		create.onBackPressed();
		Activity list = follow(create);
		assertTrue(list instanceof AlarmActivity);
		list.onBackPressed();
		assertTrue(list.isFinishing());
		assertTrue(follow(list) instanceof BuzzedActivity);
	}

	@Test
	public void j6_setsAlarmForPickedFavoriteOnlyAtLaterInstant() {
		addFavorite(context, "Ann Lee", "05550100");
		Activity alarms = alarms();
		tap(alarms, R.id.newAlarmButton);
		Activity create = follow(alarms);
		// Done with no contact chosen shows a toast and schedules nothing.
		tap(create, R.id.done);
		assertEquals("Contact must be selected!", ShadowToast.getTextOfLatestToast());
		assertNull(nextAlarm());

		tap(create, R.id.contactText);
		Activity favorites = follow(create);
		tapRow(favorites, R.id.listView1, 0);
		CreateAlarmActivity picked = (CreateAlarmActivity) follow(favorites);
		assertEquals("Ann Lee", text(picked, R.id.nameHolder));

		String shown = DateFormat.getDateTimeInstance().format(picked.date.getTime());
		pickDate(picked, daysFromNow(-1, 0, 0));
		assertEquals("Cannot set a Prior Date!", ShadowToast.getTextOfLatestToast());
		pickTime(picked, 0, 0);
		assertEquals("Cannot set a Prior Time!", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, DateFormat.getDateTimeInstance().format(picked.date.getTime()));
		pickDate(picked, daysFromNow(1, 0, 0));
		pickTime(picked, 10, 30);
		// The shown time includes seconds, so only its start is compared.
		assertTrue(text(picked, R.id.timeHolder).startsWith("10:30:"));
		long instant = picked.date.getTimeInMillis();
		String dateTime = DateFormat.getDateTimeInstance().format(picked.date.getTime());
		tap(picked, R.id.done);

		AlarmAdapter stored = new AlarmAdapter(context).open();
		String id = String.valueOf(stored.getRowID(dateTime));
		// getColValue columns 2 and 3 of an AlarmAdapter row hold the name and number.
		assertEquals("Ann Lee", stored.getColValue(id, 2));
		assertEquals("05550100", stored.getColValue(id, 3));
		// The alarm is scheduled at exactly the picked instant, in milliseconds.
		assertEquals(instant, nextAlarm().triggerAtTime);
		assertEquals(dateTime, rowText(follow(picked), R.id.alarmList, 0, R.id.date_time));
	}

	@Test
	@Config(qualifiers = "en-rGB") // 24-hour time: the date and time take four words, not five
	public void j7_changesTimeOfTappedAlarmAndKeepsItUntilChanged() {
		Calendar nine = daysFromNow(1, 9, 0);
		Activity alarms = follow(setAlarm(addFavorite(context, "Ann Lee", "5550100"), nine));
		String stored = rowText(alarms, R.id.alarmList, 0, R.id.date_time);
		tapOption(alarms, 0, R.id.replace);
		// The first alarm in a fresh database is row 1, sent as the text "1" under this extra key.
		assertEquals("1", shadowOf(alarms).peekNextStartedActivity().getStringExtra("com.velrorio.buzzed._ID"));
		EditAlarmActivity edit = (EditAlarmActivity) follow(alarms);
		assertEquals("Ann Lee", text(edit, R.id.nameHolder));
		// The edit screen fills its date and time from the stored alarm.
		assertEquals(DateFormat.getDateInstance().format(nine.getTime()), text(edit, R.id.dateHolder));
		assertTrue(text(edit, R.id.timeHolder).startsWith("09:00:"));
		tap(edit, R.id.contactText);
		// The contact of an existing alarm cannot be changed.
		assertEquals("Cannot CHANGE contacts!", ShadowToast.getTextOfLatestToast());
		// Done with no change keeps the stored text. There is still one alarm, and its trigger
		// time formats back to the same text.
		tap(edit, R.id.done);
		alarms = follow(edit);
		assertEquals(stored, rowText(alarms, R.id.alarmList, 0, R.id.date_time));
		assertEquals(1, alarmManager().getScheduledAlarms().size());
		assertEquals(stored, DateFormat.getDateTimeInstance().format(nextAlarm().triggerAtTime));

		tapOption(alarms, 0, R.id.replace);
		edit = (EditAlarmActivity) follow(alarms);
		// A past day is refused here too, leaving the date equal to the stored one.
		pickDate(edit, daysFromNow(-1, 0, 0));
		assertEquals(stored, DateFormat.getDateTimeInstance().format(edit.date.getTime()));
		pickTime(edit, 11, 15);
		tap(edit, R.id.done);
		// Column 1 of an AlarmAdapter row is the date-time text.
		assertEquals(DateFormat.getDateTimeInstance().format(edit.date.getTime()), new AlarmAdapter(context).open().getColValue("1", 1));
		// Still one alarm, so changing the time replaced the schedule rather than adding a second
		// one.
		assertEquals(1, alarmManager().getScheduledAlarms().size());
		assertEquals(edit.date.getTimeInMillis(), nextAlarm().triggerAtTime);
		assertTrue(follow(edit) instanceof AlarmActivity);
	}

	@Test
	public void j8_deletesTappedAlarm() {
		setAlarm(addFavorite(context, "Ann Lee", "5550100"), daysFromNow(1, 8, 0));
		Activity alarms = follow(setAlarm(addFavorite(context, "Bob Ray", "5550111"), daysFromNow(2, 8, 0)));
		assertEquals(2, alarmManager().getScheduledAlarms().size());
		// Row 1 is the second alarm set, Bob Ray's. After the delete, only Ann Lee's row and her
		// scheduled alarm remain.
		tapOption(alarms, 1, R.id.delete);
		assertEquals(1, ((ListView) alarms.findViewById(R.id.alarmList)).getCount());
		assertEquals("Ann Lee", rowText(alarms, R.id.alarmList, 0, R.id.name));
		assertEquals(1, new AlarmAdapter(context).open().getAllRows().getCount());
		assertEquals(1, alarmManager().getScheduledAlarms().size());
		// The remaining alarm's pending intent still names Ann Lee under CALL_NAME.
		assertEquals("Ann Lee", shadowOf(nextAlarm().operation).getSavedIntent().getStringExtra(CreateAlarmActivity.CALL_NAME));
	}

	@Test
	public void j9_firedAlarmRingsUntilStopThenCallsFavorite() {
		setAlarm(addFavorite(context, "Ann Lee", "5550100"), daysFromNow(1, 0, 0));

		// Registers the default alarm tone as a data source so that ShadowMediaPlayer can create
		// and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo());
		// Firing the alarm starts its activity from the application. start then builds that
		// activity from the intent.
		alarmManager().fireAlarm(nextAlarm());
		AlarmFunctionality ringing = (AlarmFunctionality) start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(text(ringing, R.id.callWhom).contains("Ann Lee"));
		assertTrue(ringing.player.isPlaying());

		tap(ringing, R.id.stopBtn);
		assertFalse(ringing.player.isPlaying());
		Intent call = shadowOf(ringing).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialed number is the one stored for the favorite named in the alarm.
		assertEquals("tel:5550100", call.getDataString());
	}
}
