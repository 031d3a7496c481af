/*
 * Sums up a finished trip: the whole miles driven, the CO2 that distance produced at the stored
 * per-mile figure, and a suggested donation of one cent per mile. It links to the fund's website
 * and hands the distance on to DonateActivity. The figures are recomputed in onStart, and the
 * distance is kept in a field for the donate button.
 */
package org.fendavex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;

public class EndTripActivity extends Activity {

	
	
	private TextView milesTxtView;
	private TextView co2TxtView;
	private TextView suggestedDonationTxtView;
	/**
	 * Whole miles, cut from the application's running distance; onStart writes it and the donate
	 * listener reads it.
	 */
	private int distanceTravelled;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.end_trip_activity);
		
		Button doSomethingAboutItBtn = (Button)findViewById(R.id.doSomethingAboutItBtn);
		doSomethingAboutItBtn.setOnClickListener(doSomethingAboutItBtnClickListener);
		
		Button learnMoreBtn = (Button)findViewById(R.id.learnMoreBtn);
		learnMoreBtn.setOnClickListener(learnMoreBtnClickListener);
		
		// This text is built once in onCreate because it does not depend on the trip.
		String companyInfoTxt = 
			getString(R.string.companyName) + 
			", is a registered Non Profit organization. " + 
			"We use your money to build renewable energy systems, which we give away for free to other non-profits";
		
		TextView companyInfoTxtView = (TextView)findViewById(R.id.companyInfoTxt);
		companyInfoTxtView.setText(Html.fromHtml(companyInfoTxt));
		
		milesTxtView = (TextView)findViewById(R.id.milesTxt);
		co2TxtView = (TextView)findViewById(R.id.CO2Txt);
		suggestedDonationTxtView = (TextView)findViewById(R.id.suggestedDonationTxt);
		
		((ApplicationManager)(getApplication())).addActivity(this);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		ApplicationManager applicationMgr = ((ApplicationManager)(getApplication()));		
		distanceTravelled = (int)applicationMgr.getDistanceTravelled();
		float myCarCO2 = DataStorage.getInst().getMyCarCO2(this);
		
		milesTxtView.setText("You went " + distanceTravelled + " miles");
		// With the default 0.7 pounds per mile, 37 miles shows about 25.9 pounds. The product is a
		// float, so its decimals print the way Java formats floats.
		co2TxtView.setText("You added " + (distanceTravelled * myCarCO2) + " pounds of CO2 to the Earths atmosphere");
		NumberFormat formatter = NumberFormat.getCurrencyInstance();
		// The same 37 miles gives 0.37, shown in the device locale's currency format.
		suggestedDonationTxtView.setText("Suggested Donation " + formatter.format(distanceTravelled * 0.01));
	}


	private View.OnClickListener learnMoreBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
		    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
		            Uri.parse("http://www.charity.example"));
		    startActivity(browserIntent);
		}
    };


	private View.OnClickListener doSomethingAboutItBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Intent intent = new Intent(EndTripActivity.this, DonateActivity.class);
			// The whole-mile count is sent as an int extra under the key DISTANCE_TRAVELLED.
			intent.putExtra("DISTANCE_TRAVELLED", distanceTravelled);
	        startActivity(intent);
		}
    };	
}
