// Stand-in for the app's remote API server: the community introduction, a neighbour's page and follows, and the
// community activities (list, details, publish, favourite, sign up, delete).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Backend.Fail;
import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Routes.obj;
import static backend.Store.s;

class RoutesSocial {
	static void register() {
		// 小区详情(lly/VillageDetailsActivity, the only caller): introduction, schools, shops and photos of the community
		route("property/community_intro", q -> {
			JsonObject c = Routes.community(q), p = Store.find("properties", "property_id", s(c, "property_id"));
			JsonObject base = obj("community_logo", s(c, "cover_photo"), "community_introduction", s(c, "intro"), "property_company", s(p, "property_full_name"));
			JsonObject edu = new JsonObject(), biz = new JsonObject();
			for (String k : new String[]{"community_name", "address", "zipcode", "building_age", "building_type", "property_charges", "property_developers",
					"plot_rate", "greening_rate", "building_area"})
				base.addProperty(k, s(c, k));
			for (String k : new String[]{"kindergarten", "primary_middle_school", "university"})
				edu.addProperty(k, s(c, k));
			for (String k : new String[]{"supermarket", "hospital", "post_office", "bank", "other"})
				biz.addProperty(k, s(c, k));
			JsonArray photos = new JsonArray();
			if (!s(c, "cover_photo").isEmpty())
				photos.add(obj("photo_address", s(c, "cover_photo"), "photo_address_thumbnail", s(c, "cover_photo"), "photos_name", s(c, "community_name")));
			return obj("base_intro", base, "education", edu, "business", biz, "photos", photos);
		});
		activities();
		// 邻居主页 (lly/DetailDataActivity, the only caller): member_id is the neighbour looked at
		route("user/get_user_info", q -> {
			String me = s(q.user(), "member_id"), id = q.p("member_id", me);
			JsonObject u = Store.get("users", "member_id", id, "用户不存在"), o = Routes.member(id);
			if (!id.equals(me)) {
				Store.table("visits").removeIf(v -> s(v, "member_id").equals(id) && s(v, "visitor_id").equals(me));
				Store.add("visits", "visit_id", obj("member_id", id, "visitor_id", me, "post_time", Store.now()));
			}
			JsonArray mine = Routes.myCommunities(id), thumbs = new JsonArray();
			JsonObject c = mine.size() > 0 ? mine.get(0).getAsJsonObject() : null;
			for (JsonObject n : Store.where("news", n -> s(n, "member_id").equals(id)))
				for (com.google.gson.JsonElement i : n.getAsJsonArray("images_json"))
					thumbs.add(obj("ico", s(i.getAsJsonObject(), "images_small")));
			for (String k : new String[]{"chat_account", "true_name", "signature"})
				o.addProperty(k, s(u, k));
			o.addProperty("avatar_big", s(u, "avatar"));
			o.addProperty("friend_id_type", id.equals(me) ? "M" : Store.where("friends", f -> s(f, "member_id").equals(me) && s(f, "friend_id").equals(id)).isEmpty() ? "N" : "F");
			o.addProperty("is_at", Store.where("ats", f -> s(f, "member_id").equals(me) && s(f, "at_member_id").equals(id)).isEmpty() ? "N" : "Y");
			o.addProperty("city_name", s(c, "city_name"));
			o.addProperty("community_name", s(c, "community_name"));
			o.addProperty("community_id", s(c, "community_id"));
			o.add("news_thumbnail", thumbs);
			o.add("my_community", c == null ? new JsonArray() : c);
			return o;
		});
		// 关注TA / 取消关注
		write("user/at_friends", q -> {
			JsonObject d = q.sub("af");
			String me = s(q.user(), "member_id"), id = s(d, "at_member_id");
			Store.get("users", "member_id", id, "用户不存在");
			Store.table("ats").removeIf(f -> s(f, "member_id").equals(me) && s(f, "at_member_id").equals(id));
			if (s(d, "is_at").equals("Y"))
				Store.table("ats").add(obj("member_id", me, "at_member_id", id, "post_time", Store.now()));
			return s(d, "is_at").equals("Y") ? "关注成功" : "已取消关注";
		});
	}

	// ---- 社区活动 (discovery/activity): rows in "activities", joins in "entries", favourites as fav_type 3 ----------

