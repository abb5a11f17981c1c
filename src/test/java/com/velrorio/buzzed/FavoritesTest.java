/*
 * Tests the favorites flows: adding a contact from the picker, dialing a tapped favorite, and
 * opening the about screen from settings. The picker is never run. Its intent is captured, and
 * results are handed back through the shadow activity. Rows come from PhoneContacts, where id 1 is
 * Bob Ray.
 */
package com.velrorio.buzzed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;

/** J4 call a favorite, J10 keep favorites, J11 about. */
public class FavoritesTest extends AppTest {

	private Activity settings() {
		BuzzedActivity home = launch();
		tap(home, R.id.settingsButton);
		return follow(home);
	}

	@Test
	public void j10_pickedContactIsStoredAndListedEverywhere() {
		Activity settings = settings();
		tap(settings, R.id.addFriendsButton);
		Activity favorites = follow(settings);
		tap(favorites, R.id.addContactButton);

		// The picker intent is captured rather than run, so the test can check it and reply for
		// it.
		Intent picker = shadowOf(favorites).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(Phone.CONTENT_URI, picker.getData());
		Uri bob = Uri.withAppendedPath(Phone.CONTENT_URI, "1");
		// A cancelled result goes first and must add nothing; only the OK result with Bob's URI is
		// stored.
		shadowOf(favorites).receiveResult(picker, Activity.RESULT_CANCELED, null);
		shadowOf(favorites).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(bob));
		idle();

		// Exactly one row proves the cancelled pick was ignored.
		assertEquals(1, ((ListView) favorites.findViewById(R.id.listView1)).getCount());
		assertEquals("Bob Ray", rowText(favorites, R.id.listView1, 0, R.id.name_textView));
		assertEquals("5550111", rowText(favorites, R.id.listView1, 0, R.id.number));
		// The call screen reads the same table, so the new favorite shows there as well.
		Activity call = start(new Intent(context, CallFavorites.class));
		assertEquals("Bob Ray", rowText(call, R.id.listView1, 0, R.id.name_textView));
	}

	@Test
	public void j11_settingsOpensAbout() {
		Activity settings = settings();
		tap(settings, R.id.aboutButton);
		Activity about = follow(settings);
		assertTrue(about instanceof AboutActivity);
		// The about page's layout is the first child of the content frame, and its second child
		// holds the title.
		ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Buzzed", ((TextView) page.getChildAt(1)).getText().toString());
	}

	@Test
	public void j4_tappedFavoriteIsDialed() {
		addFavorite(context, "Ann Lee", "5550100");
		addFavorite(context, "Bob Ray", "5550111");
		BuzzedActivity home = launch();
		tap(home, R.id.phoneButton);
		Activity call = follow(home);
		assertEquals("Ann Lee", rowText(call, R.id.listView1, 0, R.id.name_textView));
		assertEquals("5550100", rowText(call, R.id.listView1, 0, R.id.number));

		// Tapping the second row dials the second favorite stored, Bob Ray.
		tapRow(call, R.id.listView1, 1);
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:5550111", dial.getDataString());
	}
}
