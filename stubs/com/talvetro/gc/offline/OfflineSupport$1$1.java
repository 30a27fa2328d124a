/*
 * Stand-in for the payment SDK's offline-order request (a billing service, not rebuilt here): makeBlockRequest asks
 * the payment stand-in to confirm the order and, when it is confirmed, gathers it for removal.
 */
package com.talvetro.gc.offline;

import com.talvetro.gamecenter.payment.PaymentAPI;

import java.util.ArrayList;

class OfflineSupport$1$1 {
	private final OfflineSupport.Order order;
	private final ArrayList<OfflineSupport.Order> removingOrders;

	OfflineSupport$1$1(OfflineSupport$1 runnable, OfflineSupport.Order order,
			ArrayList<OfflineSupport.Order> removingOrders) {
		this.order = order;
		this.removingOrders = removingOrders;
	}

	void makeBlockRequest() {
		if (PaymentAPI.getInstance().confirmOrder(order.orderId, order.productId))
			removingOrders.add(order);
	}
}
