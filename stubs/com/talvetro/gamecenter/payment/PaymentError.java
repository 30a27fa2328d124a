/* Stand-in for the payment SDK's error (a billing service, not rebuilt here). */
package com.talvetro.gamecenter.payment;

public class PaymentError {
	private final String message;

	public PaymentError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
}
