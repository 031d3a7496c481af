/*
 * Screens register through addActivity; killAllActivities finishes every one still listed and
 * empties the list, while killActivity drops and finishes one. The distance is a plain field,
 * written by one screen and read by a later one.
 */
package org.fendavex;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that registered, so that they can be closed together, and hands the trip's
 * distance on from the trip screen to the screens after it.
 */
public class ApplicationManager extends Application {

	private List<Activity> activities = new ArrayList<Activity>();
	private double distanceTravelled;
	private boolean milesType;
	
	
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	
	
	public void killActivity(Activity activity) {
		activities.remove(activity);
		activity.finish();
	}
	
	
	public void killAllActivities() {
		// Finishing doesn't touch the list, and clear runs only after the loop, so the list is
		// never changed while it is iterated.
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
	
	
	public double getDistanceTravelled() {
		return distanceTravelled;
	}
	
	
	public void setDistanceTravelled(double distanceTravelled) {
		this.distanceTravelled = distanceTravelled;
	}
	
	
	public void setMilesType(boolean milesType) {
		this.milesType = milesType;
	}
}
