/*
 * Shows the result of a payment from the STATUS and MESSAGE extras of the intent that launched it.
 * It offers an exit button and, unless the payment succeeded, a back button.
 */
package org.fendavex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PaymentConfirmationActivity extends Activity {

	private Button exitBtn;
	private Button backBtn;
	private TextView messageTxtView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_confirmation_activity);
		exitBtn = (Button)findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(exitBtnClickListener);
		
		backBtn = (Button)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(backBtnClickListener);
		
		messageTxtView = (TextView)findViewById(R.id.messageTxt);
		
		((ApplicationManager)(getApplication())).addActivity(this);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		
		String status = getIntent().getStringExtra("STATUS");
		String message = getIntent().getStringExtra("MESSAGE");
		// The back button is made visible again on every onStart. Only "SUCCESS" hides it, and it
		// also adds a thank-you line before the message.
		backBtn.setVisibility(View.VISIBLE);
		messageTxtView.setText(message);
		if (status.equals("SUCCESS")) {
			message = "Thank you\n" +  message;
			messageTxtView.setText(message);
			backBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	
	private View.OnClickListener exitBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			((ApplicationManager)(getApplication())).killAllActivities();
		}
    };
    
    
    private View.OnClickListener backBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// This closes only this screen and returns to whatever started it, unlike exit, which
			// calls killAllActivities.
			finish();
		}
    };
}
