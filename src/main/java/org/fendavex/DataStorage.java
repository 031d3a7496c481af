/*
 * Keeps the app's settings and running totals in one private SharedPreferences file, storing every
 * value as a string and parsing it back on read. One eager instance is shared through getInst.
 * Each getter falls back to a default when its key was never written: true for the intro flag,
 * zero for the totals and saved donation, and 0.7 for the car's CO2 figure.
 */
package org.fendavex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class DataStorage {
	
	
    private static DataStorage inst = new DataStorage();
    
    
    /**
     * This is the name of the preferences file, and every key below lives in it.
     */
    private String TAG = "GREEN_DRIVING";
    private String SHOW_INTRO_FLAG = "SHOW_INTRO4";
    private String TOTAL_MILES = "TOTAL_MILES";
    private String TOTAL_CO2 = "TOTAL_CO2";
    private String MY_CAR_CO2 = "MY_CAR_CO2";
    private String SAVED_DONATION = "SAVED_DONATION";
    
    
    
    /**
     * commit writes synchronously before it returns, so the next fetch can read a value saved
     * here.
     */
    private void save(final Activity context, String name, String value) {
        SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(name, value);
        editor.commit();
    }
	
	
	
    private String fetch(final Activity context, String name) {
        SharedPreferences settings = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // A missing key comes back as null rather than a default, so each getter picks its own
        // fallback.
        return settings.getString(name, null);
    }
	
	
    public boolean canShowIntroScreen(final Activity context) {
    	String value = fetch(context, SHOW_INTRO_FLAG);
    	if (value == null) {
    		return true;
    	} else {
    		// Boolean.parseBoolean gives true only for "true" in any letter case, so any other
    		// stored text hides the intro.
    		return Boolean.parseBoolean(value);
    	}
    }
    
    
    public void setShowIntroScreenFlag(final Activity context, boolean value) {
    	save(context, SHOW_INTRO_FLAG, Boolean.toString(value));
    }
    
    
    public int getTotalMiles(final Activity context) {
    	String value = fetch(context, TOTAL_MILES);
    	if (value == null) {
    		return 0;
    	} else {
    		return Integer.parseInt(value);
    	}
    }
    
    
    public void setTotalMiles(final Activity context, int value) {
    	save(context, TOTAL_MILES, Integer.toString(value));
    }
    

    public int getTotalCO2(final Activity context) {
    	String value = fetch(context, TOTAL_CO2);
    	if (value == null) {
    		return 0;
    	} else {
    		return Integer.parseInt(value);
    	}
    }
    
    
    public void setTotalCO2(final Activity context, int value) {
    	save(context, TOTAL_CO2, Integer.toString(value));
    } 
    
    
    public float getMyCarCO2(final Activity context) {
    	String value = fetch(context, MY_CAR_CO2);
    	if (value == null) {
    		return 0.7f;
    	} else {
    		// setMyCarCO2 writes an integer string such as "2", which Float.parseFloat reads as
    		// 2.0. The 0.7 default only shows until a value is first saved.
    		return Float.parseFloat(value);
    	}
    }
    
    
    public void setMyCarCO2(final Activity context, int value) {
    	save(context, MY_CAR_CO2, Integer.toString(value));
    }
    
    
    /**
     * returns the saved donation amount
     */
    public float getSavedDonation(final Activity context) {
    	String value = fetch(context, SAVED_DONATION);
    	if (value == null) {
    		return 0f;
    	} else {
    		return Float.parseFloat(value);
    	}
    }
   
    
    /**
     * Donations add up rather than replace each other: a stored 0.37 plus a new 0.5 saves 0.87.
     */
    public void saveMyDonation(final Activity context, float newDonation) {
    	float existingDonation = getSavedDonation(context);
    	float totalDonation = existingDonation + newDonation;
    	save(context, SAVED_DONATION, Float.toString(totalDonation));
    }
    
    
    
	/**
	 * singleton method
	 */
	public static DataStorage getInst() {
		return inst;
	}
}
