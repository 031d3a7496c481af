/*
 * Suggests a donation of one cent per whole mile of the distance the application reports. The user
 * can pay it through PayPal, read about the fund, or add it to a saved total and close the app's
 * activities. The amount is worked out in onStart and kept in a field that the button listeners
 * read.
 */
package org.fendavex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;

public class DonateActivity extends Activity {


	private TextView donationTxtView;
	/**
	 * This is set on every onStart, so it follows the latest distance. For example, 125.6 miles is
	 * cut to 125 and gives 1.25.
	 */
	private double amount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donate_activity);
		donationTxtView = (TextView)findViewById(R.id.donationTxt);
		
		Button donateNowBtn = (Button)findViewById(R.id.donateNowBtn);
		donateNowBtn.setOnClickListener(donateNowBtnClickListener);
		
		Button companyInfoBtn = (Button)findViewById(R.id.companyInfoBtn);
		companyInfoBtn.setOnClickListener(companyInfoBtnClickListener);
		
		Button saveMyDonationForLaterBtn = (Button)findViewById(R.id.saveMyDonationForLaterBtn);
		saveMyDonationForLaterBtn.setOnClickListener(saveMyDonationForLaterBtnClickListener);
		
		((ApplicationManager)(getApplication())).addActivity(this);
	}

	
	@Override
	public void onStart() {
		super.onStart();
		
		ApplicationManager applicationMgr = ((ApplicationManager)(getApplication()));		
		int distanceTravelled = (int)applicationMgr.getDistanceTravelled();
		// The currency format follows the device's default locale.
		NumberFormat formatter = NumberFormat.getCurrencyInstance();
		amount = distanceTravelled * 0.01;
		
		String donationTxt = 
			"To compensate for the CO2 (and other greenhouse gases) " +
			"produced by your driving please consider a donation of " + 
			formatter.format(amount) + " to " + getString(R.string.companyName);
		
		donationTxtView.setText(Html.fromHtml(donationTxt));
	}
	
	
	private View.OnClickListener donateNowBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// goToPaypal formats to the nearest cent, so whole-cent doubles such as 0.29, stored
			// slightly low, keep their cent, and the checkout asks for the amount shown.
			Paypal.getInst(DonateActivity.this).goToPaypal(DonateActivity.this, (float)amount);
		}
    };
    
    
    /**
     * Finishing here means pressing back from the about screen does not return to this one.
     */
    private View.OnClickListener companyInfoBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Intent intent = new Intent(DonateActivity.this, AboutOPPMActivity.class);
	        startActivity(intent);
	        finish();
		}
    };
    
    
    /**
     * Adds the amount to the saved donation, then closes every activity registered with
     * ApplicationManager.
     */
    private View.OnClickListener saveMyDonationForLaterBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// This stores the same amount shown on screen, and DataStorage adds it onto any
			// donation saved earlier.
			DataStorage.getInst().saveMyDonation(DonateActivity.this, (float)amount);
			((ApplicationManager)(getApplication())).killAllActivities();
		}
    };	
}
