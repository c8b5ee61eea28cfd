// Stand-in for the app's remote API server: one small in-JVM HTTP(S) server that answers the app's
// form posts (routed on the ctl/act params that Encrypt.setMap adds) from an in-memory store seeded by seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

	/** A failed call: its state (0 error, 4 token) and the message sent as return_data. */
	public static class Fail extends RuntimeException {
		final int state;
		/** Fields sent in the reply beside return_data (the login's upgrade_info). */
		JsonObject extra;

		public Fail(int state, String msg) {
			super(msg);
			this.state = state;
		}
	}

	/** One route: gets the request, returns return_data (any Gson-serialisable value). */
	public interface Route {
		Object run(Req q) throws Exception;
	}

	static final Map<String, Route> ROUTES = new HashMap<>();
	/** The ctl/act of each call that sent a session key over plain http. */
	public static final java.util.Set<String> PLAIN = java.util.Collections.synchronizedSet(new java.util.TreeSet<String>());
	/** Routes whose save_token is spent (write calls). */
	static final java.util.Set<String> WRITES = new java.util.HashSet<>();
	static final Gson GSON = new Gson();
	private static HttpServer http;
	private static HttpsServer https;

	/** Registers the route of a ctl/act; each has one. */
	public static void route(String key, Route r) {
		if (ROUTES.put(key, r) != null)
			throw new IllegalStateException(key + " is registered twice");
	}

	/** A write route: a save_token it carries must be valid and is spent. */
	public static void write(String key, Route r) {
		route(key, r);
		WRITES.add(key);
	}

	private static final String[] AREAS = {"Property", "Social", "Account", "Mall", "Home", "Repair", "Service",
			"Errand", "Chat", "Rest"};

	private static boolean loaded;

	/**
	 * Each Robolectric sandbox (class loader) of the JVM has its own Backend and Store: the one whose test class starts
	 * last takes the addresses over from the one serving, so a test's requests reach the Store it reads.
	 */
	public static synchronized void start() {
		if (http != null)
			return;
		Object serving = System.getProperties().get("backend.stop");
		if (serving instanceof Runnable)
			((Runnable) serving).run();
		try {
			if (!loaded) {
				loaded = true;
				Store.load(System.getProperty("backend.seed", "stubs/backend/seed.json"));
				Routes.register();
				// each area's routes
				for (String area : AREAS) {
					try {
						Class.forName("backend.Routes" + area).getDeclaredMethod("register").invoke(null);
					} catch (ClassNotFoundException absent) {
						// that area has no routes of its own
					}
				}
			}
			HttpHandler h = Backend::handle;
			http = HttpServer.create(new InetSocketAddress(System.getProperty("backend.ip", "127.0.0.1"), 80), 50);
			http.createContext("/", h);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			String ks = System.getProperty("backend.keystore");
			if (ks != null) {
				char[] pw = "changeit".toCharArray();
				KeyStore store = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(ks)) {
					store.load(in, pw);
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(store, pw);
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				https = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.ip", "127.0.0.1"), 443), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				https.createContext("/", h);
				https.setExecutor(Executors.newCachedThreadPool());
				https.start();
			}
			System.getProperties().put("backend.stop", (Runnable) Backend::stop);
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("backend start failed", e);
		}
	}

	public static synchronized void stop() {
		if (http != null)
			http.stop(0);
		if (https != null)
			https.stop(0);
		http = null;
		https = null;
	}

	static void handle(HttpExchange ex) {
		try {
			byte[] body = readAll(ex.getRequestBody());
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && !path.equals("/")) {
				byte[] file = path.startsWith("/files/") ? Store.files.get(path.substring(7)) : null;
				if (file == null && (path.startsWith("/files/") || !path.toLowerCase().matches(".*\\.(png|jpe?g|gif)"))) {
					send(ex, 404, "text/plain", "文件不存在".getBytes("UTF-8"));
					return;
				}
				send(ex, 200, file != null ? Store.type(path) : "image/png", file != null ? file : Store.placeholder());
				return;
			}
			Req q = new Req();
			parseForm(ex.getRequestURI().getRawQuery(), q.params);
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data"))
				parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), q);
			else
				parseForm(new String(body, "UTF-8"), q.params);
			if (!(ex instanceof HttpsExchange) && !q.p("session_key").isEmpty())
				PLAIN.add(q.p("ctl") + "/" + q.p("act"));
			send(ex, 200, "application/json; charset=utf-8", dispatch(q).getBytes("UTF-8"));
		} catch (Exception e) {
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			} catch (Exception ignored) {
			}
		}
	}

	/** Runs the route named by ctl/act and wraps its result in the app's reply envelope. */
	public static String dispatch(Req q) {
		String key = q.p("ctl") + "/" + q.p("act");
		JsonObject out = new JsonObject();
		int state = 1;
		Object data;
		try {
			Route r = ROUTES.get(key);
			if (r == null)
				throw new Fail(0, "接口不存在");
			synchronized (Store.class) {
				q.checkSession();
				if (WRITES.contains(key) && q.params.containsKey("save_token"))
					Store.spendToken(q.p("save_token"));
				data = r.run(q);
			}
		} catch (Fail f) {
			state = f.state;
			data = f.getMessage();
			if (f.extra != null)
				for (Map.Entry<String, JsonElement> e : f.extra.entrySet())
					out.add(e.getKey(), e.getValue());
		} catch (Exception e) {
			state = 0;
			data = "服务器错误";
			e.printStackTrace();
		}
		out.addProperty("state", state);
		out.addProperty("data_ver", 0);
		out.addProperty("ico", "success");
		out.add("return_data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data == null ? "" : data));
		return out.toString();
	}

	static void parseForm(String s, Map<String, String> into) throws Exception {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i < 0)
				into.put(URLDecoder.decode(kv, "UTF-8"), "");
			else
				into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	static void parseMultipart(byte[] body, String boundary, Req q) throws Exception {
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			String head = new String(body, start, headEnd - start, "UTF-8");
			int dataEnd = next - 2; // CRLF before the delimiter
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (filename == null)
				q.params.put(name, new String(data, "UTF-8"));
			else if (data.length > 0) {
				List<String> urls = q.files.get(name);
				if (urls == null)
					q.files.put(name, urls = new ArrayList<>());
				urls.add(Store.saveFile(filename, data));
				q.fileData.put(urls.get(urls.size() - 1), data);
			}
			pos = next;
		}
	}

	static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}
}
