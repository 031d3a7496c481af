// Stand-in for the PayPal library's payment: it only keeps what the app sets.
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {

	String currencyType;
	String recipient;
	String merchantName;
	BigDecimal subtotal;
	int paymentType;
	int paymentSubtype;

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setPaymentSubtype(int paymentSubtype) {
		this.paymentSubtype = paymentSubtype;
	}
}
