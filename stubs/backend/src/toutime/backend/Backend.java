// Stands in for the app's server: one small HTTP server (JDK com.sun.net.httpserver) with an
// in-memory store seeded from seed.json. The app reaches it through an HTTP proxy setting (the
// Tunnel in front also takes https URLs), so only the request path matters.
// Replies: {"code":0,"status":"200","msg":..,"data":..}; code 2 = logged in elsewhere.
package toutime.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Each request reaching the HttpServer goes to handle, which builds a Req and looks its path up in
 * routes, filled by Users, Shops and Content. Req normalises the path by dropping a
 * "/coffeeInterface/" prefix, "/V<digits>/" segments and .htm, .action or .do endings, and parses
 * the query, form or multipart parameters. A matched handler runs while holding the lock on the
 * shared Store. reply wraps the handler's result with code 0, or a thrown Fail's code and message;
 * for calls under /coffeeInterface/ it also copies the data under "rows" and adds the "besides"
 * entries. Unrouted /phone/ paths get an HTML page, image paths get an uploaded file or a
 * generated 48x48 PNG coloured by the path's hash, any other path gets a 404 JSON body, and an
 * uncaught exception gets HTTP 500. start must run before port, trustStore or proxyThisJvm, since
 * they read the Tunnel it creates. Store ids count upward from the largest seeded value for each
 * list and key, and J reads missing or unparseable numbers as 0.
 */
public class Backend {

	/** One handler per path; it returns the reply's data (null for none) or throws Fail. */
	public interface Api {
		Object call(Req r) throws Exception;
	}

	/** A failed call: code and the message the app shows. */
	public static class Fail extends RuntimeException {
		final int code;

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** The SMS log: the last code sent to each phone. */
	static final Map<String, String> SMS = new ConcurrentHashMap<String, String>();

	final Map<String, Api> routes = new HashMap<String, Api>();
	final Store db;
	private final HttpServer server;
	private Tunnel tunnel;

	Backend(HttpServer server, Store db) {
		this.server = server;
		this.db = db;
		Users.register(routes);
		Shops.register(routes);
		Content.register(routes);
	}

