/*
 * Launches the app the way the launcher would: it asks the package manager for org.fendavex's
 * launch intent, resolves that intent to an activity class and builds the activity through its
 * full setup. GreenDrivingTest reuses launch to follow the intro's choices across launches.
 */
package org.fendavex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the app from the manifest's launcher entry, as Android does, and prints the
 * text of every view on the first screen. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		print(launch().getWindow().getDecorView());
	}


	static Activity launch() throws ClassNotFoundException {
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage("org.fendavex");
		// The class comes from the manifest, so whichever activity holds the launcher entry is the
		// one that starts.
		String name = packageManager.resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
				.setup().get();
	}


	private static void print(View view) {
		// Buttons and check boxes are TextViews too, so their labels print; the walk is
		// depth-first.
		if (view instanceof TextView) {
			System.out.println(((TextView)view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				print(((ViewGroup)view).getChildAt(i));
			}
		}
	}
}
