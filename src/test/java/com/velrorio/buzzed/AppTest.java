/*
 * Base for the journey tests. It runs under Robolectric with two shadows: one ties the GPS setting
 * to the shadow LocationManager, the other makes the geocoder answer with one test-given address.
 * A small contacts provider is registered, and static app state is reset before each test. Helpers
 * launch the app, follow each started intent into a real activity, tap views and list rows, and
 * read text. Each helper idles the main looper so that posted work finishes before the test checks
 * anything.
 */
package com.velrorio.buzzed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/** Drives the app from its launcher activity, with the device's parts that Robolectric lacks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppTest.GpsSwitch.class, AppTest.GeocodingServer.class })
public abstract class AppTest {

	/** Stand-in for the device's GPS switch: Settings answers from LocationManager's provider state. */
	@Implements(Settings.Secure.class)
	public static class GpsSwitch extends ShadowSettings.ShadowSecure {
		/**
		 * The app's GPS check reads Settings.Secure. Routing it to the shadow LocationManager lets
		 * gps(on) control both the setting and the provider.
		 */
		@Implementation
		protected static boolean isLocationProviderEnabled(ContentResolver resolver, String provider) {
			return locationManager().isProviderEnabled(provider);
		}
	}

	/** Stand-in for the geocoding server: every place is at the one address a test gives. */
	@Implements(Geocoder.class)
	public static class GeocodingServer {
		/**
		 * Static so that locate can set it and resetDevice can clear it; null makes every lookup
		 * return an empty list.
		 */
		static Address address;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
		}
	}

	/** Stand-in for the phone's contacts: row N of PEOPLE is content://com.android.contacts/.../N. */
	public static class PhoneContacts extends ContentProvider {
		static final String[][] PEOPLE = { { "Ann Lee", "5550100" }, { "Bob Ray", "5550111" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// parseId reads the last path segment, so ".../1" gives PEOPLE[1], Bob Ray. An id
			// outside 0 and 1 throws.
			String[] person = PEOPLE[(int) ContentUris.parseId(uri)];
			MatrixCursor cursor = new MatrixCursor(projection);
			MatrixCursor.RowBuilder row = cursor.newRow();
			for (String column : projection) {
				// Only NUMBER and DISPLAY_NAME are filled, in the projection's order; any other
				// requested column is null.
				row.add(column.equals(Phone.NUMBER) ? person[1] : column.equals(Phone.DISPLAY_NAME) ? person[0] : null);
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	Context context;

	@Before
	public void resetDevice() {
		context = RuntimeEnvironment.getApplication();
		// These static fields outlive a test, so they are emptied to make every test start with no
		// known location.
		BuzzedActivity.postalcode = "";
		BuzzedActivity.currentAddress = "";
		GeocodingServer.address = null;
		// Registering under the contacts authority routes queries on Phone.CONTENT_URI to
		// PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
	}

	static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	static void gps(boolean on) {
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/** The device moves to a place that the geocoding server knows as street, city, country, postal code. */
	static void locate(String street, String city, String country, String postalCode) {
		Address address = new Address(Locale.US);
		address.setAddressLine(0, street);
		address.setAddressLine(1, city);
		address.setAddressLine(2, country);
		address.setPostalCode(postalCode);
		GeocodingServer.address = address;
		// The coordinates are fixed, because the geocoder shadow ignores them; the current time
		// makes the fix look fresh.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(43.0);
		location.setLongitude(-79.0);
		location.setTime(System.currentTimeMillis());
		shadowOf(locationManager()).simulateLocation(location);
		// Delivers the update to the app's listeners before the caller checks the geocoded fields.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the manifest names as the launcher. */
	BuzzedActivity launch() {
		return (BuzzedActivity) start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts, as Android would, the screen that this one asked for last. */
	static Activity follow(Activity from) {
		return start(shadowOf(from).getNextStartedActivity());
	}

	static Activity start(Intent intent) {
		try {
			// The intent must name an explicit component; its class name is resolved to the
			// activity class to build.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs the activity through create, start and resume, as a real start would.
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			// A missing class fails the test instead of forcing callers to catch a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	static void tap(Activity screen, int viewId) {
		screen.findViewById(viewId).performClick();
		idle();
	}

	static void tapRow(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		// getChildAt needs the row to be laid out and counts from the first visible row, so
		// position must be a row on screen.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	static String text(Activity screen, int viewId) {
		return ((TextView) screen.findViewById(viewId)).getText().toString();
	}

	static String rowText(Activity screen, int listId, int position, int viewId) {
		ListView list = (ListView) screen.findViewById(listId);
		// The same rule holds here: position must be a visible, laid-out row.
		return ((TextView) list.getChildAt(position).findViewById(viewId)).getText().toString();
	}

	static long addFavorite(Context context, String name, String number) {
		FavContactAdapter favorites = new FavContactAdapter(context).open();
		long id = favorites.insertRow(name, number);
		favorites.close();
		// Returns the new row id, which tests pass on as the favorite id for alarms.
		return id;
	}
}
