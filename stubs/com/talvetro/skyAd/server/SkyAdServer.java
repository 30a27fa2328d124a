/*
 * Stand-in for the SkyAd ad server (not rebuilt here): a small HTTP server on 127.0.0.1 that serves the files in
 * one folder and records every request it gets (pings included), printing it and appending it to requests.log
 * in that folder.
 *   /channels/json?appid=KEY  the config of ad key KEY: the file KEY.json
 *   /custom.php?nid=NID       the custom ad of ration NID: the file custom-NID.json
 *   /exmet.php                a ping: an empty answer
 *   /NAME                     the file NAME (an ad image)
 * A missing file answers 404. Files other than .json go out as application/octet-stream, for which
 * URL.getContent() gives the stream on a desktop JVM as it does on Android.
 * Start: java stubs/com/talvetro/skyAd/server/SkyAdServer.java FOLDER [PORT [SECONDS]]
 * (port 8900 and one hour unless given); the app reaches it with -Dskyad.server=http://127.0.0.1:PORT.
 */
package com.talvetro.skyAd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SkyAdServer {
	private final HttpServer server;
	private final File dir;
	/** Path and query of every request, in order of arrival. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public SkyAdServer(File dir, int port) throws IOException {
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	/** Starts serving and returns the port. */
	public int start() {
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
		String line = uri.getRawPath() + (query.isEmpty() ? "" : "?" + query);
		requests.add(line);
		System.out.println("SkyAd server: " + line);
		Files.write(new File(dir, "requests.log").toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);

		String path = uri.getPath();
		File file = null;
		if (path.equals("/channels/json"))
			file = new File(dir, param(query, "appid") + ".json");
		else if (path.equals("/custom.php"))
			file = new File(dir, "custom-" + param(query, "nid") + ".json");
		else if (!path.equals("/exmet.php"))
			file = new File(dir, new File(path).getName());

		byte[] body = new byte[0];
		int status = 200;
		if (file != null) {
			if (file.isFile())
				body = Files.readAllBytes(file.toPath());
			else
				status = 404;
		}
		if (file != null && !file.getName().endsWith(".json"))
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String param(String query, String name) {
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name))
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
		}
		return "";
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: SkyAdServer FOLDER [PORT [SECONDS]]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8900;
		long seconds = args.length > 2 ? Long.parseLong(args[2]) : 3600;
		SkyAdServer server = new SkyAdServer(new File(args[0]), port);
		System.out.println("SkyAd stand-in server on http://127.0.0.1:" + server.start() + " serving " + args[0]
				+ " for " + seconds + " s");
		Thread.sleep(seconds * 1000);
		server.stop();
	}
}
