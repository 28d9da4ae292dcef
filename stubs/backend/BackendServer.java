/*
 * Stand-in: the replacement backend server. It replaces the app's server at
 * http://api.carservice.example/ (ShopApi, ApiClient, DownloadService), which cannot be had.
 * JDK com.sun.net.httpserver on 127.0.0.1:80; stubs/hosts points the app's host names there.
 * Every reply is computed from the in-memory Store (seeded from stubs/seed.json), in the
 * envelope {status, errMsg, code, data} that ApiClient.parseResponse reads. Routes: MemberRoutes
 * (member, upload, message), InfoRoutes (baseinfo, article, comment, demand), ShopRoutes (shop,
 * product, standardproduct, order), DailyRoutes (shopdaily). Files: GET /files/<name>.
 * With the system property backend.offline=true (set by a test) it stands for an unreachable
 * server: every connection closes with no reply.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class BackendServer {

	private static final int PORT = 80;
	private static HttpServer server;

	private BackendServer() {
	}

	/**
	 * Starts the server once for this JVM. Returns at once when something already answers on
	 * port 80 (e.g. the server started by another class loader).
	 */
	public static synchronized void start() {
		if (server != null || answers()) {
			return;
		}
		try {
			Store.get();
			final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
			s.createContext("/", BackendServer::serve);
			s.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			// Started from a daemon thread, so the dispatcher thread is a daemon as well and never
			// keeps a test JVM alive.
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
			log("listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + PORT);
		} catch (BindException e) {
			// another class loader or process won the race; it answers now
		} catch (Exception e) {
			throw new IllegalStateException("backend: cannot start", e);
		}
	}

	/** The store the server answers from, for tests (e.g. to put a newer "version" record). */
	public static Store store() {
		return Store.get();
	}

	/** Runs the server until the process is stopped. */
	public static void main(String[] args) throws InterruptedException {
		start();
		if (server == null) {
			log("port " + PORT + " is already served");
			return;
		}
		Thread.currentThread().join();
	}

	private static boolean answers() {
		try (Socket so = new Socket()) {
			so.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static void log(String text) {
		System.out.println("[backend] " + text);
	}

	// ---- requests ----

	private static void serve(HttpExchange ex) throws IOException {
		if (Boolean.getBoolean("backend.offline")) {
			// the server is unreachable: the connection closes with no reply
			ex.close();
			return;
		}
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if (path.startsWith("files/")) {
				serveFile(ex, path.substring("files/".length()));
				return;
			}
			String raw = ex.getRequestURI().getRawQuery();
			Store st = Store.get();
			Req r = new Req(st, query(raw));
			checkSign(path, raw);
			if ("POST".equals(ex.getRequestMethod())) {
				readMultipart(ex, r);
			}
			JSONObject reply;
			synchronized (st.lock()) {
				String token = r.p("token");
				r.user = token.equals("") ? null : st.find("users", "token", token);
				reply = route(path, r);
			}
			if (reply == null) {
				send(ex, 404, "application/json; charset=utf-8", fail("接口不存在").toString());
				return;
			}
			log(path + " -> " + reply.getString("code") + " " + reply.getString("errMsg"));
			send(ex, 200, "application/json; charset=utf-8", reply.toString());
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", fail("服务器错误").toString());
		}
	}

	private static JSONObject route(String path, Req r) throws Exception {
		int slash = path.indexOf('/');
		switch (slash < 0 ? path : path.substring(0, slash)) {
		case "member":
		case "upload":
		case "message":
			return MemberRoutes.handle(path, r);
		case "baseinfo":
		case "article":
		case "comment":
		case "demand":
			return InfoRoutes.handle(path, r);
		case "shop":
		case "product":
		case "standardproduct":
		case "order":
			return ShopRoutes.handle(path, r);
		case "shopdaily":
			return DailyRoutes.handle(path, r);
		default:
			return null;
		}
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> p = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return p;
	}

	/** sign = md5(sorted raw pairs + "appandro"); a mismatch is only logged. */
	private static void checkSign(String path, String raw) throws Exception {
		int at = raw == null ? -1 : raw.lastIndexOf("&sign=");
		if (at < 0) {
			log(path + ": no sign");
			return;
		}
		List<String> pairs = new ArrayList<String>();
		Collections.addAll(pairs, raw.substring(0, at).split("&"));
		Collections.sort(pairs);
		String expected = md5(String.join("", pairs) + "appandro");
		String sent = URLDecoder.decode(raw.substring(at + "&sign=".length()), "UTF-8");
		if (!expected.equals(sent)) {
			log(path + ": sign mismatch (sent " + sent + ", expected " + expected + ")");
		}
	}

	static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 255));
		}
		return sb.toString();
	}

	/** Reads a multipart/form-data body: the file part goes to r.file, text parts to r.p. */
	private static void readMultipart(HttpExchange ex, Req r) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(ex.getRequestBody());
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = type.substring(b + "boundary=".length()).replace("\"", "");
		int semi = boundary.indexOf(';');
		byte[] delim = ("--" + (semi < 0 ? boundary : boundary.substring(0, semi))).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			if (next < 0 || start >= body.length) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (filename != null) {
				r.file = content;
				r.fileName = filename;
			} else if (name != null) {
				r.p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String name) {
		int i = head.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int start = i + name.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Uploaded or generated files; unknown .png/.jpg/.apk names get a generated file. */
	private static void serveFile(HttpExchange ex, String name) throws IOException {
		Map<String, byte[]> files = Store.get().files();
		byte[] data = files.get(name);
		if (data == null) {
			data = FileMaker.make(name);
			if (data == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found");
				return;
			}
			files.put(name, data);
		}
		send(ex, 200, FileMaker.contentType(name, data), data);
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	// ---- replies: the envelope and small builders shared by the routes ----

	static JSONObject ok(String msg, JSONObject data) throws Exception {
		return o("status", true, "errMsg", msg, "code", "0", "data", data);
	}

	static JSONObject ok(String msg) throws Exception {
		return ok(msg, new JSONObject());
	}

	static JSONObject fail(String msg) {
		return fail("1", msg);
	}

	static JSONObject fail(String code, String msg) {
		try {
			return o("status", false, "errMsg", msg, "code", code, "data", new JSONObject());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject needLogin() {
		return fail("16", "您还没有登录，请先登录。");
	}

	/** A JSON object from key, value pairs (values: strings, numbers, booleans, JSON). */
	static JSONObject o(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static JSONArray arr(List<?> items) {
		JSONArray a = new JSONArray();
		for (Object item : items) {
			a.put(item);
		}
		return a;
	}

	/** One page (pgn 1-based, pgs) of items under key, with page {pgn, pgs, total}. */
	static JSONObject page(Req r, String key, List<JSONObject> items) throws Exception {
		int pgn = Math.max(1, r.pi("pgn", 1));
		int pgs = Math.max(1, r.pi("pgs", 10));
		int from = Math.min(items.size(), (pgn - 1) * pgs);
		int to = Math.min(items.size(), from + pgs);
		return o(key, arr(items.subList(from, to)), "page", o("pgn", pgn, "pgs", pgs, "total", items.size()));
	}

	/** A lenient number: "" or text gives 0. */
	static double d(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** A computed amount as text: whole numbers without decimals, others with two. */
	static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
	}
}
