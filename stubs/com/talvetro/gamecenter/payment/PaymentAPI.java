/*
 * Stand-in for the game-center payment SDK (a billing service, not rebuilt here). It answers unpaid: no
 * product is owned, so consuming one reports onProductConsumeFailed and an offline order is not confirmed. Only
 * test code may mark a product paid.
 */
package com.talvetro.gamecenter.payment;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PaymentAPI {
	private static final PaymentAPI INSTANCE = new PaymentAPI();
	private final Set<String> ownedProducts = new HashSet<String>();
	private PaymentDelegate delegate;

	private PaymentAPI() {
	}

	public static PaymentAPI getInstance() {
		return INSTANCE;
	}

	public static PaymentAPI getInstance(Context context) {
		return INSTANCE;
	}

	public void setDelegate(PaymentDelegate delegate) {
		this.delegate = delegate;
	}

	public void syncProducts() {
		if (delegate != null)
			delegate.onProductsSynced(new ArrayList<PayableProduct>());
	}

	public boolean isProductOwned(String productId) {
		return ownedProducts.contains(productId);
	}

	public void consumeProduct(String productId, int count) {
		PayableProduct product = new PayableProduct(productId);
		if (!ownedProducts.remove(productId)) {
			if (delegate != null)
				delegate.onProductConsumeFailed(product, new PaymentError("Product not purchased: " + productId));
		} else if (delegate != null) {
			delegate.onProductConsumed(product);
		}
	}

	/** The offline-order request: confirmed only when the order's product is paid. */
	public boolean confirmOrder(String orderId, String productId) {
		Log.i("PaymentAPI", "order request " + orderId + " for " + productId);
		return ownedProducts.contains(productId);
	}
}
