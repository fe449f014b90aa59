/*
 * Stand-in for the ad server both SDKs ask (the real one is outside this project): the JDK's HTTP
 * server on 127.0.0.1:18371, where the manifest's "ad_server" setting points. It serves what
 * stubs/data/apps.json holds:
 *   GET /list?offset=N      the page of apps at that offset (pageSize apps)
 *   GET /related?id=N       the apps listed as related to app N
 *   GET /exit?id=N          the apps of exit list N
 *   GET /check              the slider switch ("1" shows the slider)
 *   GET /report?id=&code=   takes an app event
 *   GET /files/NAME         icons, banners and APK files from stubs/data/files
 * App urls in the data are relative; they are answered under this server's own address. Every
 * request's path and query are kept in `requests`; a test may slow the files down (fileDelayMs).
 */
package com.ixtavia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AdServerStub {
	public static final int PORT = 18371;
	public static File dataDir = new File("stubs/data");
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public static volatile long fileDelayMs = 0;
	private static HttpServer server;

	public static synchronized void ensureStarted() throws IOException {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", AdServerStub::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "ad-server-stub");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			requests.add(ex.getRequestURI().toString());
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "apps.json").toPath()), StandardCharsets.UTF_8));
			JSONArray apps = data.getJSONArray("apps");
			if (path.startsWith("/files/")) {
				File f = new File(dataDir, "files/" + new File(path).getName());
				if (!f.isFile()) {
					send(ex, 404, new byte[0]);
				} else {
					Thread.sleep(fileDelayMs);
					send(ex, 200, Files.readAllBytes(f.toPath()));
				}
				return;
			}
			List<JSONObject> out = new ArrayList<JSONObject>();
			if (path.equals("/list")) {
				int offset = Integer.parseInt(q.get("offset"));
				for (int i = offset; i < Math.min(apps.length(), offset + data.getInt("pageSize")); i++) out.add(apps.getJSONObject(i));
			} else if (path.equals("/related")) {
				JSONArray ids = find(apps, Integer.parseInt(q.get("id"))).optJSONArray("related");
				for (int i = 0; ids != null && i < ids.length(); i++) out.add(find(apps, ids.getInt(i)));
			} else if (path.equals("/exit")) {
				JSONArray ids = data.getJSONObject("exitLists").optJSONArray(q.get("id"));
				for (int i = 0; ids != null && i < ids.length(); i++) out.add(find(apps, ids.getInt(i)));
			} else if (path.equals("/check")) {
				send(ex, 200, data.getString("slider").getBytes(StandardCharsets.UTF_8));
				return;
			} else if (path.equals("/report")) {
				send(ex, 200, "ok".getBytes(StandardCharsets.UTF_8));
				return;
			} else {
				send(ex, 404, new byte[0]);
				return;
			}
			JSONArray answer = new JSONArray();
			for (JSONObject app : out) {
				JSONObject a = new JSONObject(app.toString());
				a.put("iconUrl", base + a.getString("iconUrl"));
				a.put("downloadUrl", base + a.getString("downloadUrl"));
				a.put("bannerUrls", base + a.getString("bannerUrls").replace(";", ";" + base));
				answer.put(a);
			}
			send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static JSONObject find(JSONArray apps, int id) throws Exception {
		for (int i = 0; i < apps.length(); i++) {
			if (apps.getJSONObject(i).getInt("id") == id) return apps.getJSONObject(i);
		}
		throw new IllegalArgumentException("no app " + id);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) q.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
