/* Stand-in for the payment SDK's product (a billing service, not rebuilt here). */
package com.talvetro.gamecenter.payment;

public class PayableProduct {
	public final String productId;

	public PayableProduct(String productId) {
		this.productId = productId;
	}
}
