/*
 * Shows an introduction screen unless the user has opted out, in which case it goes straight on to
 * StartTripActivity. Each button first saves the "don't show again" choice, then opens the next
 * screen and closes this one through ApplicationManager.
 */
package org.fendavex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * This activity is shown if the user has not checked
 * the preference not to show this screen.
 */
public class GreenDrivingIntroActivity extends Activity {

	private CheckBox notShowAgainOption;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This check runs before any layout is set, so a hidden intro never draws and its
		// listeners are never attached.
		boolean isHide = !DataStorage.getInst().canShowIntroScreen(GreenDrivingIntroActivity.this);
		if (isHide) {
			Intent intent = new Intent(this, StartTripActivity.class);
            startActivity(intent);
            finish();
		} else {
			setContentView(R.layout.green_driving_intro_activity);
			notShowAgainOption = (CheckBox)findViewById(R.id.notShowThisAgain);
			
			Button learnMoreBtn = (Button)findViewById(R.id.learnMoreBtn);
			learnMoreBtn.setOnClickListener(learnMoreBtnClickListener);
			
			Button proceedBtn = (Button)findViewById(R.id.proceedBtn);
			proceedBtn.setOnClickListener(proceedBtnClickListener);
			
			((ApplicationManager)(getApplication())).addActivity(this);
		}
	}

	
	private View.OnClickListener learnMoreBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			savePreference();
			Intent intent = new Intent(GreenDrivingIntroActivity.this, MyCarActivity.class);
			// BACK_SCREEN tells MyCarActivity to reopen this screen when its back button is
			// pressed, since this instance is closed right after.
			intent.putExtra("BACK_SCREEN", "GreenDrivingIntroActivity");
			startActivity(intent);
			((ApplicationManager)(getApplication())).killActivity(GreenDrivingIntroActivity.this);
		}
    };


	private View.OnClickListener proceedBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			savePreference();
			Intent intent = new Intent(GreenDrivingIntroActivity.this, StartTripActivity.class);
			startActivity(intent);
			((ApplicationManager)(getApplication())).killActivity(GreenDrivingIntroActivity.this);
		}
    };
    
    
    private void savePreference() {
        boolean isChecked = notShowAgainOption.isChecked();
        // The stored flag is the opposite of the checkbox: ticking the box stores false, so the
        // next launch skips straight to StartTripActivity.
        DataStorage.getInst().setShowIntroScreenFlag(GreenDrivingIntroActivity.this, !isChecked);
    }
}