	/** Starts on port (0: any free port), reachable as an HTTP proxy for http and https URLs. */
	public static Backend start(int port) throws Exception {
		String seed = System.getProperty("backend.seed", "stubs/backend/seed.json");
		if (!new File(seed).exists() && new File("seed.json").exists()) {
			seed = "seed.json";
		}
		Store db = new Store(JsonParser.parseString(new String(Files.readAllBytes(new File(seed).toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
		final Backend b = new Backend(server, db);
		server.createContext("/", b::handle);
		server.setExecutor(pool());
		server.start();
		b.tunnel = new Tunnel(port, server.getAddress().getPort());
		System.out.println("backend listening on 127.0.0.1:" + b.port() + " (trust store " + b.trustStore() + ")");
		return b;
	}

	/** Threads that never keep the JVM alive. */
	static ExecutorService pool() {
		return Executors.newCachedThreadPool(run -> {
			Thread t = new Thread(run, "backend");
			t.setDaemon(true);
			return t;
		});
	}

	public int port() {
		return tunnel.front.getLocalPort();
	}

	public void stop() {
		tunnel.stop();
		server.stop(0);
	}

	/** The PKCS12 store (password "changeit") whose certificate the app's https calls must trust. */
	public String trustStore() {
		return tunnel.store == null ? null : tunnel.store.getAbsolutePath();
	}

	/** Points this JVM's http and https traffic at the backend and trusts its certificate. */
	public void proxyThisJvm() {
		for (String p : new String[] {"http", "https"}) {
			System.setProperty(p + ".proxyHost", "127.0.0.1");
			System.setProperty(p + ".proxyPort", String.valueOf(port()));
		}
		if (trustStore() != null) {
			System.setProperty("javax.net.ssl.trustStore", trustStore());
			System.setProperty("javax.net.ssl.trustStorePassword", Tunnel.PASS);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		}
	}

	/** The last verification code "sent" to a phone (the SMS log). */
	public static String lastCode(String phone) {
		return SMS.get(phone);
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		Thread.currentThread().join();
	}

	static String path(String raw) {
		String p = raw.replaceAll("/+", "/").replaceFirst("^/coffeeInterface/", "/")
				.replaceAll("/V\\d+/", "/").replaceAll("\\.(htm|action|do)$", "");
		return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}

	void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json;charset=utf-8";
		int http = HttpURLConnection.HTTP_OK;
		try {
			Req r = new Req(this, ex);
			Api api = routes.get(r.path);
			if (api != null) {
				out = reply(r, api).getBytes(StandardCharsets.UTF_8);
			} else if (r.path.startsWith("/phone/")) {
				type = "text/html;charset=utf-8";
				synchronized (db) {
					out = Content.page(r).getBytes(StandardCharsets.UTF_8);
				}
			} else if (r.path.matches(".*\\.(png|jpg|jpeg|gif|webp)$|.*FriendQrcode$")) {
				type = "image/png";
				synchronized (db) {
					out = db.uploads.containsKey(r.path) ? db.uploads.get(r.path) : png(r.path);
				}
			} else {
				http = HttpURLConnection.HTTP_NOT_FOUND;
				out = ("{\"code\":404,\"status\":\"404\",\"msg\":\"没有这个接口: " + r.path + "\"}")
						.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			http = HttpURLConnection.HTTP_INTERNAL_ERROR;
			out = "{\"code\":500,\"status\":\"400\",\"msg\":\"服务器异常\"}".getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(http, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private String reply(Req r, Api api) throws Exception {
		JsonObject o = new JsonObject();
		try {
			Object data;
			synchronized (db) {
				data = api.call(r);
			}
			o.addProperty("code", 0);
			o.addProperty("status", "200");
			o.addProperty("msg", r.msg != null ? r.msg : "成功");
			if (data != null) {
				o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
				if (r.old) {
					o.add("rows", o.get("data"));
					for (Map.Entry<String, JsonElement> e : r.besides.entrySet()) {
						o.add(e.getKey(), e.getValue());
					}
				}
			}
		} catch (Fail f) {
			o.addProperty("code", f.code);
			o.addProperty("status", f.code == 2 ? "401" : "400");
			o.addProperty("msg", f.getMessage());
		}
		StringBuilder log = new StringBuilder(r.path);
		for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
			String v = String.valueOf(e.getValue());
			log.append(' ').append(e.getKey()).append('=').append(v.length() > 40 ? v.substring(0, 40) + "..]" : v);
		}
		System.out.println(log + " -> " + o.get("code") + " " + o.get("msg").getAsString());
		return GSON.toJson(o);
	}

	/** A plain 48x48 picture whose colour comes from the path, for every image the seed names. */
	static byte[] png(String name) throws IOException {
		int n = 48, c = name.hashCode();
		byte[] raw = new byte[n * (n * 3 + 1)];
		for (int y = 0; y < n; y++) {
			for (int x = 0; x < n; x++) {
				int i = y * (n * 3 + 1) + 1 + x * 3;
				raw[i] = (byte) (c >> 16 | 0x80);
				raw[i + 1] = (byte) (c >> 8 | 0x40);
				raw[i + 2] = (byte) c;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] buf = new byte[raw.length + 64];
		int len = d.deflate(buf);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(b, "IHDR", new byte[] {0, 0, 0, (byte) n, 0, 0, 0, (byte) n, 8, 2, 0, 0, 0});
		byte[] idat = new byte[len];
		System.arraycopy(buf, 0, idat, 0, len);
		chunk(b, "IDAT", idat);
		chunk(b, "IEND", new byte[0]);
		return b.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream b, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		b.write(new byte[] {(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
		b.write(t);
		b.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long v = crc.getValue();
		b.write(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String day(long offsetDays) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
	}

	/**
	 * One request: its path and its parameters from the query, a form or a multipart body. An
	 * uploaded file is kept and its parameter holds the URL it is served under.
	 */
	public static class Req {
		final Backend b;
		final Store db;
		final String path;
		final String host;
		final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		/** Called through the older interface (http/HttpConstant): its data also goes under "rows". */
		final boolean old;
		/** A success message other than the usual one. */
		String msg;
		/** What the older interface sends beside "rows" (as "other", "total"). */
		final JsonObject besides = new JsonObject();

		Req(Backend b, HttpExchange ex) throws IOException {
			this.b = b;
			this.db = b.db;
			String raw = ex.getRequestURI().getPath() == null ? "/" : ex.getRequestURI().getPath();
			this.path = path(raw);
			this.old = raw.contains("/coffeeInterface/");
			String h = ex.getRequestURI().getHost();
			this.host = h != null ? h : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			form(ex.getRequestURI().getRawQuery());
			byte[] body = Tunnel.readAll(ex.getRequestBody());
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("multipart/")) {
				multipart(body, ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void form(String q) throws IOException {
			if (q == null) {
				return;
			}
			for (String kv : q.split("&")) {
				if (kv.isEmpty()) {
					continue;
				}
				int i = kv.indexOf('=');
				add(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}

		private void multipart(byte[] body, String boundary) {
			String s = new String(body, StandardCharsets.ISO_8859_1);
			String sep = "--" + boundary;
			for (String part : s.split(java.util.regex.Pattern.quote(sep))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0) {
					continue;
				}
				String head = part.substring(0, h);
				String name = head.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
				String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
				if (head.contains("filename=")) {
					String ext = head.replaceFirst("(?s).*filename=\"[^\"]*?(\\.\\w+)?\".*", "$1");
					synchronized (db) {
						String p = "/upload/" + db.id("uploads", "n") + (ext.isEmpty() ? ".png" : ext);
						db.uploads.put(p, bytes);
						add(name, base() + p);
					}
				} else {
					add(name, new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}

		private void add(String k, String v) {
			List<String> l = params.get(k);
			if (l == null) {
				params.put(k, l = new ArrayList<String>());
			}
			l.add(v);
		}

		/** A parameter, or null when absent or empty. */
		String s(String k) {
			List<String> l = params.get(k);
			return l == null || l.get(0).isEmpty() ? null : l.get(0);
		}

		List<String> all(String k) {
			List<String> l = params.get(k);
			return l == null ? new ArrayList<String>() : l;
		}

		String need(String k, String msg) {
			String v = s(k);
			if (v == null) {
				throw new Fail(1, msg);
			}
			return v;
		}

		int i(String k, int def) {
			try {
				return s(k) == null ? def : (int) Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String k, double def) {
			try {
				return s(k) == null ? def : Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The caller: by token (an unknown token means logged in elsewhere), else by userId. */
		JsonObject user() {
			String t = s("token");
			if (t != null) {
				JsonObject u = db.one("users", "uToken", t);
				if (u == null) {
					throw new Fail(2, "您的账号已在其他设备登录，请重新登录");
				}
				return u;
			}
			String id = s("userId") != null ? s("userId") : s("loginUserId");
			return id == null || "0".equals(id) ? null : db.one("users", "userId", id);
		}

		/** The caller where one is optional: an unknown token counts as none. */
		JsonObject userOpt() {
			try {
				return user();
			} catch (Fail f) {
				return null;
			}
		}

		JsonObject me() {
			JsonObject u = user();
			if (u == null) {
				throw new Fail(1, "请先登录");
			}
			return u;
		}

		/** One page (page from 1, size) of a list. */
		<T> List<T> page(List<T> l, int defSize) {
			int size = Math.max(1, i("size", i("rows", defSize)));
			int from = (Math.max(1, i("page", i("pageNo", 1))) - 1) * size;
			return from >= l.size() ? new ArrayList<T>() : new ArrayList<T>(l.subList(from, Math.min(l.size(), from + size)));
		}

		String base() {
			return "http://" + host;
		}
	}

	/** Named lists of JSON objects, seeded from seed.json; every change stays in memory. */
	public static class Store {
		final Map<String, List<JsonObject>> lists = new HashMap<String, List<JsonObject>>();
		final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
		final JsonObject settings;
		private final Map<String, Long> ids = new HashMap<String, Long>();

		Store(JsonObject seed) {
			settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				if (e.getValue().isJsonArray()) {
					List<JsonObject> l = list(e.getKey());
					for (JsonElement x : e.getValue().getAsJsonArray()) {
						l.add(x.getAsJsonObject());
					}
				}
			}
		}

		List<JsonObject> list(String name) {
			List<JsonObject> l = lists.get(name);
			if (l == null) {
				lists.put(name, l = new ArrayList<JsonObject>());
			}
			return l;
		}

		JsonObject one(String name, String key, String value) {
			for (JsonObject o : list(name)) {
				if (value != null && value.equals(J.s(o, key))) {
					return o;
				}
			}
			return null;
		}

		JsonObject must(String name, String key, String value, String msg) {
			JsonObject o = one(name, key, value);
			if (o == null) {
				throw new Fail(1, msg);
			}
			return o;
		}

		List<JsonObject> where(String name, String key, String value) {
			List<JsonObject> r = new ArrayList<JsonObject>();
			for (JsonObject o : list(name)) {
				if (value != null && value.equals(J.s(o, key))) {
					r.add(o);
				}
			}
			return r;
		}

		/** The next free number for key in a list, above every seeded one. */
		long id(String name, String key) {
			Long n = ids.get(name + "." + key);
			if (n == null) {
				n = 0L;
				for (JsonObject o : list(name)) {
					n = Math.max(n, J.l(o, key));
				}
			}
			ids.put(name + "." + key, ++n);
			return n;
		}

		JsonObject add(String name, JsonObject o) {
			list(name).add(o);
			return o;
		}
	}

	/** Small helpers over Gson's JsonObject. */
	static class J {
		static JsonObject o(Object... kv) {
			JsonObject o = new JsonObject();
			for (int i = 0; i < kv.length; i += 2) {
				put(o, (String) kv[i], kv[i + 1]);
			}
			return o;
		}

		static void put(JsonObject o, String k, Object v) {
			if (v == null) {
				o.remove(k);
			} else if (v instanceof JsonElement) {
				o.add(k, (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty(k, (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty(k, (Boolean) v);
			} else if (v instanceof String) {
				o.addProperty(k, (String) v);
			} else {
				o.add(k, GSON.toJsonTree(v));
			}
		}

		static String s(JsonObject o, String k) {
			JsonElement e = o == null ? null : o.get(k);
			return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		static double d(JsonObject o, String k) {
			try {
				String v = s(o, k);
				return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		static long l(JsonObject o, String k) {
			return (long) d(o, k);
		}

		static int i(JsonObject o, String k) {
			return (int) d(o, k);
		}

		static JsonArray a(JsonObject o, String k) {
			if (!o.has(k) || !o.get(k).isJsonArray()) {
				o.add(k, new JsonArray());
			}
			return o.getAsJsonArray(k);
		}

		/** A copy of some fields; "to=from" copies a field under another name. */
		static JsonObject pick(JsonObject src, String... keys) {
			JsonObject r = new JsonObject();
			for (String k : keys) {
				int i = k.indexOf('=');
				String to = i < 0 ? k : k.substring(0, i), from = i < 0 ? k : k.substring(i + 1);
				if (src.has(from) && !src.get(from).isJsonNull()) {
					r.add(to, src.get(from).deepCopy());
				}
			}
			return r;
		}

		static JsonArray arr(List<JsonObject> l) {
			JsonArray a = new JsonArray();
			for (JsonObject o : l) {
				a.add(o);
			}
			return a;
		}

		static List<JsonObject> list(JsonArray a) {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonElement e : a) {
				l.add(e.getAsJsonObject());
			}
			return l;
		}
	}
}