	static boolean ended(JsonObject a) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})\\D*?(\\d{1,2}):(\\d{2})").matcher(s(a, "end_time"));
		return m.find() && String.format("%s-%02d-%02d %02d:%s", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
				Integer.parseInt(m.group(4)), m.group(5)).compareTo(Store.now()) < 0;
	}

	static JsonArray people(String table, String id) {
		JsonArray out = new JsonArray();
		for (JsonObject e : Store.where(table, e -> s(e, "activity_id").equals(id) || s(e, "fav_type").equals("3") && s(e, "favd_id").equals(id))) {
			JsonObject u = Store.find("users", "member_id", s(e, "member_id")), c = Store.find("communities", "community_id", s(u, "community_id"));
			out.add(obj("member_id", s(e, "member_id"), "nick_name", s(u, "nick_name"), "sex", s(u, "sex"), "avatar", s(u, "avatar"),
					"community_name", s(c, "community_name"), "chat_account", s(u, "chat_account")));
		}
		return out;
	}

	static JsonObject activity(JsonObject a, Req q) {
		String id = s(a, "activity_id"), me = Routes.me(q);
		JsonObject u = Routes.member(s(a, "member_id"));
		JsonObject o = Routes.with(a, "subject", s(a, "subject").isEmpty() ? s(a, "activity_title") : s(a, "subject"),
				"content", s(a, "content").isEmpty() ? s(a, "activity_content") : s(a, "content"),
				"address", s(a, "address").isEmpty() ? s(a, "activity_address") : s(a, "address"),
				"pepole_limit", s(a, "pepole_limit").isEmpty() ? s(a, "max_nums") : s(a, "pepole_limit"),
				"is_free", s(a, "is_free").isEmpty() ? "Y" : s(a, "is_free"), "is_check", "Y",
				"is_fav", Routes2.isFav("3", id, me) ? "Y" : "N", "is_me", s(a, "member_id").equals(me) ? "Y" : "N",
				"entry_list", people("entries", id), "fav_list", people("favs", id));
		if (!s(u, "nick_name").isEmpty())
			for (String k : new String[]{"nick_name", "avatar", "sex"})
				o.addProperty(k, s(u, k));
		if (!o.has("images_json")) {
			o.add("images_json", new JsonArray());
			if (!s(a, "cover_photo").isEmpty())
				o.getAsJsonArray("images_json").add(obj("file", s(a, "cover_photo"), "file_ico", s(a, "cover_photo")));
		}
		return o;
	}

	static void activities() {
		route("activity/activity_list", q -> {
			JsonObject d = q.sub("subd");
			String type = s(d, "type"), cid = s(d, "community_id"), me = Routes.me(q);
			List<JsonObject> rows = Store.where("activities", a -> (cid.isEmpty() || s(a, "community_id").equals(cid))
					&& (!q.p("is_me").equals("Y") || s(a, "member_id").equals(me) || !Store.where("entries", e -> s(e, "activity_id").equals(s(a, "activity_id")) && s(e, "member_id").equals(me)).isEmpty())
					&& (type.equals("进行中") ? !ended(a) : !type.equals("已结束") || ended(a)));
			JsonArray out = new JsonArray();
			for (com.google.gson.JsonElement a : Store.page(rows, q))
				out.add(activity(a.getAsJsonObject(), q));
			return out;
		});
		route("activity/activity_info", q -> activity(Store.get("activities", "activity_id", q.p("activity_id"), "活动不存在或已删除"), q));
		write("activity/activity_do", q -> {
			JsonObject d = q.sub("subd");
			for (String k : new String[]{"subject", "address", "start_time", "end_time", "content"})
				if (s(d, k).isEmpty())
					throw new Fail(0, "请填写完整的活动信息");
			d.remove("activity_id");
			d.addProperty("member_id", s(q.user(), "member_id"));
			d.addProperty("activity_title", s(d, "subject"));
			d.addProperty("community_name", s(Routes.community(q), "community_name"));
			d.addProperty("post_time", Store.now());
			d.add("images_json", Routes2.files(q, "image"));
			return Store.add("activities", "activity_id", d);
		});
		write("activity/activity_fav", q -> Routes2.toggleFav("3", q.p("activity_id"), s(q.user(), "member_id"), ""));
		write("activity/activity_entry", q -> {
			JsonObject d = q.sub("subd");
			String id = s(d, "activity_id"), me = s(q.user(), "member_id");
			JsonObject a = Store.get("activities", "activity_id", id, "活动不存在");
			Store.table("entries").removeIf(e -> s(e, "activity_id").equals(id) && s(e, "member_id").equals(me));
			if (s(d, "is_entry").equals("Y")) {
				String limit = s(activity(a, q), "pepole_limit");
				if (!limit.isEmpty() && Store.where("entries", e -> s(e, "activity_id").equals(id)).size() >= Routes2.num(limit))
					throw new Fail(0, "报名人数已满");
				Store.table("entries").add(obj("activity_id", id, "member_id", me, "post_time", Store.now()));
			}
			return s(d, "is_entry").equals("Y") ? "报名成功" : "已取消报名";
		});
		write("activity/activity_del", q -> {
			JsonObject a = Store.get("activities", "activity_id", q.p("activity_id"), "活动不存在");
			if (!s(a, "member_id").equals(s(q.user(), "member_id")))
				throw new Fail(0, "不能删除别人发布的活动");
			Store.table("activities").remove(a);
			return "删除成功";
		});
	}
}
