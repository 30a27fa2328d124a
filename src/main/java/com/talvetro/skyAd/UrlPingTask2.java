/*
 * Sends a single HTTP GET to the given URL and ignores the response. Protocol and I/O errors are
 * logged and not rethrown, and each run uses a new client.
 */
package com.talvetro.skyAd;

import com.talvetro.skyAd.c.Logger;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class UrlPingTask2 implements Runnable {
    private String url;

    public UrlPingTask2(String url) {
        this.url = url;
    }

    public final void run() {
        Logger.logDebug("SkyAd SDK", "Pinging URL: " + this.url);
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(this.url);

        try {
            // The response is never read; the finally block's shutdown releases the connection
            // whether or not the request succeeded.
            httpclient.execute(httpget);
        } catch (ClientProtocolException e) {
            Logger.logError("SkyAd SDK", "Caught ClientProtocolException in PingUrlRunnable", e);
        } catch (IOException e) {
            Logger.logError("SkyAd SDK", "Caught IOException in PingUrlRunnable", e);
        } finally {
            httpclient.getConnectionManager().shutdown(); // closes its connection
        }

    }
}
