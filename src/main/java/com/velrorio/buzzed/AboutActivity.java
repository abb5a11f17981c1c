/*
 * Shows the about page in portrait; super.onCreate first builds the home screen and GPS check,
 * then this layout replaces it.
 */
package com.velrorio.buzzed;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class AboutActivity extends BuzzedActivity{

	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.about_page);     
			
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			

		}
	
}
