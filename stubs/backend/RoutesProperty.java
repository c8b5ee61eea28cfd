// Stand-in for the app's remote API server: visitor passes (访客通行). A member makes a pass for a
// visitor (name, phone, days valid) in the current community and lists the passes made.
package backend;

import com.google.gson.JsonObject;

import static backend.Backend.Fail;
import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Store.s;

class RoutesProperty {

	static void register() {
		write("visitor/visitor_add", q -> {
			String me = s(q.user(), "member_id");
			JsonObject in = q.sub("subd");
			if (s(in, "invite_people").trim().isEmpty() || !s(in, "phone").matches("1\\d{10}"))
				throw new Fail(0, "请填写受邀人姓名和正确的手机号");
			JsonObject c = Routes.community(q);
			JsonObject room = Store.find("rooms", "room_id", s(in, "room_id"));
			int days = Math.max(1, Math.min(30, q.num("subd[days]", 1)));
			String code;
			do
				code = String.format("%06d", Store.RND.nextInt(1000000));
			while (Store.find("visitors", "pass_code", code) != null);
			JsonObject v = Routes.obj("member_id", me, "pass_code", code, "community_id", s(c, "community_id"),
					"community_name", s(c, "community_name"), "room_id", s(in, "room_id"), "room_address", s(room, "room_address"),
					"invite_people", s(in, "invite_people").trim(), "phone", s(in, "phone"), "used_times", "0",
					"ex_date", java.time.LocalDate.now().plusDays(days - 1).toString(), "post_time", Store.now());
			Store.add("visitors", "visitor_id", v);
			return v;
		});
		route("visitor/visitor_list", q -> {
			String me = s(q.user(), "member_id");
			return Store.page(Store.where("visitors", o -> s(o, "member_id").equals(me)), q);
		});
	}
}
