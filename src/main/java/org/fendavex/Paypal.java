package org.fendavex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Singleton wrapper around the PayPal library. Every getInst call runs initLibrary, but only the
 * first call, made while PayPal.getInstance() is still null, initializes anything.
 */
public class Paypal {
	
	
	private final String appID ;
	private final int server;
	private static Paypal inst = new Paypal();
	
	
	public Paypal() {
		this.appID = "YOUR_PAYPAL_APP_ID";
		this.server = 1;
	}
	
	
	private void initLibrary(final Context ctx) {
		PayPal pp = PayPal.getInstance();
		
		// If the library is already initialized, then we don't need to initialize it again.
		if(pp == null){
			
			// This is the main initialization call that takes in your Context, the Application ID, and the server you would like to connect to.
			pp = PayPal.initWithAppID(ctx, appID, server);						
			
			// -- These are required settings.
			pp.setLanguage("en_US"); // Sets the language for the library.
			
			
			// -- These are a few of the optional settings.
			// Set to true if the transaction will require shipping.
			pp.setShippingEnabled(true);
			
			// Dynamic Amount Calculation allows you to set tax and shipping amounts based on the user's shipping address.  Shipping must be
			// enabled for Dynamic Amount Calculation.  This also requires you to create a class that implements PaymentAdjuster and Serializable.
			pp.setDynamicAmountCalculationEnabled(false);
		}
	}
	
	
	public void goToPaypal(final Activity ctx, float amount) {
        // Create a basic PayPal payment
        PayPalPayment payment = new PayPalPayment();
         
        // Sets the currency type for this payment.
        payment.setCurrencyType("USD");
         
        // Sets the recipient for the payment.
        payment.setRecipient("donations@charity.example");
         
        // Sets the merchant name.  This is the name of your Application or Company.
        payment.setMerchantName("Example Charity Fund");
         
        // Sets the amount of the payment, not including tax and shipping amounts.
        DecimalFormat dft = new DecimalFormat("#0.00");        
        // Formatting to "#0.00" before BigDecimal gives a subtotal with exactly two decimals:
        // 0.37f becomes 0.37.
        payment.setSubtotal(new BigDecimal(dft.format(amount)));
         
        // Sets the payment type.
        payment.setPaymentType(3);
         
        // Sets the subtype for the payment.
        payment.setPaymentSubtype(6);
         
        // Receives the checkout outcome for the calling activity.
        ResultDelegate resultDelegate = new ResultDelegate(ctx);
      
        // Creates a PayPal checkout activity intent, passing in the current application context, the payment to pay, and the result delegate.
        Intent checkoutIntent = PayPal.getInstance().checkout(payment, ctx, resultDelegate);
         
        // Starts the checkout.  Must use startActivityForResult or extend Activity.
        ctx.startActivityForResult(checkoutIntent, 1);
    }

	
	public static Paypal getInst(final Context ctx) {
		// Ensures the library is initialized before any checkout uses PayPal.getInstance().
		inst.initLibrary(ctx);
		return inst;
	}
}
