package com.talvetro.skyAd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvetro.skyAd.server.SkyAdServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the SkyAd stand-in server for each test and clears the SDK's singletons. */
abstract class SkyAdServerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	SkyAdServer server;
	String base;
	private final String setting = System.getProperty("skyad.server");

	@Before
	public void startServer() throws Exception {
		clear(AdSdk.class, AdKeyConfig.class, ConfigStore.class, InterstitialAdManager.class);
		AdSdk.initialized = false;
		for (String png : new String[] { "banner.png", "full.png" })
			Files.copy(Paths.get("stubs/skyad-server", png), folder.getRoot().toPath().resolve(png));
		server = new SkyAdServer(folder.getRoot(), 0);
		base = "http://127.0.0.1:" + server.start();
		System.setProperty("skyad.server", base);
	}

	@After
	public void stopServer() {
		if (setting != null) // the build's setting (pom.xml) for the tests that follow
			System.setProperty("skyad.server", setting);
		server.stop();
	}

	/** Drops the singletons of the classes given, as a restart does. */
	static void clear(Class<?>... classes) throws Exception {
		for (Class<?> c : classes) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	void serve(String name, String body) throws Exception {
		Files.write(new File(folder.getRoot(), name).toPath(), body.getBytes("UTF-8"));
	}

	/** Serves the config of adKey with the given cycle time and rations. */
	void serveConfig(String adKey, int cycle, String... rations) throws Exception {
		serve(adKey + ".json", "{\"adkey\":\"app\",\"extra\":{\"cycle_time\":" + cycle + ",\"location_on\":0,\"transition\":0,"
				+ "\"background_color_rgb\":{\"red\":0,\"green\":0,\"blue\":0,\"alpha\":1},"
				+ "\"text_color_rgb\":{\"red\":255,\"green\":255,\"blue\":255,\"alpha\":1}},\"rations\":["
				+ String.join(",", rations) + "]}");
	}

	static String ration(String nid, int type, int weight, int priority, String key) {
		return "{\"nid\":\"" + nid + "\",\"type\":" + type + ",\"nname\":\"" + nid + "\",\"weight\":" + weight
				+ ",\"priority\":" + priority + ",\"key\":\"" + key + "\"}";
	}

	/** Serves custom ad nid: its position and image. */
	void serveCustom(String nid, int position, String image) throws Exception {
		serve("custom-" + nid + ".json", "{\"ad_type\":" + position + ",\"img_url\":\"" + base + "/" + image
				+ "\",\"redirect_url\":\"http://link.example/" + nid + "\",\"ad_text\":\"" + nid + "\"}");
	}

	int requests(String prefix) {
		synchronized (server.requests) {
			return (int) server.requests.stream().filter(r -> r.startsWith(prefix)).count();
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				break;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
