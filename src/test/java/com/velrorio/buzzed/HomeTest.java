/*
 * Tests the home screen flows: the GPS-off alerts, geocoding the current location, the taxi search
 * and texting the location to a favorite. gps and locate set the device state, and checks read
 * BuzzedActivity's static address fields, toasts, sent messages and started intents. Until locate
 * runs, location-based buttons only toast that the location is still being detected.
 */
package com.velrorio.buzzed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.SmsManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** J1 home and location, J2 taxi, J3 text my location. */
public class HomeTest extends AppTest {

	@Test
	public void j1_launcherShowsHomeAndGeocodesLocation() {
		gps(true);
		BuzzedActivity home = launch();
		// With GPS on, launch shows no alert.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		for (int button : new int[] { R.id.phoneButton, R.id.settingsButton, R.id.currentLocBtn, R.id.taxiButton, R.id.alarmButton }) {
			assertTrue(home.findViewById(button).isShown());
		}

		locate("1 Main St", "Toronto", "Canada", "M5V 2T6");
		// The address lines are joined with single spaces, while the postal code is kept apart.
		assertEquals("1 Main St Toronto Canada", BuzzedActivity.currentAddress);
		assertEquals("M5V 2T6", BuzzedActivity.postalcode);

		// A second home screen, once destroyed, leaves only the first one's GPS updates.
		Robolectric.buildActivity(BuzzedActivity.class).setup().destroy();
		assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners().size());
	}

	@Test
	public void j1_gpsOffAlertTurnsOnInSecuritySettingsOrCancels() {
		gps(false);
		BuzzedActivity home = launch();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Some features require GPS to be turned on", shadowOf(alert).getMessage().toString());
		// Cancel closes the alert and opens nothing.
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(alert.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());

		tap(home, R.id.currentLocBtn);
		alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Turn on GPS to send current location as message", shadowOf(alert).getMessage().toString());
		// The positive button opens the security settings screen.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void j2_taxiWaitsForLocationThenSearchesMapsNearPostalCode() {
		// The taxi check runs on a home screen launched with GPS off.
		gps(false);
		tap(launch(), R.id.taxiButton);
		assertEquals("Turn on GPS to use Taxi services", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		gps(true);
		BuzzedActivity home = launch();
		tap(home, R.id.taxiButton);
		assertEquals("Still detecting location...", ShadowToast.getTextOfLatestToast());
		// With GPS on but no location yet, the taxi button only toasts.
		assertNull(shadowOf(home).getNextStartedActivity());

		locate("1 Main St", "Toronto", "Canada", "M5V 2T6");
		tap(home, R.id.taxiButton);
		Activity progress = follow(home);
		assertTrue(progress instanceof Progress);
		assertTrue(text(progress, R.id.progress_text).contains("M5V 2T6"));
		Intent maps = shadowOf(progress).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		// The URI is stored encoded, so it is decoded before comparing.
		assertEquals("geo:0,0?q=taxi near M5V 2T6", Uri.decode(maps.getDataString()));
	}

	@Test
	public void j3_textsLocationToTappedFavorite() {
		addFavorite(context, "Ann Lee", "5550100");
		gps(true);
		BuzzedActivity home = launch();
		tap(home, R.id.currentLocBtn);
		assertEquals("Still detecting location...", ShadowToast.getTextOfLatestToast());

		locate("1 Main St", "Toronto", "Canada", "M5V 2T6");
		tap(home, R.id.currentLocBtn);
		Activity favorites = follow(home);
		// Home finishes as the favorites list opens for sending the message.
		assertTrue(home.isFinishing());
		tapRow(favorites, R.id.listView1, 0);

		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5550100", sms.getDestinationAddress());
		// The message names the favorite and gives the geocoded address.
		assertEquals("Hi Ann Lee, I need a ride from 1 Main St Toronto Canada.", sms.getText());
		assertEquals("Message Sent!", ShadowToast.getTextOfLatestToast());
		// After sending, the favorites screen starts home again.
		assertTrue(follow(favorites) instanceof BuzzedActivity);
	}
}
