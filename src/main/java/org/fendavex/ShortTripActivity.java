/*
 * Shows the short-trip layout and does nothing else; no views or listeners are wired.
 */
package org.fendavex;

import android.app.Activity;
import android.os.Bundle;

public class ShortTripActivity extends Activity {

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.short_trip_activity);
	}
	
	
}
