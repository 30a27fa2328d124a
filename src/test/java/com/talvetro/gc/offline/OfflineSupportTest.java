/*
 * Checks that initializing the game center resends the orders stored in the offline file and
 * rewrites that file, keeping orders whose products are not paid. Paid state is read and changed
 * through the private owned-product set of the PaymentAPI singleton. That set is cleared after
 * each test because the singleton outlives it. The resend runs on a thread named OfflineSupport,
 * which the test joins before reading the file back.
 */
package com.talvetro.gc.offline;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCSettings;
import com.talvetro.gamecenter.payment.PaymentAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OfflineSupportTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The same file OfflineSupport reads and writes, in the app's files directory.
	 */
	private final File saved = new File(context.getFilesDir(), OfflineSupport.FILE_NAME);

	@SuppressWarnings("unchecked")
	private static Set<String> paidProducts() throws Exception {
		// Reached by reflection; the field holds the live set, so adding to it marks a product
		// paid.
		Field owned = PaymentAPI.class.getDeclaredField("ownedProducts");
		owned.setAccessible(true);
		return (Set<String>) owned.get(PaymentAPI.getInstance());
	}

	@After
	public void unpay() throws Exception {
		paidProducts().clear();
	}

	/** Initializes the game center and waits for its resend thread. */
	private List<String> initializeAndGetSaved() throws Exception {
		DGC.initialize(context, new DGCSettings("key", "secret"), null);
		// Only a thread listed as alive at this moment is joined, for up to ten seconds.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if ("OfflineSupport".equals(t.getName()))
				t.join(10000);
		List<String> ids = new ArrayList<String>();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(saved))) {
			// The file holds one serialized list of Order objects, and only their ids are
			// compared.
			for (Object o : (List<?>) in.readObject())
				ids.add(((OfflineSupport.Order) o).orderId);
		}
		return ids;
	}

	@Test
	public void initializeResendsStoredOrdersAndDropsOnlyPaidOnes() throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(saved))) {
			out.writeObject(new ArrayList<OfflineSupport.Order>(Arrays.asList(
					new OfflineSupport.Order("o1", "gold_pack"), new OfflineSupport.Order("o2", "coin_pack"))));
		}
		// Neither product is paid yet, so both orders are kept in their order.
		assertEquals(Arrays.asList("o1", "o2"), initializeAndGetSaved());

		paidProducts().add("gold_pack");
		paidProducts().add("coin_pack");
		// With both paid, the file is rewritten empty and the in-memory list is emptied too.
		assertEquals(Arrays.asList(), initializeAndGetSaved());
		assertEquals(0, OfflineSupport.sOrderList.size());
	}
}
