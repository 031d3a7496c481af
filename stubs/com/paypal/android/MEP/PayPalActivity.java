// Stand-in for the PayPal library's checkout screen: it takes no money and always answers unpaid.
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {

	static final String PAYMENT = "PAYMENT";
	static final String DELEGATE = "DELEGATE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayPalPayment payment = (PayPalPayment) getIntent().getSerializableExtra(PAYMENT);
		PayPalResultDelegate delegate =
				(PayPalResultDelegate) getIntent().getSerializableExtra(DELEGATE);
		// Fails at once with null IDs, where the library's screen first lets the user pay.
		delegate.onPaymentFailed("FAILURE", null, null, null, "No payment was made for "
				+ payment.currencyType + " " + payment.subtotal.toPlainString()
				+ ": this PayPal stand-in takes no money.");
		finish();
	}
}
