/* Stand-in for the payment SDK's callbacks (a billing service, not rebuilt here). */
package com.talvetro.gamecenter.payment;

import java.util.List;

public interface PaymentDelegate {
	void onProductsSynced(List<PayableProduct> products);

	void onProductsSyncFailed(PaymentError error);

	void onProductPurchased(PayableProduct product);

	void onProductPurchaseFailed(PayableProduct product, PaymentError error);

	void onProductConsumed(PayableProduct product);

	void onProductConsumeFailed(PayableProduct product, PaymentError error);
}
