// Stand-in for the app's remote API server: the pickers of the owner verification (city, community, room),
// binding a community, the sms code check, the owner verification itself, password reset after an sms check,
// the option lists the login reply carries (family roles, report reasons), the app release that makes
// a login answer "upgrade", and the door keys of the seed member.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Backend.Fail;
import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Routes.obj;
import static backend.Store.s;

public class RoutesAccount {

	/** The newest release: version, apk file and notes; null while there is none. */
	static JsonObject release;
	/** Phones whose sms code was checked and that may now set a new password. */
	static final java.util.Set<String> verified = new java.util.HashSet<>();

	/** Publishes a release (null withdraws it): a login from an older version is answered state 3 with its upgrade_info. */
	public static synchronized void release(String version, byte[] apk, String content, boolean force) {
		release = null;
		if (version == null)
			return;
		Store.files.put("tyzx-" + version + ".apk", apk);
		release = obj("version", version, "info", "发现新版本 " + version, "update_content", content, "is_force", force ? "Y" : "N",
				"url", Store.BASE + "tyzx-" + version + ".apk");
	}

	/** The sms code last sent to the phone (what the user reads in the message). */
	public static String sentCode(String phone) {
		return Store.codes.get(phone);
	}

	/** The verification password printed on the room's QR card. */
	public static String roomQrcode(String roomId) {
		return s(Store.find("rooms", "room_id", roomId), "qrcode_pwd");
	}

	static final String[] ROLES = {"配偶", "父亲", "母亲", "子女", "其他"};
	static final String[] REASONS = {"垃圾广告", "色情低俗", "人身攻击", "虚假信息", "其他"};

	static JsonArray ones(String[] names) {
		JsonArray a = new JsonArray();
		for (int i = 0; i < names.length; i++)
			a.add(obj("id", String.valueOf(i + 1), "name", names[i]));
		return a;
	}

	static void register() {
		for (JsonObject r : Store.table("rooms"))
			if (s(r, "qrcode_pwd").isEmpty())
				r.addProperty("qrcode_pwd", new java.math.BigInteger(40, Store.RND).toString(36));
		write("user/qrcode_audit", q -> {
			JsonObject u = q.user(), d = q.sub("audit");
			JsonObject room = q.p("qrcode_pwd").isEmpty() ? Store.get("rooms", "room_id", q.p("room_id", s(d, "room_id")), "请选择房号")
					: Store.get("rooms", "qrcode_pwd", q.p("qrcode_pwd"), "二维码无效");
			String me = s(u, "member_id"), cid = s(room, "community_id");
			if (!s(d, "true_name").isEmpty()) {
				u.addProperty("true_name", s(d, "true_name"));
				u.addProperty("idcard", s(d, "idcard"));
				u.addProperty("is_true_name", "Y");
			}
			int role = q.num("audit[family_role_id]", 0);
			if (role > 0 && role <= ROLES.length)
				u.addProperty("family_role", ROLES[role - 1]);
			Store.table("my_community").removeIf(o -> s(o, "member_id").equals(me) && s(o, "community_id").equals(cid));
			for (JsonObject mc : Store.where("my_community", o -> s(o, "member_id").equals(me)))
				mc.addProperty("is_default", "N");
			Store.add("my_community", "mycommunity_id", obj("member_id", me, "community_id", cid, "room_id", s(room, "room_id"),
					"is_default", "Y", "is_real", "Y", "is_true", "Y", "verify_type", q.p("is_qrcode").equals("Y") ? "1" : "2"));
			u.addProperty("owner_type", q.p("owner_type", "1"));
			return "认证成功";
		});
		write("user/get_userpwd", q -> {
			JsonObject d = q.sub("user");
			String phone = s(d, "mobile_phone");
			JsonObject u = Store.get("users", "mobile_phone", phone, "用户不存在");
			String pw = s(d, "user_password");
			if (pw.isEmpty() || !pw.equals(s(d, "user_password_confirm")))
				throw new Fail(0, "两次输入的密码不一致");
			if (!verified.remove(phone))
				throw new Fail(0, "请先验证手机号");
			u.addProperty("user_password", pw.toLowerCase());
			u.addProperty("session_key", "");
			return "密码修改成功";
		});
		route("region/city_list", q -> Store.array(Store.table("cities")));
		route("community/community_list", q -> Store.array(Store.where("communities", c -> Routes.eq(c, "city_id", q.p("city_id")))));
		route("community/room_list", q -> Store.array(Store.where("rooms", r -> s(r, "community_id").equals(q.p("community_id")))));
		write("community/add_community", q -> {
			String me = s(q.user(), "member_id"), cid = q.p("community_id");
			Store.get("communities", "community_id", cid, "小区不存在");
			if (!Store.where("my_community", o -> s(o, "member_id").equals(me) && s(o, "community_id").equals(cid)).isEmpty())
				throw new Fail(0, "您已绑定该小区");
			Store.add("my_community", "mycommunity_id", obj("member_id", me, "community_id", cid, "room_id", "", "is_default", "N",
					"is_real", "N", "is_true", "N", "verify_type", ""));
			return "绑定成功";
		});
		route("sms/check_code", q -> {
			Routes.checkCode(q.p("mobile_phone"), q.p("code"));
			verified.add(q.p("mobile_phone"));
			return "验证成功";
		});
		route("sde/sdkey_apply_list", q -> {
			com.google.gson.JsonArray a = new com.google.gson.JsonArray();
			for (JsonObject k : Store.where("key_applies", o -> s(o, "member_id").equals(s(q.user(), "member_id")) && Routes.eq(o, "key_type", q.p("key_type"))))
				a.add(obj("face_img", s(k, "face_img"), "room_add", s(k, "room_add"), "time", s(k, "post_time"), "zhuangtai", s(k, "status").equals("待审核") ? "N" : "Y"));
			return a;
		});
		if (Store.table("door_keys").isEmpty()) {
			JsonObject k = obj("member_id", "1", "door_eq_id", "1", "door_eq_name", "阳光花园1栋1单元门", "device_sncode", "SD0001",
					"deviceId", "1", "sdkKey", "A1B2C3D4E5F60", "smd_opwd", "1234", "bluetooth_mac", "", "is_WIFI", "Y", "is_Bluetooth", "N",
					"is_QRC", "Y", "is_NFC", "N", "sdkKey_time", "2030-12-31", "last_open_time", "", "door_type", "单元门", "is_oneline", "Y", "is_used", "Y");
			Store.add("door_keys", "key_id", k);
		}
	}
}
