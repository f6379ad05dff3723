package com.melleno.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the ad service, which is not here: a small HTTP server on loopback that answers
 * each call the SDK makes, in the formats the SDK's parsers read. Ads, the update version, the
 * pages and the files come from a data folder (stubs/data); points are kept per device from the
 * awards and spends it gets; every request is logged.
 */
public class AdServiceStub {

	private final HttpServer server;
	private final File data;
	private final String base;
	private final Map<String, Integer> points = new HashMap<>();
	/** Each request, as path and query. */
	public final List<String> log = Collections.synchronizedList(new ArrayList<>());

	public AdServiceStub(int port, File data) throws IOException {
		this.data = data;
		this.base = "http://127.0.0.1:" + port;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Requests whose path is the given one. */
	public int count(String path) {
		synchronized (log) {
			return (int) log.stream().filter(l -> l.split("\\?")[0].equals(path)).count();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		log.add(query == null ? path : path + "?" + query);
		Map<String, String> q = params(query);
		try {
			if (path.equals("/points")) {
				send(ex, 200, pointsAnswer(q.getOrDefault("udid", "")));
			} else if (path.equals("/points/update")) {
				send(ex, 200, updatePoints(q));
			} else if (path.equals("/update")) {
				File version = new File(data, "version.txt");
				send(ex, 200, version.exists() ? "<Update><Version>" + read(version).trim() + "</Version></Update>"
						: "<Update/>");
			} else if (path.equals("/update/apk")) {
				sendFile(ex, new File(data, "apk/update.apk"));
			} else if (path.startsWith("/apk/") || path.startsWith("/img/")) {
				sendFile(ex, new File(data, (path.startsWith("/apk/") ? "apk/" : "images/") + new File(path).getName()));
			} else if (path.equals("/popads") || path.equals("/adlist")) {
				send(ex, 200, adsAnswer());
			} else if (path.equals("/banner") || path.equals("/offers")) {
				File page = new File(data, path.substring(1) + ".html");
				send(ex, 200, page.exists() ? read(page).replace("{base}", base) : "");
			} else if (path.equals("/click")) {
				send(ex, 200, "<html><body><a href=\"" + base + "/apk/" + q.get("ad") + ".apk\">下载</a></body></html>");
			} else if (path.equals("/impression") || path.equals("/page")) {
				send(ex, 200, "ok");
			} else {
				send(ex, 404, "");
			}
		} catch (RuntimeException e) {
			send(ex, 500, String.valueOf(e));
		}
	}

	private synchronized String pointsAnswer(String device) {
		return "<Result><PointsName>金币</PointsName><Points>" + points.getOrDefault(device, 0) + "</Points></Result>";
	}

	private synchronized String updatePoints(Map<String, String> q) {
		String device = q.getOrDefault("udid", "");
		int total = points.getOrDefault(device, 0);
		if (q.containsKey("award")) {
			total += Integer.parseInt(q.get("award"));
		} else if (q.containsKey("spend")) {
			int spend = Integer.parseInt(q.get("spend"));
			if (spend > total) {
				return "<Result><Error>积分不足</Error></Result>";
			}
			total -= spend;
		}
		points.put(device, total);
		return pointsAnswer(device);
	}

	/** The ads of ads.tsv: id, name, text, image, how it opens (browser, confirm, download), close delay, flip interval. */
	private String adsAnswer() throws IOException {
		File table = new File(data, "ads.tsv");
		if (!table.exists()) {
			return "<Ads></Ads>";
		}
		StringBuilder xml = new StringBuilder("<Ads>");
		for (String line : Files.readAllLines(table.toPath(), StandardCharsets.UTF_8)) {
			String[] c = line.split("\t");
			if (line.startsWith("#") || c.length < 7) {
				continue;
			}
			xml.append("<Ad><Id>").append(c[0]).append("</Id><Name>").append(c[1]).append("</Name><Text>")
					.append(c[2]).append("</Text><ImageUrl>").append(base).append("/img/").append(c[3])
					.append("</ImageUrl><ClickUrl>").append(base).append("/click?ad=").append(c[0])
					.append("</ClickUrl><DownloadUrl>").append(base).append("/apk/").append(c[1]).append(".apk?ad=")
					.append(c[0]).append("</DownloadUrl><Type>").append(c[4]).append("</Type>");
			if (c[4].equals("browser")) {
				xml.append("<BrowserUrl>").append(base).append("/page?ad=").append(c[0]).append("</BrowserUrl>");
			}
			xml.append("<Confirm>").append(c[4].equals("confirm")).append("</Confirm><CloseDelay>").append(c[5])
					.append("</CloseDelay><FlipInterval>").append(c[6]).append("</FlipInterval></Ad>");
		}
		return xml.append("</Ads>").toString();
	}

	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("[&?]")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A file, or its tail from a "Range: bytes=N-" request. */
	private static void sendFile(HttpExchange ex, File file) throws IOException {
		if (!file.isFile()) {
			send(ex, 404, "");
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
		ex.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes, from, bytes.length - from);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18642;
		File data = new File(args.length > 1 ? args[1] : "stubs/data");
		new AdServiceStub(port, data);
		System.out.println("ad service stand-in on http://127.0.0.1:" + port + " serving " + data);
	}
}
