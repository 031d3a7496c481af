/*
 * Tracks a trip by polling DistanceCalculator every ten seconds on a Timer thread, which signals a
 * main-thread Handler that refreshes the trip and all-trip miles and CO2 texts. Start requires an
 * enabled location provider; it builds the calculator and timer and swaps which button is enabled.
 * End stops the timer, stores the rounded distance in ApplicationManager and opens
 * EndTripActivity. Donate saves the combined total through DataStorage and passes one cent per
 * mile to Paypal. The car's CO2 rate is reloaded in onStart, so a change made in MyCarActivity
 * shows on return.
 */
package org.fendavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class StartTripActivity extends Activity {

	private Button startTripBtn;
	private Button endTripBtn;
	private CheckBox addToTotalMile;
	
	private TextView milesTxtView;
	private TextView co2TxtView;
	private View totalInfoView;
	private TextView totalMilesView;
	private TextView totalCO2View;
	private Button donateNowBtn;
	
	/**
	 * Pounds of CO2 per mile for the user's car, used to multiply every mile count the handler
	 * shows.
	 */
	private float myCarCO2;
	/**
	 * Whole miles for the current trip; the timer thread writes it and the main thread reads it.
	 */
	private int distanceTravelled;
	private Timer timer;
	
	private DistanceCalculator distanceCalculator;

	/**
	 * Miles from earlier trips, loaded once in onCreate; the current trip is added for display and
	 * donation but saved only by donate.
	 */
	private int totalMiles;
	
	//Handler for the timer method
	private final Handler handler = new Handler() {
		// This runs on the main thread, where the Handler was created, so the TextViews can be
		// touched here; the timer thread only sends an empty message.
		public void handleMessage(Message msg) {
			
			milesTxtView.setText("So Far you have gone " + distanceTravelled + " miles");
			co2TxtView.setText("If you are in a car you have put " + distanceTravelled*myCarCO2 + " pounds of CO2 into the air");
			
			// The totals are refreshed even while hidden; the checkbox only changes their
			// visibility.
			totalMilesView.setText("Total miles all trips " + (totalMiles+distanceTravelled) + " miles");
			totalCO2View.setText("Total pounds CO2 all trips " + (totalMiles+distanceTravelled)*myCarCO2);
		}
		
	};
	
	//Listener for the start button
	private Button.OnClickListener startTripBtnClickListener = new Button.OnClickListener(){

		@Override
		public void onClick(View v) {
			distanceCalculator = new DistanceCalculator(StartTripActivity.this);
			// If no provider is enabled, only the dialog appears and both buttons keep their
			// state.
			if(distanceCalculator.isLocationProviderEnabled()==false){
				new AlertDialog.Builder(StartTripActivity.this)
					.setTitle("Error")
					.setMessage("GPS is not enabled. Please enable GPS device and click again")
					.setPositiveButton("Ok",null)
					.show();
			}
			else{
				// End is enabled only here, so it can't run while the timer and calculator are
				// still null.
				startTripBtn.setEnabled(false);
				endTripBtn.setEnabled(true);
				
				// A new Timer is made on each start; with zero delay the first update runs at
				// once.
				timer = new Timer();
				
				//The timer fires every ten seconds.
				timer.scheduleAtFixedRate(timerTask, 0, 10000);
			}
		}
		
	};
	
	
	
	//Timertask called by the timer
	TimerTask timerTask = new TimerTask() {
		
		@Override
		public void run(){
			// Runs on the Timer thread; Math.round of a double returns a long, so 12.6 becomes 13
			// and is cast to int.
			distanceTravelled = (int)Math.round(distanceCalculator.getDistanceTravelled());
			
			//Send a message using message handler
			handler.sendEmptyMessage(0);
		}
	};
	
	
	
	//Listener for the end button click
	private Button.OnClickListener endTripBtnClickListener = new Button.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The timer is cancelled before the final read, so no later tick can overwrite it.
			timer.cancel();
			distanceTravelled = (int)Math.round(distanceCalculator.getDistanceTravelled());
			ApplicationManager am = ((ApplicationManager)StartTripActivity.this.getApplication());
			// ApplicationManager gets the rounded whole miles, while the intent carries the
			// unrounded double.
			am.setDistanceTravelled(distanceTravelled);
			Intent intent = new Intent(StartTripActivity.this, EndTripActivity.class);
			intent.putExtra("DISTANCE_TRAVELLED", distanceCalculator.getDistanceTravelled());
			StartTripActivity.this.startActivity(intent);
			// finish leads to onDestroy, which stops the GPS updates.
			finish();
		}
	};
	
	//listener for the add to total miles
	private Button.OnClickListener addToTotalMilesClickListener = new Button.OnClickListener(){

		@Override
		public void onClick(View v) {
			boolean isChecked = ((CheckBox)v).isChecked();
			if(isChecked)
				totalInfoView.setVisibility(View.VISIBLE);
			else
				totalInfoView.setVisibility(View.INVISIBLE);
		}
	};
	
	//Listener for Donate now button
	private Button.OnClickListener donateNowBtnClickListener = new Button.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Before a trip is started there is no timer and no distance: the stored total alone is
			// donated.
			if(timer!=null) timer.cancel();
			// This local shadows the field and reads the distance fresh, so it is correct even if
			// no tick has run yet.
			long distanceTravelled = distanceCalculator==null ? 0 : Math.round(distanceCalculator.getDistanceTravelled());
			((ApplicationManager)getApplication()).setMilesType(true);
			// The combined total is saved before payment: 40 stored plus 10 trip miles saves 50.
			DataStorage.getInst().setTotalMiles(StartTripActivity.this, (int)(totalMiles+distanceTravelled));
			// One cent per mile: 50 miles gives an amount of 0.5.
			Paypal.getInst(StartTripActivity.this).goToPaypal(StartTripActivity.this, 0.01f*(totalMiles+distanceTravelled));
			finish();
		}
	};
	
	private Button.OnClickListener changeThisBtnClickListener = new Button.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(StartTripActivity.this, MyCarActivity.class);
			// When this screen is shown again, onStart reloads the CO2 rate chosen there.
			startActivity(intent);
		}
	};
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_trip_activity);
		startTripBtn = (Button)findViewById(R.id.startTripBtn);
		startTripBtn.setOnClickListener(startTripBtnClickListener);
		
		endTripBtn = (Button)findViewById(R.id.endTripBtn);
		endTripBtn.setOnClickListener(endTripBtnClickListener);
		
		Button changeThisBtn = (Button)findViewById(R.id.changeThisBtn);
		changeThisBtn.setOnClickListener(changeThisBtnClickListener);
		
		addToTotalMile = (CheckBox)findViewById(R.id.addToTotalMile);
		addToTotalMile.setOnClickListener(addToTotalMilesClickListener);
		
		milesTxtView = (TextView)findViewById(R.id.milesTxt);
		co2TxtView = (TextView)findViewById(R.id.CO2Txt);
		totalInfoView = findViewById(R.id.totalInfo);
		totalMilesView = (TextView)findViewById(R.id.totalMiles);
		totalCO2View = (TextView)findViewById(R.id.totalCO2);
		donateNowBtn = (Button)findViewById(R.id.donateNowBtn);
		donateNowBtn.setOnClickListener(donateNowBtnClickListener);
		
		// The totals start hidden, which matches the checkbox starting unchecked.
		totalInfoView.setVisibility(View.INVISIBLE);
		totalMiles = DataStorage.getInst().getTotalMiles(StartTripActivity.this);
		
		endTripBtn.setEnabled(false);
	}
	
	
	public void onStart(){
		super.onStart();
		// Done in onStart rather than onCreate, so a rate changed in MyCarActivity takes effect on
		// return.
		myCarCO2 = DataStorage.getInst().getMyCarCO2(StartTripActivity.this);
	}
	
	
	public void onDestroy(){
		super.onDestroy();
		// Leaving the screen, by end, donate or back, ends the trip's timer and GPS updates.
		if(timer!=null) timer.cancel();
		// distanceCalculator is still null if start was never pressed, hence the check.
		if(distanceCalculator!=null) distanceCalculator.stopUpdates();
	}

}
