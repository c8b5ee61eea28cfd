// Stand-in for the app's remote API server: the "me" area (profile, phone change, privacy and message
// settings, family invitations), the community traffic list and the seed member's car and parking space.
package backend;

import com.google.gson.JsonObject;

import static backend.Backend.Fail;
import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Routes.obj;
import static backend.Store.s;

public class RoutesHome {

	static final String[] PRIVACY = {"friends_verify", "news_view", "bbs_view", "phone_findme", "meilinno_findme", "address_friend"};
	static final String[] NOTICE = {"is_receive_notice", "is_nvh", "is_sound"};

	static void register() {
		if (Store.table("cars").isEmpty())
			Store.add("cars", "parking_car_id", obj("member_id", "1", "plate_number", "粤B12345", "color", "白色",
					"car_position", "B1-086", "type", "月租", "expiry", "2030-12-31"));
		if (Store.table("traffic").isEmpty()) {
			Store.add("traffic", "traffic_id", obj("community_id", "1", "traffic_name", "公交", "traffic_info", "阳光花园站：21路、M375路"));
			Store.add("traffic", "traffic_id", obj("community_id", "1", "traffic_name", "地铁", "traffic_info", "1号线科技园站A出口，步行约600米"));
		}
		route("community/traffic", q -> Store.array(Store.where("traffic",
				t -> Routes.eq(t, "community_id", s(Routes.community(q), "community_id")))));
		route("user/myqrcode", q -> {
			JsonObject u = Routes.userInfo(q.user());
			if (s(u, "avatar_big").isEmpty())
				u.addProperty("avatar_big", s(u, "avatar"));
			return obj("user_info", u, "qrcode", s(u, "my_qrcode"));
		});
		write("user/change_phone", q -> {
			JsonObject u = q.user();
			String phone = q.p("mobile_phone");
			Routes.checkCode(phone, q.p("code"));
			JsonObject other = Store.find("users", "mobile_phone", phone);
			if (other != null && other != u)
				throw new Fail(0, "该手机号已被注册");
			u.addProperty("mobile_phone", phone);
			return "修改成功";
		});
		route("user/privacy", q -> flags(q, "privacy", PRIVACY));
		route("user/notice", q -> flags(q, "notice", NOTICE));
		route("user/invite_family", q -> {
			JsonObject d = q.sub("subd");
			String me = s(q.user(), "member_id");
			if (!Store.where("family", f -> s(f, "member_id").equals(me) && s(f, "mobile_phone").equals(s(d, "mobile_phone"))).isEmpty())
				throw new Fail(0, "已邀请过该家人");
			d.addProperty("member_id", me);
			d.addProperty("post_time", Store.now());
			Store.add("family", "family_id", d);
			return "邀请已发送";
		});
		route("user/family_list", q -> Store.array(Store.where("family", f -> s(f, "member_id").equals(s(q.user(), "member_id")))));
	}

	/** For tests: the stored user row with this phone. */
	public static JsonObject user(String phone) {
		synchronized (Store.class) {
			return Store.find("users", "mobile_phone", phone).deepCopy();
		}
	}

	/** For tests: puts back a user row (matched by member_id) as it was before a test changed it. */
	public static void restore(JsonObject row) {
		synchronized (Store.class) {
			JsonObject u = Store.find("users", "member_id", s(row, "member_id"));
			for (String k : new java.util.ArrayList<>(u.keySet()))
				u.remove(k);
			for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : row.entrySet())
				u.add(e.getKey(), e.getValue());
		}
	}

	/** For tests: the rows of a table. */
	public static com.google.gson.JsonArray rows(String table) {
		synchronized (Store.class) {
			return Store.array(Store.table(table));
		}
	}

	/** The user's Y/N switches: "set" stores the ones sent, both answer all of them (unset ones are "Y"). */
	static JsonObject flags(Req q, String prefix, String[] keys) {
		JsonObject u = q.user(), d = q.sub(prefix), out = new JsonObject();
		for (String k : keys) {
			if (s(d, "type").equals("set") && !s(d, k).isEmpty())
				u.addProperty(prefix + "_" + k, s(d, k));
			out.addProperty(k, s(u, prefix + "_" + k).isEmpty() ? "Y" : s(u, prefix + "_" + k));
		}
		return out;
	}
}
