/*
 * Sends one HTTP GET to the given URL on whatever thread runs the task;
 * FullAdActivity.reportRequest runs it on its worker thread. The response is ignored, and protocol
 * or I/O failures are only logged.
 */
package com.talvetro.skyAd;

import com.talvetro.skyAd.c.Logger;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class UrlPingTask implements Runnable {
	private String url;

	public UrlPingTask(String url) {
		this.url = url;
	}

	@Override
	public final void run() {
		Logger.logDebug("SkyAd SDK" , "Pinging URL: " + url);
		// Each ping gets its own client, so no connection is reused between reports.
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			httpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
			Logger.logDebug("SkyAd SDK" , "Caught ClientProtocolException in PingUrlRunnable"
							+ e.toString());
		} catch (IOException e) {
			Logger.logDebug("SkyAd SDK" , "Caught IOException in PingUrlRunnable"
							+ e.toString());
		} finally {
			httpClient.getConnectionManager().shutdown(); // closes its connection
		}
	}
}
