// Stand-in for the app's remote API server: the in-memory data store, seeded from seed.json
// (one JSON object whose members are tables: arrays of row objects).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Store {
	public static final String BASE = "http://api.example/files/";
	static final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
	static final Map<String, byte[]> files = new ConcurrentHashMap<>();
	static final Set<String> tokens = new HashSet<>();
	/** Verification codes sent, by phone. */
	static final Map<String, String> codes = new ConcurrentHashMap<>();
	static final SecureRandom RND = new SecureRandom();
	private static byte[] png;

	static synchronized void load(String path) throws Exception {
		tables.clear();
		try (Reader r = new InputStreamReader(new java.io.FileInputStream(path), "UTF-8")) {
			JsonObject seed = new JsonParser().parse(r).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				List<JsonObject> rows = new ArrayList<>();
				for (JsonElement row : e.getValue().getAsJsonArray())
					rows.add(row.getAsJsonObject());
				tables.put(e.getKey(), rows);
			}
		}
	}

	public static List<JsonObject> table(String name) {
		List<JsonObject> t = tables.get(name);
		if (t == null)
			tables.put(name, t = new ArrayList<>());
		return t;
	}

	public static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static JsonObject find(String table, String key, String value) {
		for (JsonObject o : table(table))
			if (s(o, key).equals(value))
				return o;
		return null;
	}

	/** The row or a state-0 failure with the message. */
	public static JsonObject get(String table, String key, String value, String msg) {
		JsonObject o = find(table, key, value);
		if (o == null)
			throw new Backend.Fail(0, msg);
		return o;
	}

	public static List<JsonObject> where(String table, Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : table(table))
			if (p.test(o))
				out.add(o);
		return out;
	}

	/** Appends the row under the next numeric id of its key field and returns that id. */
	public static String add(String table, String key, JsonObject row) {
		long max = 0;
		for (JsonObject o : table(table))
			try {
				max = Math.max(max, Long.parseLong(s(o, key)));
			} catch (NumberFormatException ignored) {
			}
		String id = String.valueOf(max + 1);
		row.addProperty(key, id);
		table(table).add(0, row);
		return id;
	}

	public static boolean remove(String table, String key, String value) {
		return table(table).removeIf(o -> s(o, key).equals(value));
	}

	/** The rows from start_num, at most per_pager_nums of them (default 15). */
	public static JsonArray page(List<JsonObject> rows, Req q) {
		int start = Math.max(0, q.num("start_num", 0)), n = q.num("per_pager_nums", 15);
		JsonArray a = new JsonArray();
		for (int i = start; i < rows.size() && i < start + n; i++)
			a.add(rows.get(i));
		return a;
	}

	public static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows)
			a.add(o);
		return a;
	}

	public static String newToken() {
		String t = new BigInteger(80, RND).toString(16);
		tokens.add(t);
		return t;
	}

	static void spendToken(String t) {
		if (!tokens.remove(t))
			throw new Backend.Fail(4, "save_token已失效");
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String hex(String alg, byte[] b) {
		try {
			return String.format("%0" + (alg.equals("MD5") ? 32 : 64) + "x", new BigInteger(1, MessageDigest.getInstance(alg).digest(b)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String saveFile(String filename, byte[] data) {
		int dot = filename.lastIndexOf('.');
		String name = new BigInteger(64, RND).toString(16) + (dot >= 0 ? filename.substring(dot) : "");
		files.put(name, data);
		return BASE + name;
	}

	static String type(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".mp3") || p.endsWith(".amr") ? "audio/mpeg" : p.endsWith(".png") ? "image/png" : "image/jpeg";
	}

	/** A plain grey placeholder image for any other GET of an image name. */
	static synchronized byte[] placeholder() throws Exception {
		if (png == null) {
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 64; x++)
				for (int y = 0; y < 64; y++)
					img.setRGB(x, y, 0xCCCCCC);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", out);
			png = out.toByteArray();
		}
		return png;
	}
}
