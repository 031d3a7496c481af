// Stand-in for the PayPal library: no server, no money; checkout opens PayPalActivity, which
// answers unpaid.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class PayPal {

	private static PayPal instance;

	public static PayPal getInstance() {
		return instance;
	}

	/**
	 * The arguments are ignored here, while the library uses the app ID and server to set itself
	 * up.
	 */
	public static PayPal initWithAppID(Context context, String appID, int server) {
		instance = new PayPal();
		return instance;
	}

	// The stand-in shows no PayPal screens, so language, shipping and amount settings change nothing.
	public void setLanguage(String language) {
	}

	public void setShippingEnabled(boolean shippingEnabled) {
	}

	public void setDynamicAmountCalculationEnabled(boolean dynamicAmountCalculationEnabled) {
	}

	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		Intent intent = new Intent(context, PayPalActivity.class);
		intent.putExtra(PayPalActivity.PAYMENT, payment);
		intent.putExtra(PayPalActivity.DELEGATE, (Serializable) delegate);
		return intent;
	}
}
