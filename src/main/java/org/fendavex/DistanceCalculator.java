package org.fendavex;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

/**
 * Adds up miles between successive location fixes until stopUpdates is called.
 */
public class DistanceCalculator {
	
	
	public DistanceCalculator(Activity context) {
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getProviders(true);
		// With no enabled providers the constructor stops here. No updates are requested, the flag
		// stays false and distance stays 0.
		if (providers == null || providers.size() == 0) {
			return;
		}
		locationProviderEnabled = true;
		
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			previousLocation = locationManager.getLastKnownLocation (LocationManager.GPS_PROVIDER);	
		} else {
			// Seeds the start point from the last known fix. It may be null, in which case the
			// first update only sets the baseline.
			previousLocation = locationManager.getLastKnownLocation(providers.get(0));
		}
		
		// gps when enabled
        long minTime = 10000;		// minimum time between updates in milliseconds
        float minDistance = 100;	// minimum distance between updates in meters
		// Updates come at most every 10 s and 100 m from the provider that seeded the start:
		// GPS when it is enabled, else the first enabled provider.
		locationManager.requestLocationUpdates (
						providers.contains(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : providers.get(0),
						minTime, 
						minDistance, 
						locationListener);
	}
	
	
	// LocationListener handler;
    private final LocationListener locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
            	if (previousLocation != null) {
            		// meters to miles
            		double distance = location.distanceTo(previousLocation) * 0.00062137119;
            		distanceTravelled += distance;
            	}
            	// Each fix becomes the baseline for the next.
            	previousLocation = location;
            }
            
    	    public void onStatusChanged(String provider, int status, Bundle extras) {
    	    }

    	    public void onProviderEnabled(String provider) {
    	    }

    	    public void onProviderDisabled(String provider) {
    	    }
    };  // end of anonymous inner class 'locationListener'
	
    
    
	private Location previousLocation;
	private LocationManager locationManager;
	private double distanceTravelled = 0;
	private boolean locationProviderEnabled = false;
	
	
    public boolean isLocationProviderEnabled() {
    	return locationProviderEnabled;
    }
    
    
    public double getDistanceTravelled() {
    	return distanceTravelled;
    }
    
    
    public void stopUpdates() {
    	locationManager.removeUpdates(locationListener);
    }
}
