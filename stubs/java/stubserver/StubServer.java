/*
 * HTTP server that the tests start and stop around each game. It records every request's path,
 * query, form body and cookies for requests(path) to filter, and serves the news and guide files.
 * It answers ad configuration calls with ads loaded per app id from ads.tsv, giving the ad after
 * the one named in the lastAd cookie and wrapping round at the end of the list.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in, on 127.0.0.1:80, for the servers that the code reaches and that can't be had here:
 * the ad server (admin.adserver.example, stats.adserver.example, admin.adservice.example) and the
 * game's web site (guide.example). stubs/hosts sends those names here. The ads come from
 * stubs/data/ads.tsv; every request is kept so that a test can check what was reported.
 */
public class StubServer {
	public static final String NO_AD = "{\"rnd\": {\"cb\":\"\"},}";
	public static final String COOKIE = "lastAd";

	/** One request as the server saw it. */
	public static class Request {
		public final String path;
		public final Map<String, String> query, form, cookies;

		Request(String path, Map<String, String> query, Map<String, String> form, Map<String, String> cookies) {
			this.path = path;
			this.query = query;
			this.form = form;
			this.cookies = cookies;
		}
	}

	private static HttpServer server;
	private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private static final Map<String, List<String[]>> ads = new LinkedHashMap<String, List<String[]>>();
	private static String[] columns;

	public static synchronized void start() throws IOException {
		if (server != null) return;
		loadAds();
		// Port 80: the URLs in the code name no port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", StubServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		server = null;
	}

	public static List<Request> requests(String path) {
		List<Request> found = new ArrayList<Request>();
		synchronized (requests) {
			for (Request r : requests) {
				if (r.path.equals(path)) found.add(r);
			}
		}
		return found;
	}

	public static void clear() {
		requests.clear();
	}

	private static void loadAds() throws IOException {
		ads.clear();
		String[] lines = new String(resource("ads.tsv"), StandardCharsets.UTF_8).split("\n");
		columns = lines[0].split("\t");
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].trim().isEmpty()) continue;
			String[] ad = lines[i].split("\t");
			ads.computeIfAbsent(ad[0], k -> new ArrayList<String[]>()).add(ad);
		}
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("/stubs/" + name);
		if (in == null) return null;
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static String field(String[] ad, String column) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].equals(column)) return ad[i];
		}
		throw new IllegalArgumentException(column);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceAll(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = parse(ex.getRequestURI().getRawQuery(), "&");
			Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&");
			String cookieHeader = ex.getRequestHeaders().getFirst("Cookie");
			Map<String, String> cookies = parse(cookieHeader == null ? null : cookieHeader.replace(" ", ""), ";");
			requests.add(new Request(path, query, form, cookies));

			if (host.equals("guide.example")) {
				if (path.equals("/car_dealership_news.php")) send(ex, 200, "text/plain; charset=utf-8", resource("news.txt"));
				else if (path.equals("/car_dealership_gameguide.php")) send(ex, 200, "text/html; charset=utf-8", resource("gameguide.html"));
				else send(ex, 404, "text/plain", new byte[0]);
			} else if (path.equals("/configuration.aspx")) {
				configuration(ex, query.get("id"), cookies.get(COOKIE));
			} else if (path.equals("/AdminService.asmx/SetClickV1")) {
				String[] ad = adById(form.get("bId"));
				String url = ad == null ? "" : field(ad, "affLink");
				send(ex, 200, "application/json", ("{\"appnext\":{\"url\":\"" + json(url) + "\"}}").getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/thumbs/")) {
				byte[] image = resource(path.substring("/thumbs/".length()));
				if (image == null) send(ex, 404, "text/plain", new byte[0]);
				else send(ex, 200, "image/png", image);
			} else {
				send(ex, 200, "text/plain", new byte[0]);
			}
		} finally {
			ex.close();
		}
	}

	private static void configuration(HttpExchange ex, String appId, String lastAd) throws IOException {
		List<String[]> list = appId == null ? null : ads.get(appId);
		if (list == null) {
			send(ex, 200, "application/json", NO_AD.getBytes(StandardCharsets.UTF_8));
			return;
		}
		int next = 0;
		for (int i = 0; i < list.size(); i++) {
			if (field(list.get(i), "id").equals(lastAd)) next = (i + 1) % list.size();
		}
		String[] ad = list.get(next);
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		String expires = format.format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + field(ad, "id") + "; Expires=" + expires + "; Path=/");
		String body = "{\"ads\":[{"
				+ "\"blurb\":\"" + json(field(ad, "blurb")) + "\","
				+ "\"thumbnail_url\":\"//admin.adserver.example/thumbs/" + json(field(ad, "thumbnail")) + "\","
				+ "\"title\":\"" + json(field(ad, "title")) + "\","
				+ "\"campaign\":\"" + json(field(ad, "campaign")) + "\","
				+ "\"id\":\"" + json(field(ad, "id")) + "\","
				+ "\"androPck\":\"" + json(field(ad, "androPck")) + "\","
				+ "\"androAct\":\"" + json(field(ad, "androAct")) + "\","
				+ "\"pubapp\":\"" + json(appId) + "\","
				+ "\"affLink\":\"" + json(field(ad, "affLink")) + "\"}],"
				+ "\"text\":{\"caption\":\"" + json(field(ad, "caption")) + "\",\"play\":\"" + json(field(ad, "play"))
				+ "\",\"webview\":" + field(ad, "webview") + "},"
				+ "\"shouldTerminate\":false,\"pubapp\":\"" + json(appId) + "\",\"zoneid\":\"" + json(appId) + "\","
				+ "\"rnd\":{\"cb\":\"" + System.nanoTime() + "\"}}";
		send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	private static String[] adById(String id) {
		for (List<String[]> list : ads.values()) {
			for (String[] ad : list) {
				if (field(ad, "id").equals(id)) return ad;
			}
		}
		return null;
	}

	private static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static Map<String, String> parse(String s, String separator) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (s == null || s.isEmpty()) return map;
		for (String pair : s.split(separator)) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
