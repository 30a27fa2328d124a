package com.alrator.allen.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.LinkedList;

/**
 * Talks to the app store's billing service. A request runs at once while the store is bound;
 * otherwise the store is bound and the request waits until it connects. The answers go to
 * ResponseHandler.
 */
public class BillingService implements ServiceConnection {

	private static final String TAG = "BillingService";

	private Context mContext = null;
	private IMarketBillingService mService = null;
	private LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

	abstract class BillingRequest {
		private final String mMethod;

		BillingRequest(String method) {
			mMethod = method;
		}

		/**
		 * False when the store can't be reached.
		 */
		boolean runRequest() {
			if (mService != null) {
				return runIfConnected();
			}
			if (bindToMarketBillingService()) {
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		boolean runIfConnected() {
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, mMethod);
			request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
			try {
				Bundle response = mService.sendBillingRequest(request);
				responseReceived(Consts.ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE)));
				return true;
			} catch (RemoteException e) {
				Log.w(TAG, "billing request " + mMethod + " failed", e);
				mService = null;
				return false;
			}
		}

		abstract void responseReceived(Consts.ResponseCode response);
	}

	class CheckBillingSupported extends BillingRequest {
		CheckBillingSupported() {
			super("CHECK_BILLING_SUPPORTED");
		}

		@Override
		void responseReceived(Consts.ResponseCode response) {
			ResponseHandler.checkBillingSupportedResponse(response == Consts.ResponseCode.RESULT_OK);
		}
	}

	/**
	 * A purchase of one product, as the store reports it back.
	 */
	public class RequestPurchase {
		public final String mProductId;

		public RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	/**
	 * Asks the store to report again every purchase made before.
	 */
	public class RestoreTransactions extends BillingRequest {
		RestoreTransactions() {
			super("RESTORE_TRANSACTIONS");
		}

		@Override
		void responseReceived(Consts.ResponseCode response) {
			ResponseHandler.responseCodeReceived(this, response);
		}
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * False when the store can't be reached; otherwise the answer comes to onBillingSupported.
	 */
	public boolean checkBillingSupported() {
		return new CheckBillingSupported().runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	private boolean bindToMarketBillingService() {
		return mContext.getApplicationContext().bindService(new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
				this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mService = IMarketBillingService.Stub.asInterface(service);
		while (mService != null && !mPendingRequests.isEmpty()) {
			mPendingRequests.removeFirst().runIfConnected();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mService = null;
	}
}
