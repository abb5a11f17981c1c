/*
 * Rings when a scheduled alarm opens it. The favorite's name comes from the intent's CALL_NAME
 * extra and is shown on screen. The default alarm tone then loops in a MediaPlayer. Stop ends the
 * tone, looks up that name's number in FavContactAdapter, starts a phone call and finishes.
 * onDestroy releases the player in every case.
 */
package com.velrorio.buzzed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/*
 * Opened by the alarm that CreateAlarmActivity or EditAlarmActivity set: sounds the alarm tone
 * until Stop, which then calls the favorite named in the alarm.
 */
public class AlarmFunctionality extends BuzzedActivity {

	String name;
	MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.on_alarm);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		name = getIntent().getStringExtra(CreateAlarmActivity.CALL_NAME);
		TextView callWhom = (TextView) findViewById(R.id.callWhom);
		callWhom.setText(getString(R.string.callWhom) + " " + name);

		player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		// Looping keeps the tone going until Stop is pressed, however long that takes.
		player.setLooping(true);
		player.start();
		stopButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
	}

	private void stopButton() {
		findViewById(R.id.stopBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				player.stop();
				FavContactAdapter favDB = new FavContactAdapter(AlarmFunctionality.this).open();
				// getContactNumber returns null when no favorite has this name, and string
				// concatenation then builds "tel:null".
				String number = favDB.getContactNumber(name);
				// Closed at once, because this screen keeps no favorites connection of its own.
				favDB.close();

				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + number));
				startActivity(callIntent);
				finish();
			}
		});
	}
}
