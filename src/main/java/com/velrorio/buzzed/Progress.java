/*
 * Shows which postal code is being searched, then at once asks a maps app to search for taxis
 * there. The postal code is the static BuzzedActivity field that is filled once the current
 * location has been geocoded.
 */
package com.velrorio.buzzed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

/*
 * Opened by the taxi button once a location is known: hands a search for taxis near the current
 * postal code to the device's maps app.
 */
public class Progress extends BuzzedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		TextView progressText = (TextView) findViewById(R.id.progress_text);
		progressText.setText("Looking for taxis near " + postalcode + "...");

		// geo:0,0 with a q query asks for a search rather than a fixed spot. Uri.encode escapes
		// spaces, so "M5V 2T6" becomes "taxi%20near%20M5V%202T6".
		Uri search = Uri.parse("geo:0,0?q=" + Uri.encode("taxi near " + postalcode));
		startActivity(new Intent(Intent.ACTION_VIEW, search));
	}
}
