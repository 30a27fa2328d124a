/*
 * Stand-in for the app store's billing service (a billing service, not rebuilt here). It answers as a
 * store where nothing was bought: billing is supported, a restore succeeds and finds no purchases, and
 * any other request is refused as an unavailable item.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class MarketBillingService extends Service {
	private static final int RESULT_OK = 0;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;

	private final IMarketBillingService.Stub binder = new IMarketBillingService.Stub() {
		public Bundle sendBillingRequest(Bundle request) {
			String method = request.getString("BILLING_REQUEST");
			Bundle response = new Bundle();
			boolean answered = "CHECK_BILLING_SUPPORTED".equals(method) || "RESTORE_TRANSACTIONS".equals(method);
			response.putInt("RESPONSE_CODE", answered ? RESULT_OK : RESULT_ITEM_UNAVAILABLE);
			return response;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
