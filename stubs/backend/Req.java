// Stand-in for the app's remote API server: one parsed request (form fields and uploaded files).
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {
	public final Map<String, String> params = new HashMap<>();
	/** Upload field name -> the served URLs of its files. */
	public final Map<String, List<String>> files = new HashMap<>();
	/** Served URL -> bytes of an upload of this request. */
	public final Map<String, byte[]> fileData = new HashMap<>();
	private JsonObject user;

	public String p(String k) {
		String v = params.get(k);
		return v == null ? "" : v;
	}

	public String p(String k, String def) {
		String v = params.get(k);
		return v == null || v.isEmpty() ? def : v;
	}

	public int num(String k, int def) {
		try {
			return Integer.parseInt(p(k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The member id the call names (user_id, else member_id). */
	public String uid() {
		return p("user_id", p("member_id"));
	}

	/** A call that carries a member id and a session_key must hold that member's current session. */
	void checkSession() {
		String id = uid(), key = p("session_key");
		if (id.isEmpty() || key.isEmpty())
			return;
		JsonObject u = Store.find("users", "member_id", id);
		if (u == null || !key.equals(Store.s(u, "session_key")))
			throw new Backend.Fail(0, "登录已失效，请重新登录");
		user = u;
	}

	/** The logged-in member; fails when the call carries no valid session. */
	public JsonObject user() {
		if (user == null)
			throw new Backend.Fail(0, "请先登录");
		return user;
	}

	public JsonObject userOrNull() {
		return user;
	}

	/** Fields sent as prefix[name] (e.g. subd[info]) as one object of strings. */
	public JsonObject sub(String prefix) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : params.entrySet())
			if (e.getKey().startsWith(prefix + "[") && e.getKey().endsWith("]"))
				o.addProperty(e.getKey().substring(prefix.length() + 1, e.getKey().length() - 1), e.getValue());
		return o;
	}

	/** URLs of all files uploaded under the field, or an empty list. */
	public List<String> uploads(String field) {
		List<String> l = files.get(field);
		return l == null ? new java.util.ArrayList<String>() : l;
	}
}
