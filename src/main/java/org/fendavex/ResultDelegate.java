package org.fendavex;

import android.app.Activity;
import android.content.Intent;

import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

/**
 * The activity is static, so every instance starts screens from the activity passed to the most
 * recent constructor, and it is never part of the serialized state.
 */
public class ResultDelegate implements PayPalResultDelegate, Serializable {
    private static final long serialVersionUID = 10001;
	private static Activity activity;

    ResultDelegate(Activity activity) {
    	ResultDelegate.activity = activity;
    }

    /**
     * We will be informed of success via this callback.
     */
    public void onPaymentSucceeded(String payKey, String paymentStatus) {
		// Every outcome opens the same confirmation screen. STATUS and MESSAGE are the only extras
		// it gets.
		Intent intent = new Intent(activity, PaymentConfirmationActivity.class);
		intent.putExtra("STATUS", "SUCCESS");
		intent.putExtra("MESSAGE", "You have successfully completed your transaction.");
		activity.startActivity(intent);
    }

    /**
     * This callback is for any failure; the error message is shown to the user.
     */
    public void onPaymentFailed(String paymentStatus, String correlationID,
        String payKey, String errorID, String errorMessage) {
		Intent intent = new Intent(activity, PaymentConfirmationActivity.class);
		intent.putExtra("STATUS", "FAILURE");
		// The message reaches the user just as the payment library reported it.
		intent.putExtra("MESSAGE", errorMessage);
		activity.startActivity(intent);
    }

    /**
     * Called when the payment is canceled.
     */
    public void onPaymentCanceled(String paymentStatus) {
		Intent intent = new Intent(activity, PaymentConfirmationActivity.class);
		intent.putExtra("STATUS", "CANCELED");
		intent.putExtra("MESSAGE", "The transaction has been cancelled.");
		activity.startActivity(intent);
    }
}
