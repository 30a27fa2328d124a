/*
 * Holds one static observer. register replaces any earlier one, and unregister clears it only for
 * the same object, so a screen that unregisters late cannot remove its successor. Each answer is
 * posted to the observer's own handler.
 */
package com.alrator.allen.billing;

/**
 * Passes the store's answers to the one registered observer; answers that come while none is
 * registered are dropped.
 */
public class ResponseHandler {

	private static PurchaseObserver sPurchaseObserver = null;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(final boolean supported) {
		// The observer is read once under the lock, so the posted callback still reaches it even
		// if it unregisters before the handler runs.
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				public void run() {
					observer.onBillingSupported(supported);
				}
			});
		}
	}

	static synchronized void responseCodeReceived(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				public void run() {
					observer.onRestoreTransactionsResponse(request, responseCode);
				}
			});
		}
	}
}
