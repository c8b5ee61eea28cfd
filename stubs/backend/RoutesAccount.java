// Stand-in for the app's remote API server: the pickers of the owner verification (city, community, room),
// binding a community, the sms code check, and the door keys of the seed member.
package backend;

import com.google.gson.JsonObject;

import static backend.Backend.Fail;
import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Routes.obj;
import static backend.Store.s;

class RoutesAccount {

	static void register() {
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
