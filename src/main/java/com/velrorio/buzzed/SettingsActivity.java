/*
 * Offers two buttons: one opens the favorites list and the other the about screen. Neither
 * finishes this screen, so back returns here.
 */
package com.velrorio.buzzed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

public class SettingsActivity extends BuzzedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		openOnClick(R.id.addFriendsButton, FavoritesActivity.class);
		openOnClick(R.id.aboutButton, AboutActivity.class);
	}

	/**
	 * screen is final so that the listener can capture it; each tap starts a new instance of that
	 * screen.
	 */
	private void openOnClick(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this, screen));
			}
		});
	}
}
