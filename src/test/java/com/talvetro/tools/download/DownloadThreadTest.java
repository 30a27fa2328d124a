/*
 * Tests DownloadThread against a loopback HttpServer with three contexts: /files/ honours a Range
 * header and can pause mid-body, /whole/ always sends everything with 200, and /broken/ answers
 * 500. When hold is set, /files/ stops after hold bytes and waits on the release latch, so a test
 * can see the progress notification or cancel while the thread is still reading. finish then
 * releases the latch, joins the thread and idles the main looper. Results are read from the
 * recorded callbacks, the Range headers sent, the files written and the shadow notification
 * manager.
 */
package com.talvetro.tools.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talvetro.gamecenter.ad.AdSupport;
import com.talvetro.gamecenter.config.StringConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {
	/**
	 * 400 KiB, that is 409600 bytes.
	 */
	private static final int SIZE = 400 * 1024;
	private final byte[] body = new byte[SIZE];
	/** The server sends the body up to this offset, then waits for release. */
	private volatile int hold;
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Range header of each request in arrival order, null when absent; server threads add to it,
	 * hence the lock.
	 */
	private final List<String> ranges = new ArrayList<String>();
	private final List<String> events = new ArrayList<String>();
	/** What /whole/ serves, always in full with 200, ignoring any Range. */
	private volatile byte[] whole;
	private HttpServer server;
	private Application app;
	private NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		// i*31 truncated to a byte varies along the body, so a shifted or duplicated chunk makes
		// assertArrayEquals fail.
		for (int i = 0; i < SIZE; i++)
			body[i] = (byte) (i * 31);
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Enough free blocks on both storage roots for the body; single tests override this to
		// trip the space check or to fit a larger file.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/files/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			synchronized (ranges) {
				ranges.add(range);
			}
			// "bytes=N-" is cut after its six-character prefix and before the final dash, e.g.
			// "bytes=204800-" gives 204800; a resumed request gets 206 and only the SIZE - from
			// bytes left.
			int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
			ex.sendResponseHeaders(from == 0 ? 200 : 206, SIZE - from);
			try (OutputStream out = ex.getResponseBody()) {
				// With hold at 0 this is skipped and the body goes out at once; otherwise the
				// bytes before hold are flushed and the rest waits up to ten seconds for release.
				if (from < hold) {
					out.write(body, from, hold - from);
					out.flush();
					release.await(10, TimeUnit.SECONDS);
					from = hold;
				}
				out.write(body, from, SIZE - from);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		server.createContext("/whole/", ex -> {
			ex.sendResponseHeaders(200, whole.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(whole);
			}
		});
		// A length of -1 sends the 500 with no body.
		server.createContext("/broken/", ex -> ex.sendResponseHeaders(500, -1));
		server.start();
	}

	@After
	public void tearDown() {
		// Releases any request still held so its handler can return.
		release.countDown();
		server.stop(0);
	}

	private DownloadThread download(String url) {
		return new DownloadThread(app, url, "Coin Pack") {
			@Override
			public void onSuccess() {
				events.add("success");
			}

			@Override
			protected void onFail(String errorMsg) {
				events.add("fail " + errorMsg);
			}

			@Override
			public void onCancel() {
				events.add("cancel");
			}
		};
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private Notification notification() {
		// Finds the notice by the absolute hash of the /files/pack.apk URL, the id the tests
		// expect for that download.
		return shadowOf(nm).getNotification(Math.abs(url("/files/pack.apk").hashCode()));
	}

	private static String text(Notification n) {
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** Releases the server's held part, waits for the thread and runs what it posted. */
	private void finish(Thread t) throws InterruptedException {
		release.countDown();
		t.join(10000);
		assertFalse(t.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the progress notification shows. */
	private Notification awaitProgress() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			Notification n = notification();
			// Only a notice whose text starts with the progress prefix counts, not the finished
			// one.
			if (n != null && text(n).startsWith(StringConstant.DOWNLOAD_HAS_COMPLETE_HOW))
				return n;
		}
		fail("no progress notification");
		return null;
	}

	@Test
	public void downloadsToExternalStorageWithProgressThenOffersInstall() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Holding half the body keeps the thread mid-download until finish, so the progress notice
		// can be caught.
		hold = SIZE / 2;
		DownloadThread t = download(url("/files/pack.apk"));
		// Forcing install makes the thread start an ACTION_VIEW for the finished file, checked at
		// the end.
		t.setForceToInstall(true);
		t.start();

		Notification progress = awaitProgress();
		assertTrue(text(progress), text(progress).matches(
				StringConstant.DOWNLOAD_HAS_COMPLETE_HOW + "\\d+%" + StringConstant.DOWNLOAD_CLICK_CANCEL));
		assertEquals("Coin Pack", progress.extras.getCharSequence(Notification.EXTRA_TITLE));
		finish(t);

		// With external storage mounted, the file lands under AdSupport.AD_PATH and no .tmp part
		// remains.
		File file = new File(AdSupport.AD_PATH + "pack.apk");
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		assertFalse(new File(AdSupport.AD_PATH + "pack.apk.tmp").exists());
		assertEquals(Arrays.asList("success"), events);
		Notification done = notification();
		assertEquals(StringConstant.DOWNLOAD_COMPLETE_AND_INSTALL, text(done));
		assertEquals(android.R.drawable.stat_sys_download_done, done.icon);
		assertEquals(Uri.fromFile(file), shadowOf(done.contentIntent).getSavedIntent().getData());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.fromFile(file), started.getData());
	}

	@Test
	public void cancelFromNotificationStopsThenNextRunResumesWithRange() throws Exception {
		hold = SIZE / 2;
		DownloadThread t = download(url("/files/pack.apk"));
		t.start();
		// Sending the progress notice's content intent cancels the download: onCancel fires and
		// the notice is removed while the server still holds.
		awaitProgress().contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("cancel"), events);
		assertNull(notification());
		finish(t);

		File part = new File(app.getFilesDir(), "pack.apk.tmp");
		long kept = part.length();
		// The part keeps at least the hold bytes already sent, but not the whole body.
		assertTrue(kept >= hold && kept < SIZE);
		assertFalse(new File(app.getFilesDir(), "pack.apk").exists());

		events.clear();
		DownloadThread again = download(url("/files/pack.apk"));
		again.start();
		finish(again);
		// The second request, ranges.get(1), resumes from exactly the kept length, and the joined
		// file must equal the body.
		assertEquals("bytes=" + kept + "-", ranges.get(1));
		assertArrayEquals(body, Files.readAllBytes(new File(app.getFilesDir(), "pack.apk").toPath()));
		assertFalse(part.exists());
		assertEquals(Arrays.asList("success"), events);
	}

	@Test
	public void partLeftFromBeforeIsReplacedWhenServerIgnoresRange() throws Exception {
		whole = body;
		// A 1000-byte stale part exists, but /whole/ ignores Range and sends the full body with
		// 200; the result must be exactly the body, not the stale bytes followed by it.
		Files.write(new File(app.getFilesDir(), "pack.apk.tmp").toPath(), new byte[1000]);
		DownloadThread t = download(url("/whole/pack.apk"));
		t.start();
		finish(t);
		assertArrayEquals(body, Files.readAllBytes(new File(app.getFilesDir(), "pack.apk").toPath()));
		assertEquals(Arrays.asList("success"), events);
	}

	@Test
	public void progressOfAFileOver21MbStaysBetween0And100() throws Exception {
		// 22 MiB is 23068672 bytes; a byte count that large times 100 exceeds Integer.MAX_VALUE
		// (2147483647), so an int percentage built that way would turn negative.
		whole = new byte[22 << 20];
		// More data blocks, so the larger file passes the space check.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		DownloadThread t = download(url("/whole/big.apk"));
		t.start();
		t.join(10000);
		assertFalse(t.isAlive());
		List<String> tickers = new ArrayList<String>(); // each progress notice replaces the last: run them one by one
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			tickers.add(String.valueOf(shadowOf(nm).getNotification(Math.abs(url("/whole/big.apk").hashCode())).tickerText));
		}
		// A minus sign in any ticker would mean a negative percentage was shown.
		assertFalse(tickers.toString(), tickers.toString().contains("-"));
		assertEquals(Arrays.asList("success"), events);
	}

	@Test
	public void serverErrorOrRefusedConnectionFailsWithNetworkError() throws Exception {
		DownloadThread t = download(url("/broken/pack.apk"));
		t.start();
		finish(t);
		assertTrue(events.toString(), events.contains("fail " + StringConstant.NETWORK_ERROR));

		int closedPort;
		// Binding port 0 and then closing the socket leaves a loopback port with no listener, so
		// the download's connection is refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		events.clear();
		DownloadThread refused = download("http://127.0.0.1:" + closedPort + "/files/other.apk");
		refused.start();
		finish(refused);
		assertTrue(events.toString(), events.contains("fail " + StringConstant.NETWORK_ERROR));
		// A refused download leaves no finished file behind.
		assertFalse(new File(app.getFilesDir(), "other.apk").exists());
	}

	@Test
	public void tooLittleFreeSpaceFails() throws Exception {
		// Ten blocks are too few for the body, so the thread fails with the space message and
		// posts no notification.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 10, 10, 10);
		DownloadThread t = download(url("/files/pack.apk"));
		t.start();
		finish(t);
		assertEquals(Arrays.asList("fail " + StringConstant.SDCARD_NOT_ENOUGH_SPACE), events);
		assertNull(notification());
	}
}
