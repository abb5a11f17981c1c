/*
 * Home screen and base class for the app's other screens. onCreate shows the main layout, wires
 * five image buttons to other screens, and starts GPS updates whose listener geocodes each fix
 * into the static postalcode and currentAddress fields. Because those fields are static, a value
 * found while one screen was open is seen by the taxi and current-location buttons of any later
 * screen. Subclasses call super.onCreate and then replace the content view, so they inherit the
 * GPS check, its alert and the location listener. GPS is checked when onCreate runs and again on
 * each taxi or current-location click.
 */
package com.velrorio.buzzed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class BuzzedActivity extends Activity
{
   /**
    * Static, so it outlives any one activity. It keeps its initial empty value until a fix
    * geocodes to at least one address, and both GPS buttons read that initial value as "location
    * not ready".
    */
   public static String postalcode="";
   /**
    * Rewritten on every fix, even when geocoding threw or found nothing. In that case it is
    * rebuilt from the parts kept from the previous fix, and any part never set prints as the text
    * "null".
    */
   public static String currentAddress="";
   public LocationManager locationManager = null;
   /**
    * Stays null when GPS was off during onCreate, which is what the null check in onDestroy relies
    * on.
    */
   private LocationListener locationListener = null;
   private Boolean gpsEnabled=false;
   
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.buzzed);

      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

      // Each of these looks up its button in the buzzed layout, so they must run after
      // setContentView above.
      alarmButton();
      settingsButton();
      phoneButton();
      taxiButton();
      currentLocationButton();
      
      // Must be set before findLocation, which calls requestLocationUpdates on it.
      locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
      findLocation();
   }

   @Override
   protected void onDestroy()
   {
      super.onDestroy();
      // Set only when GPS was on at onCreate.
      if (locationListener != null)
         locationManager.removeUpdates(locationListener);
   }

   @Override
   public void onBackPressed() 
   {
	   finish();
   }
   protected void alarmButton()
   {
      ImageButton alarmBtn = (ImageButton)findViewById(R.id.alarmButton);
      alarmBtn.setOnClickListener(new View.OnClickListener()
      {
         public void onClick(View v)
         {
            Intent intent = new Intent(BuzzedActivity.this, AlarmActivity.class);
            startActivity(intent);
            // Finishing takes the home screen off the back stack. The settings and phone buttons
            // leave it underneath.
            finish();
         }
      });
   }   
   protected void settingsButton()
   {
      ImageButton settingsBtn = (ImageButton)findViewById(R.id.settingsButton);
      settingsBtn.setOnClickListener(new View.OnClickListener()
      {
         public void onClick(View v)
         {
            Intent intent = new Intent(BuzzedActivity.this, SettingsActivity.class);
            startActivity(intent);
         }
      });
   }   
   protected void phoneButton()
   {
     ImageButton phoneBtn = (ImageButton)findViewById(R.id.phoneButton);
     phoneBtn.setOnClickListener(new View.OnClickListener()
     {
        public void onClick(View v)
        {
           Intent intent = new Intent(BuzzedActivity.this, CallFavorites.class);
           startActivity(intent);
        }
     });
  }  
   protected void taxiButton()
   {         
      ImageButton taxiBtn = (ImageButton)findViewById(R.id.taxiButton);
      taxiBtn.setOnClickListener(new View.OnClickListener()
      {  
    	  public void onClick(View v)
          {
        	 // GPS is checked again at click time, because the user may have switched it on or off
        	 // since onCreate.
        	 if ( !displayGpsStatus() ) {
  			    alertbox("GPS Status", "Turn on GPS to use Taxi services"); 
  			 } else {
  				 // While the postal code still holds its initial value, no fix has been geocoded
  				 // yet, so the user is only told to wait.
  				 if(postalcode!="") {
  				     Intent intent = new Intent(BuzzedActivity.this, Progress.class);
  		             startActivity(intent);
  		         
  				 }else{
  					Toast.makeText(getBaseContext(),"Still detecting location...",Toast.LENGTH_SHORT).show();	 
  				 }
  			 }
          }
      });
   }
   
   protected void currentLocationButton()
   {
      ImageButton currentLocBtn = (ImageButton)findViewById(R.id.currentLocBtn);
      currentLocBtn.setOnClickListener(new View.OnClickListener()
      {
         public void onClick(View v)
         {
				 if ( !displayGpsStatus() ) {
	  			    alertbox("GPS Status", "Turn on GPS to send current location as message");
	  			 } else {
	  				 if(postalcode!="") {
		                 Intent intent = new Intent(BuzzedActivity.this, MessageFavorites.class);
		                 startActivity(intent);
		                 // Ends the home screen in the same way the alarm button does.
		                 finish();
	  				 }else{
	  					Toast.makeText(getBaseContext(),"Still detecting location...",Toast.LENGTH_SHORT).show();	 
	  				 }
	  			 }
        }
     });
   } 
   
  
   
   private void findLocation()
   {
	    // Checked once per onCreate; turning GPS on later starts no updates until an activity is
	    // created again. Every subclass registers its own listener, which onDestroy removes.
	    gpsEnabled = displayGpsStatus();
		if (gpsEnabled) { 
			// Asks for GPS fixes at most every 5000 ms and only after a move of at least 10
			// metres. The listener is kept in the field so that onDestroy can unregister it.
			locationManager.requestLocationUpdates( 
				LocationManager.GPS_PROVIDER, 
				5000, 
				10, 
				locationListener = new LocationListener() {
		
				    // These fields last across callbacks, so a failed lookup leaves the previous
				    // fix's values in place.
				    String address1;
				    String city;
				    String country;
		
					public void onLocationChanged(Location loc) { 
						Geocoder gcd = new Geocoder(getBaseContext(), Locale.getDefault());
						List<Address> addresses;
						try {
							// Asks for a single result. An IOException from the geocoding service
							// is caught below and leaves postalcode unchanged.
							addresses = gcd.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
							if (addresses.size() > 0)
							{ 
							   address1 = addresses.get(0).getAddressLine(0);
							   city = addresses.get(0).getAddressLine(1);
							   country = addresses.get(0).getAddressLine(2);
							   postalcode = addresses.get(0).getPostalCode();
							}
		            
						} catch (IOException e) {
								e.printStackTrace();
						}
						// Concatenating with "" turns any null part into the literal text "null".
						String addr = ""+address1+" "+city+" "+country;
						currentAddress = addr;
						
						if(BuildConfig.DEBUG)
	                    System.out.println("Location ready!");
					} 
					
					public void onProviderDisabled(String provider) {} 
					
					public void onProviderEnabled(String provider) {} 
					public void onStatusChanged(String provider, int status, Bundle extras) {} 
				}); 
		}
		else { 
				// Runs on every onCreate while GPS is off, so each subclass screen shows this
				// alert again.
				alertbox("GPS Status", "Some features require GPS to be turned on");
		} 
	}
	
   /**
    * Reads the system setting for the GPS provider, not whether a fix has actually arrived.
    */
   private Boolean displayGpsStatus() { 
		ContentResolver contentResolver = getBaseContext().getContentResolver();
		boolean gpsStatus = Settings.Secure.isLocationProviderEnabled(contentResolver,LocationManager.GPS_PROVIDER);
		if (gpsStatus) {
		    return true;
		} else {
		    return false;
	    } 
   }

	/**
	 * The dialog is not cancelable, so the user must press a button. "Turn ON" opens the system
	 * security settings, and both buttons dismiss the dialog.
	 */
	protected void alertbox(String title, String mymessage) 
	{
		   AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setMessage(mymessage)
		    .setCancelable(false)
		    .setTitle("GPS Status")
		    .setPositiveButton("Turn ON",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                Intent myIntent = new Intent( Settings.ACTION_SECURITY_SETTINGS);
		                startActivity(myIntent);
		                dialog.cancel();
		            }
		            })
		    .setNegativeButton("Cancel",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		            }
		         }); 
		   AlertDialog alert =builder.create();
		   alert.show();	
	}
}
