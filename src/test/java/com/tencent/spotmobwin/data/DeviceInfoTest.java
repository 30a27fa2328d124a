/*
 * Checks DeviceInfo's static helpers under Robolectric: build and app details, a fixed expected
 * hash for a package with one signature, the network type read from a shadowed active network, and
 * a location listener that removes itself after its first fix. Static fields are reset before use
 * because they keep their values between calls.
 */
package com.tencent.spotmobwin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void answersForTheBuildTheAppVersionAndTheSignatureHash() {
		assertEquals(Build.MODEL, DeviceInfo.getBuildInfo().get(DeviceInfo.KEY_MODEL));
		assertEquals(Build.VERSION.RELEASE, DeviceInfo.getBuildInfo().get(DeviceInfo.KEY_RELEASE));
		assertEquals("1.0", DeviceInfo.getAppVersionName(app));
		// The package gets one signature built from the hex string 0a0b; the helper must return
		// the fixed hash string below for it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0a0b") };
		assertEquals("43c7d5bc2031ea0698654b113125ee6f", DeviceInfo.getAppSignature(app));
	}

	private int networkType(NetworkInfo active) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
		DeviceInfo.updateNetworkType(app);
		// The result is read from the static field that updateNetworkType sets.
		return DeviceInfo.networkType;
	}

	private static NetworkInfo network(int type, String apn) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(apn);
		return info;
	}

	@Test
	public void networkTypeIsWifiANamedApnAnOtherApnOrNone() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		// Reset first so the null case below starts from a known value.
		DeviceInfo.networkType = -1;
		assertEquals(-1, networkType(null));
		assertEquals(1, networkType(network(ConnectivityManager.TYPE_WIFI, null)));
		// A mobile connection gives 7 for the APN CMWAP and 0 for the other APN tried.
		assertEquals(7, networkType(network(ConnectivityManager.TYPE_MOBILE, "CMWAP")));
		assertEquals(0, networkType(network(ConnectivityManager.TYPE_MOBILE, "internet")));
	}

	@Test
	public void locationKeepsTheFirstFixAndStopsTheUpdates() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager shadow = shadowOf(lm);
		DeviceInfo.lastLocation = null;
		DeviceInfo.updateLocation(app);
		// The first update registers one listener; after one simulated fix and an idle of the
		// looper, that listener has been removed.
		assertEquals(1, shadow.getLocationUpdateListeners().size());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.5);
		fix.setLongitude(121.25);
		shadow.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadow.getLocationUpdateListeners().isEmpty());

		DeviceInfo.updateLocation(app);
		// Coordinates are kept as degrees times one million: 31.5 becomes 31500000 and 121.25
		// becomes 121250000.
		assertEquals(31500000, DeviceInfo.latitudeE6);
		assertEquals(121250000, DeviceInfo.longitudeE6);
	}
}
