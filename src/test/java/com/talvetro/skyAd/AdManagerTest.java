/*
 * Checks how AdManager chooses rations, caches its config and falls back on it, handles bad config
 * JSON, and builds its custom-ad request, all against the local server from SkyAdServerTest. Each
 * manager is built on a weak reference to the application and the full-screen ad key, and it
 * fetches its config before use. Configs are cached per key in AdKeyConfig with a timestamp and
 * also kept on disk, so tests age or zero that timestamp to force a refetch.
 */
package com.talvetro.skyAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends SkyAdServerTest {
	private AdManager load() {
		Context context = RuntimeEnvironment.getApplication();
		AdManager manager = new AdManager(new WeakReference<Context>(context), AdKeyConfig.getInstance().getFullAdKey());
		// The tests rely on the config being in place as soon as fetchConfig returns.
		manager.fetchConfig();
		return manager;
	}

	@Test
	public void pickRationFollowsWeights() throws Exception {
		// Weights 1, 3 and 0: over 4000 picks, b should come up 3 times in 4, 0.75 within 0.04,
		// and the weight-0 ration never.
		serveConfig(AdKeyConfig.getInstance().getFullAdKey(), 30, ration("a", 9, 1, 1, ""), ration("b", 9, 3, 2, ""),
				ration("never", 9, 0, 3, ""));
		AdManager manager = load();
		int b = 0;
		for (int i = 0; i < 4000; i++) {
			String name = manager.pickRation().name;
			assertTrue(!name.equals("never"));
			if (name.equals("b"))
				b++;
		}
		assertEquals(0.75, b / 4000.0, 0.04);
	}

	@Test
	public void nextRationGoesByPriorityAndWraps() throws Exception {
		// Listed out of order, so the iterator is seen to go by priority, 1, 2, 3, and start over
		// after the last.
		serveConfig(AdKeyConfig.getInstance().getFullAdKey(), 30, ration("third", 9, 1, 3, ""),
				ration("first", 9, 1, 1, ""), ration("second", 9, 1, 2, ""));
		AdManager manager = load();
		assertEquals("first", manager.nextRation().name);
		assertEquals("second", manager.nextRation().name);
		assertEquals("third", manager.nextRation().name);
		assertEquals("first", manager.nextRation().name);
		manager.nextRation();
		// Resetting partway through starts again from the lowest priority number.
		manager.resetRationIterator();
		assertEquals("first", manager.nextRation().name);
	}

	@Test
	public void storedConfigServesForThirtyMinutes() throws Exception {
		String key = AdKeyConfig.getInstance().getFullAdKey();
		serveConfig(key, 30, ration("a", 9, 1, 1, ""));
		load();
		// The second load is served from the cached config, so only one config request reaches the
		// server.
		assertNotNull(load().getConfig());
		assertEquals(1, requests("/channels/json"));
		// Ages the cached entry just past thirty minutes, so the next load fetches again.
		AdKeyConfig.getInstance().getAdUnit(key).timestamp -= 30 * 60 * 1000 + 1;
		load();
		assertEquals(2, requests("/channels/json"));
		// After a restart the stored file stands in for a server without the config.
		clear(ConfigStore.class, AdKeyConfig.class);
		new File(folder.getRoot(), key + ".json").delete();
		// The request is still made, as the count shows, but the ration comes from the stored
		// copy.
		assertEquals("a", load().pickRation().name);
		assertEquals(3, requests("/channels/json"));
	}

	@Test
	public void configJsonErrors() throws Exception {
		String key = AdKeyConfig.getInstance().getFullAdKey();
		serve(key + ".json", "{\"adkey\":\"app\",\"rations\": not json");
		// Malformed JSON leaves the manager with no config.
		assertNull(load().getConfig());

		// Missing style fields keep their defaults; the rations still load.
		AdKeyConfig.getInstance().getAdUnit(key).timestamp = 0;
		// The cached timestamp was zeroed above, so this config is fetched rather than taken from
		// the cache; it leaves out cycle_time, which falls back to 30.
		serve(key + ".json", "{\"adkey\":\"app\",\"extra\":{\"location_on\":0},\"rations\":[" + ration("a", 9, 1, 1, "") + "]}");
		AdManager manager = load();
		assertEquals(30, manager.getConfig().cycleTime);
		assertEquals("a", manager.pickRation().name);
	}

	@Test
	public void customAdRequestNamesTheDeviceAndItsLocation() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// The device id follows ANDROID_ID, so changing it gives the next manager a different id.
		String first = load().deviceId;
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
		assertNotEquals(first, load().deviceId);

		serveCustom("c1", 4, "full.png");
		// Location is switched on in this config, so the custom-ad request adds the last known
		// location.
		serve(AdKeyConfig.getInstance().getFullAdKey() + ".json",
				"{\"adkey\":\"app\",\"extra\":{\"cycle_time\":30,\"location_on\":1},\"rations\":[" + ration("c1", 9, 1, 1, "") + "]}");
		// Both the fine-location permission and a last known GPS fix are set up, so the request
		// can include a location.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(52.5);
		location.setLongitude(13.25);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // writes 52,5
		AdManager manager;
		try {
			manager = load();
			assertNotNull(manager.fetchCustomAd("c1"));
		} finally {
			Locale.setDefault(locale);
		}
		// The country code follows the default locale, but the coordinates are written with a dot
		// and six decimals despite the German default; the uuid is the manager's own deviceId.
		assertEquals(1, requests("/custom.php?appid=app&nid=c1&uuid=" + manager.deviceId
				+ "&country_code=de_DE&location=52.500000,13.250000&"));
	}

	@Test
	public void customAdAfterTheContextIsGoneIsNull() throws Exception {
		serveConfig(AdKeyConfig.getInstance().getFullAdKey(), 30, ration("c1", 9, 1, 1, ""));
		serveCustom("c1", 4, "full.png");
		WeakReference<Context> context = new WeakReference<Context>(RuntimeEnvironment.getApplication());
		// Built directly so that the test holds the weak reference it then clears.
		AdManager manager = new AdManager(context, AdKeyConfig.getInstance().getFullAdKey());
		manager.fetchConfig();
		context.clear(); // as when the context is collected
		// fetchCustomAd returns null once the reference is cleared.
		assertNull(manager.fetchCustomAd("c1"));
	}

	@Test
	public void storedConfigReadsWithoutNamespaces() throws Exception {
		String key = AdKeyConfig.getInstance().getFullAdKey();
		serveConfig(key, 30, ration("a", 9, 1, 1, ""));
		load();
		// The offline XML lies in the app's data directory, the parent of its files directory, and
		// the load above leaves it there.
		ConfigXmlHandler handler = new ConfigXmlHandler();
		SAXParserFactory.newInstance().newSAXParser() // not namespace aware
				.parse(new File(RuntimeEnvironment.getApplication().getFilesDir().getParent(), "skyAd_offline_config.xml"), handler);
		// The entry for the key holds the config text, which includes its rations.
		assertTrue(handler.getConfigMap().get(key).contains("rations"));
	}
}
