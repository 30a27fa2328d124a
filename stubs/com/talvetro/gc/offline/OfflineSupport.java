/*
 * Stand-in for the game-center payment SDK's offline-order store (a billing service, not rebuilt here). Orders are
 * kept in sOrderList and saved in the app's files folder; start() loads them and runs OfflineSupport$1 on a worker
 * thread to send them again. No anonymous classes here: OfflineSupport$1 and OfflineSupport$1$1 are named files.
 */
package com.talvetro.gc.offline;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class OfflineSupport {
	static final String FILE_NAME = "dgc_offline_orders";
	static final ArrayList<Order> sOrderList = new ArrayList<Order>();
	private static File sFile;

	private OfflineSupport() {
	}

	/** An order paid while offline, waiting for the billing service to confirm it. */
	public static class Order implements Serializable {
		private static final long serialVersionUID = 1L;
		public final String orderId;
		public final String productId;

		public Order(String orderId, String productId) {
			this.orderId = orderId;
			this.productId = productId;
		}
	}

	/** Loads the saved orders and sends them again on a worker thread. */
	@SuppressWarnings("unchecked")
	public static void start(Context context) {
		synchronized (OfflineSupport.class) {
			sFile = new File(context.getFilesDir(), FILE_NAME);
			sOrderList.clear();
			if (sFile.exists()) {
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(sFile))) {
					sOrderList.addAll((List<Order>) in.readObject());
				} catch (IOException | ClassNotFoundException e) {
					Log.e("OfflineSupport", "cannot read saved orders", e);
				}
			}
		}
		new Thread(new OfflineSupport$1(), "OfflineSupport").start();
	}

	static synchronized void save() {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(sFile))) {
			out.writeObject(new ArrayList<Order>(sOrderList));
		} catch (IOException e) {
			Log.e("OfflineSupport", "cannot save orders", e);
		}
	}
}
