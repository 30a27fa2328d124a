/*
 * Round-trips one file through SpotStorage: saving under the same name again replaces its bytes,
 * {1, 2, 3, 4} becoming {9}, and once the file is deleted readAdFile returns null.
 */
package com.tencent.spotmobwin.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpotStorageTest {
	@Test
	public void savesReadsAndDeletesASpotFile() {
		Context context = RuntimeEnvironment.getApplication();
		byte[] image = { 1, 2, 3, 4 };
		SpotStorage.saveAdFile("v7.png", image, context);
		assertArrayEquals(image, SpotStorage.readAdFile("v7.png", context));
		SpotStorage.saveAdFile("v7.png", new byte[] { 9 }, context);
		assertArrayEquals(new byte[] { 9 }, SpotStorage.readAdFile("v7.png", context));
		SpotStorage.deleteAdFile("v7.png", context);
		assertNull(SpotStorage.readAdFile("v7.png", context));
	}
}
