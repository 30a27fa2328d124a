/*
 * Tries each pending order in OfflineSupport.sOrderList once, handing it to an OfflineSupport$1$1
 * request together with one shared removal list. Every order in that list once the loop ends is
 * then dropped and the list saved.
 */
package com.talvetro.gc.offline;

import android.util.Log;

import com.talvetro.gamecenter.config.Configuration;

import java.util.ArrayList;
import java.util.Iterator;

class OfflineSupport$1 implements Runnable {
	public void run() {
		final ArrayList<OfflineSupport.Order> removingOrders = new ArrayList<OfflineSupport.Order>();
		Iterator<OfflineSupport.Order> orderIterator = OfflineSupport.sOrderList.iterator();
		while (orderIterator.hasNext()) {
			new OfflineSupport$1$1(this, orderIterator.next(), removingOrders)
					.makeBlockRequest();
		}
		// Only the removal, save and log run under the OfflineSupport class lock; the loop above
		// walks sOrderList without it.
		synchronized (OfflineSupport.class) {
			OfflineSupport.sOrderList.removeAll(removingOrders);
			OfflineSupport.save();
			if (Configuration.DEBUG_VERSION)
				Log.i("OfflineSupport",
						"After request launched, there are "
								+ OfflineSupport.sOrderList.size() + " orders");
			return;
		}
	}
}
