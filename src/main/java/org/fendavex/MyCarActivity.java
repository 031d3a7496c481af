/*
 * Lets the user view and edit the pounds of CO2 their car produces per mile, and links to an
 * outside carbon calculator. The back button saves the entry and returns, reopening the intro
 * screen when the user came from there.
 */
package org.fendavex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MyCarActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car_activity);
		
		Button backBtn = (Button)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(backBtnClickListener);
		
		Button learnEvenMoreBtn = (Button)findViewById(R.id.learnEvenMoreBtn);
		learnEvenMoreBtn.setOnClickListener(learnEvenMoreBtnClickListener);
		
		EditText poundsOfCO2View = (EditText)findViewById(R.id.poundsOfCO2);
		float poundsOfCO2 = DataStorage.getInst().getMyCarCO2(MyCarActivity.this);
		// Shows the stored figure, or 0.7 if none has been saved.
		poundsOfCO2View.setText(Float.toString(poundsOfCO2));
	}
	
	
	private View.OnClickListener backBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			EditText poundsOfCO2View = (EditText)MyCarActivity.this.findViewById(R.id.poundsOfCO2);
			try {
				// Only a whole number above zero is saved. Text that Integer.parseInt rejects,
				// such as 0.7 or an empty field, is ignored and the stored value stays as it was.
				int poundsOfCO2 = Integer.parseInt(poundsOfCO2View.getText().toString());
				if (poundsOfCO2 > 0) {
					DataStorage.getInst().setMyCarCO2(MyCarActivity.this, poundsOfCO2);
				}
			} catch (NumberFormatException ignore) {
			}
			
			String backScreen = getIntent().getStringExtra("BACK_SCREEN");
			// The intro screen closed itself on the way here, so a fresh one is started. If its
			// flag now says hide, it goes on at once to StartTripActivity.
			if (backScreen != null && backScreen.equals("GreenDrivingIntroActivity")) {
				Intent intent = new Intent(MyCarActivity.this, GreenDrivingIntroActivity.class);
				startActivity(intent);
			}
			finish();
		}
    };
    
    
    private View.OnClickListener learnEvenMoreBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
		    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
		            Uri.parse("http://www.carbonify.com/carbon-calculator.htm"));
		    startActivity(browserIntent);
		}
    };
}
