// Stand-in for the app's remote API server: the ctl/act routes (accounts, community, property, bills, feed).
// Shop, services and the other areas are in Routes2.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Backend.Fail;
import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Store.s;

class Routes {

	static void register() {
		account();
		community();
		property();
		bills();
		feed();
		Routes2.register();
	}

	// ---- helpers -------------------------------------------------------------------------

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], Backend.GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	/** A copy of the row with extra fields (computed per request). */
	static JsonObject with(JsonObject row, Object... kv) {
		JsonObject o = row.deepCopy();
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], Backend.GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	static boolean eq(JsonObject o, String k, String v) {
		return v.isEmpty() || s(o, k).equals(v);
	}

	/** The caller's id, or "" for a guest. */
	static String me(Req q) {
		JsonObject u = q.userOrNull();
		return u == null ? "" : s(u, "member_id");
	}

	/** A my_community row joined with its community, property and room (the fields of bean Community). */
	static JsonObject myCommunity(JsonObject mc) {
		JsonObject c = Store.find("communities", "community_id", s(mc, "community_id"));
		JsonObject o = c == null ? new JsonObject() : c.deepCopy();
		JsonObject room = Store.find("rooms", "room_id", s(mc, "room_id"));
		for (String k : new String[]{"building_id", "unit_number", "room_address", "building_no", "room_number", "owner_name", "building_area"})
			o.addProperty(k, s(room, k));
		for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : mc.entrySet())
			o.add(e.getKey(), e.getValue());
		return o;
	}

	static JsonArray myCommunities(String memberId) {
		JsonArray a = new JsonArray();
		for (JsonObject mc : Store.where("my_community", o -> s(o, "member_id").equals(memberId)))
			if (s(mc, "is_default").equals("Y"))
				a.add(myCommunity(mc));
		for (JsonObject mc : Store.where("my_community", o -> s(o, "member_id").equals(memberId)))
			if (!s(mc, "is_default").equals("Y"))
				a.add(myCommunity(mc));
		return a;
	}

	/** The community the call names, else the caller's current one, else the first. */
	static JsonObject community(Req q) {
		String id = q.p("community_id", q.p("subd[community_id]"));
		if (id.isEmpty() && q.userOrNull() != null) {
			JsonArray mine = myCommunities(me(q));
			if (mine.size() > 0)
				id = s(mine.get(0).getAsJsonObject(), "community_id");
		}
		JsonObject c = id.isEmpty() ? null : Store.find("communities", "community_id", id);
		return c != null ? c : Store.table("communities").get(0);
	}

	static JsonObject userInfo(JsonObject u) {
		JsonObject o = u.deepCopy();
		o.remove("user_password");
		o.remove("face_hash");
		o.remove("is_perfect_info");
		o.addProperty("coupon_nums", String.valueOf(Store.where("my_coupons", c -> eq(c, "member_id", s(u, "member_id")) && s(c, "is_used").equals("N")).size()));
		return o;
	}

	/** Issues a new session for the member and returns the login reply. */
	static JsonObject login(JsonObject u) {
		u.addProperty("session_key", new java.math.BigInteger(128, Store.RND).toString(16));
		JsonArray addr = Store.array(Store.where("address", a -> s(a, "member_id").equals(s(u, "member_id"))));
		return obj("is_perfect_info", s(u, "is_perfect_info"), "user_info", userInfo(u), "my_community", myCommunities(s(u, "member_id")), "address", addr,
				"family_roles", RoutesAccount.ones(RoutesAccount.ROLES), "complain_content", RoutesAccount.ones(RoutesAccount.REASONS));
	}

	static void checkCode(String phone, String code) {
		String sent = Store.codes.get(phone);
		if (sent == null || !sent.equals(code))
			throw new Fail(0, "验证码错误");
		Store.codes.remove(phone);
	}

	static String md5(String s) {
		try {
			return Store.hex("MD5", s.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- accounts ------------------------------------------------------------------------

	static void account() {
		route("user/get_save_token", q -> obj("save_token", Store.newToken()));
		// This stub sends no text message: the six-digit code is only kept in Store.codes, where
		// checkCode looks for it, and is handed back in the reply's code field.
		route("sms/send_code", q -> {
			String phone = q.p("mobile_phone");
			if (!phone.matches("1\\d{10}"))
				throw new Fail(0, "手机号码格式不正确");
			String code = String.format("%06d", Store.RND.nextInt(1000000));
			Store.codes.put(phone, code);
			return obj("code", code);
		});
		route("sms/get_cash_pin", q -> {
			String code = String.format("%06d", Store.RND.nextInt(1000000));
			Store.codes.put(q.p("mobile_phone", s(q.user(), "mobile_phone")), code);
			return "验证码已发送";
		});
		route("user/login", q -> {
			JsonObject v = RoutesAccount.release;
			if (v != null && q.p("version", "0").compareTo(s(v, "version")) < 0) {
				Fail f = new Fail(3, "请更新到最新版本");
				f.extra = obj("upgrade_info", v);
				throw f;
			}
			JsonObject u = Store.find("users", "mobile_phone", q.p("mobile_phone"));
			if (u == null)
				throw new Fail(0, "用户不存在");
			if (!s(u, "user_password").equalsIgnoreCase(q.p("user_password")))
				throw new Fail(0, "密码错误");
			return login(u);
		});
		write("user/register", q -> {
			String phone = q.p("mobile_phone"), pw = q.p("user_password");
			if (!phone.matches("1\\d{10}"))
				throw new Fail(0, "手机号码格式不正确");
			if (Store.find("users", "mobile_phone", phone) != null)
				throw new Fail(0, "该手机号已注册");
			if (pw.isEmpty())
				throw new Fail(0, "请输入密码");
			checkCode(phone, q.p("code"));
			JsonObject u = obj("mobile_phone", phone, "user_password", pw.toLowerCase(), "nick_name", "用户" + phone.substring(7),
					"true_name", "", "sex", "", "birthday", "", "avatar", "", "my_qrcode", "", "coupon_nums", "0", "balance", "0.00",
					"integral", "0", "idcard", "", "qq", "", "signature", "", "family_role", "", "owner_type", "0", "phone_is_verify", "Y",
					"email", "", "email_is_verify", "N", "is_receive_notice", "Y", "session_key", "", "chat_account", "", "chat_pwd", "",
					"is_true_name", "N", "is_perfect_info", "N", "face_hash", "");
			String id = Store.add("users", "member_id", u);
			u.addProperty("solsano_code", String.format("U%08d", Integer.parseInt(id)));
			u.addProperty("my_qrcode", "http://api.example/qrcode/U" + id + ".png");
			u.addProperty("chat_account", "u" + id);
			u.addProperty("chat_pwd", "u" + id + "@rong-token");
			return login(u);
		});
		write("user/face_reg", q -> {
			JsonObject u = Store.find("users", "member_id", q.p("member_id"));
			if (u == null)
				u = Store.get("users", "mobile_phone", q.p("mobile_phone"), "用户不存在");
			List<String> img = q.uploads("face_img");
			if (img.isEmpty())
				throw new Fail(0, "请上传人脸照片");
			u.addProperty("face_hash", Store.hex("SHA-256", q.fileData.get(img.get(0))));
			return "人脸录入成功";
		});
		// A face matches here only when the uploaded photo's bytes hash to exactly the SHA-256
		// that user/face_reg stored, so only a byte-identical file logs in; face recognition
		// compares the faces themselves, so a new photo of the same face would be accepted there
		// but is refused by this stub.
		route("user/get_face_login", q -> {
			List<String> img = q.uploads("face_img");
			if (img.isEmpty())
				throw new Fail(0, "请上传人脸照片");
			String hash = Store.hex("SHA-256", q.fileData.get(img.get(0)));
			String id = q.p("member_id"), phone = q.p("mobile_phone");
			for (JsonObject u : Store.table("users"))
				if (s(u, "face_hash").equals(hash) && eq(u, "member_id", id) && eq(u, "mobile_phone", phone))
					return login(u);
			throw new Fail(0, "人脸识别失败，请重试");
		});
		write("user/edit_userinfo", q -> {
			JsonObject u = q.user(), d = q.sub("user");
			if (d.size() == 0)
				d = q.sub("subd");
			for (String k : new String[]{"user_password", "member_id", "session_key", "balance", "integral", "face_hash"})
				d.remove(k);
			for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : d.entrySet())
				u.add(e.getKey(), e.getValue());
			for (String k : new String[]{"nick_name", "sex", "birthday", "signature", "true_name", "idcard", "qq", "email", "family_role", "is_receive_notice"})
				if (q.params.containsKey(k))
					u.addProperty(k, q.p(k));
			return "保存成功";
		});
		write("upload/upload_one", q -> {
			for (List<String> urls : q.files.values())
				if (!urls.isEmpty())
					return obj("save_fileurl", urls.get(0), "save_fileurl_ico", urls.get(0), "show_img_big", urls.get(0), "show_img_small", urls.get(0));
			throw new Fail(0, "请选择文件");
		});
		route("user/myaddress", q -> Store.array(Store.where("address", a -> s(a, "member_id").equals(s(q.user(), "member_id")))));
		write("user/perfect_myaddress", q -> {
			String me = s(q.user(), "member_id");
			JsonObject d = q.sub("address");
			String id = s(d, "address_id");
			if (s(d, "consignee").isEmpty() || s(d, "contact").isEmpty())
				throw new Fail(0, "请填写收货人和联系电话");
			if (s(d, "is_default").equals("Y"))
				for (JsonObject a : Store.table("address"))
					if (s(a, "member_id").equals(me))
						a.addProperty("is_default", "N");
			JsonObject a = id.isEmpty() || id.equals("0") ? null : Store.find("address", "address_id", id);
			d.addProperty("member_id", me);
			if (a == null) {
				d.remove("address_id");
				Store.add("address", "address_id", d);
			} else
				for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : d.entrySet())
					a.add(e.getKey(), e.getValue());
			return Store.array(Store.where("address", x -> s(x, "member_id").equals(me)));
		});
		write("user/del_myaddress", q -> {
			String me = s(q.user(), "member_id");
			if (!Store.table("address").removeIf(a -> s(a, "address_id").equals(q.p("address_id")) && s(a, "member_id").equals(me)))
				throw new Fail(0, "地址不存在");
			return "删除成功";
		});
		write("account/destroy", q -> {
			String me = s(q.user(), "member_id");
			Store.remove("users", "member_id", me);
			Store.remove("my_community", "member_id", me);
			Store.remove("address", "member_id", me);
			return "账号已注销";
		});
	}

	// ---- community -----------------------------------------------------------------------

	static void community() {
		route("community/my_community", q -> myCommunities(s(q.user(), "member_id")));
		route("community/change_community", q -> {
			String me = s(q.user(), "member_id");
			JsonObject c = q.sub("comn");
			JsonObject target = null;
			for (JsonObject mc : Store.where("my_community", o -> s(o, "member_id").equals(me)))
				if (s(mc, "mycommunity_id").equals(s(c, "mycommunity_id")))
					target = mc;
			if (target == null)
				throw new Fail(0, "小区不存在");
			for (JsonObject mc : Store.where("my_community", o -> s(o, "member_id").equals(me)))
				mc.addProperty("is_default", mc == target ? "Y" : "N");
			return "切换成功";
		});
		route("community/home", q -> {
			JsonObject c = community(q);
			String cid = s(c, "community_id");
			JsonObject p = Store.find("properties", "property_id", s(c, "property_id"));
			return obj("community", c, "property_telephone", s(p, "property_telephone"), "property_full_name", s(p, "property_full_name"),
					"weather_txt", s(c, "weather_txt"),
					"menu", Store.array(Store.where("home_menu", m -> s(m, "is_show").equals("Y"))),
					"adv_list", Store.array(Store.where("ads", a -> s(a, "ad_pos").equals("home") && eq(a, "community_id", cid))),
					"open_ad", Store.array(Store.where("ads", a -> s(a, "ad_pos").equals("open"))),
					"notice", Store.array(articles("notice", cid)),
					"headlines", Store.array(articles("headline", cid)));
		});
		// This stub ignores the position the call sends and always answers with the first seeded
		// community's address and city, plus a fixed street and street number, whereas a reverse
		// geocoding call answers with the address found at the coordinates it is given.
		route("region/gps2add", q -> {
			JsonObject c = Store.table("communities").get(0);
			return obj("address", s(c, "address"), "street", "科技园路", "street_number", "1号", "city", s(c, "city_name"));
		});
		route("user/get_room_info", q -> {
			JsonObject room = Store.get("rooms", "room_id", q.p("room_id"), "房屋不存在");
			JsonObject c = Store.find("communities", "community_id", s(room, "community_id"));
			return obj("room_data", roomData(room), "save_token", Store.newToken(), "community", c);
		});
	}

	static JsonObject roomData(JsonObject room) {
		JsonObject c = Store.find("communities", "community_id", s(room, "community_id"));
		JsonObject p = Store.find("properties", "property_id", s(c, "property_id"));
		return with(room, "community_name", s(c, "community_name"), "community_id", s(c, "community_id"), "property_id", s(p, "property_id"),
				"property_full_name", s(p, "property_full_name"), "property_telephone", s(p, "property_telephone"), "is_pay_all", "N");
	}

	static List<JsonObject> articles(String kind, String cid) {
		return Store.where("articles", a -> s(a, "kind").equals(kind) && (s(a, "community_id").isEmpty() || eq(a, "community_id", cid)));
	}

	// ---- property ------------------------------------------------------------------------

	static void property() {
		route("property/intro", q -> {
			JsonObject c = community(q);
			JsonObject p = Store.get("properties", "property_id", q.p("property_id", s(c, "property_id")), "物业不存在");
			JsonArray roll = new JsonArray();
			for (JsonObject a : articles("notice", s(c, "community_id")))
				roll.add(obj("article_id", s(a, "article_id"), "article_title", s(a, "article_title"), "post_time", s(a, "post_time"), "url", s(a, "url")));
			JsonArray kefu = new JsonArray();
			kefu.add(obj("user_id", "0", "ture_name", "物业客服", "telephone", s(p, "property_telephone"), "chat_account", "kefu1", "chat_pwd", "", "nick_name", "物业客服", "avatar", s(p, "property_logo")));
			return with(p, "roll_notice", roll, "property_kefu", kefu, "community_name", s(c, "community_name"), "is_real", "Y");
		});
		route("property/service", q -> Store.array(Store.where("property_services", o -> eq(o, "property_id", q.p("property_id")))));
		route("property/contacts", q -> Store.array(Store.where("contacts", o -> eq(o, "community_id", community(q).get("community_id").getAsString()))));
		route("property/guide", q -> {
			JsonArray out = new JsonArray();
			java.util.Map<String, JsonArray> bySort = new java.util.LinkedHashMap<>();
			for (JsonObject a : articles("guide", s(community(q), "community_id"))) {
				if (!bySort.containsKey(s(a, "sort_name")))
					bySort.put(s(a, "sort_name"), new JsonArray());
				bySort.get(s(a, "sort_name")).add(a);
			}
			for (java.util.Map.Entry<String, JsonArray> e : bySort.entrySet())
				out.add(obj("sort_name", e.getKey(), "guide_list", e.getValue()));
			return out;
		});
		route("article/notice_list", q -> obj("notice", Store.page(articles("notice", s(community(q), "community_id")), q)));
		route("article/function_intro", q -> Store.page(articles("function_intro", ""), q));
		route("article/about", q -> Store.page(articles("function_intro", ""), q));
		route("news/health_more", q -> obj("sort", sorts(articles("health", s(community(q), "community_id"))),
				"health", byDay(Store.page(Store.where("articles", a -> s(a, "kind").equals("health") && (q.p("sort_id", "0").equals("0") || eq(a, "sort_id", q.p("sort_id")))), q))));
		route("repair/charge_standard", q -> Store.page(Store.where("charge_standard", o -> eq(o, "community_id", s(community(q), "community_id"))), q));
	}

	/** Rows grouped by the day they were posted, as [{"MM-dd": [...]}, ...]. */
	static JsonArray byDay(JsonArray rows) {
		java.util.Map<String, JsonArray> days = new java.util.LinkedHashMap<>();
		for (com.google.gson.JsonElement e : rows)
			days.computeIfAbsent(s(e.getAsJsonObject(), "post_time").substring(5, 10), k -> new JsonArray()).add(e);
		JsonArray out = new JsonArray();
		for (java.util.Map.Entry<String, JsonArray> d : days.entrySet())
			out.add(obj(d.getKey(), d.getValue()));
		return out;
	}

	static JsonArray sorts(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		java.util.Set<String> seen = new java.util.HashSet<>();
		for (JsonObject r : rows)
			if (seen.add(s(r, "sort_id")))
				a.add(obj("sort_id", s(r, "sort_id"), "sort_name", s(r, "sort_name")));
		return a;
	}

	// ---- bills ---------------------------------------------------------------------------

	static void bills() {
		route("bill/bill_home", q -> {
			String room = q.p("room_id");
			double month = 0, unpaid = 0, total = 0;
			String ym = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
			for (JsonObject b : Store.where("bills", o -> s(o, "room_id").equals(room))) {
				double amt = Double.parseDouble(s(b, "amount"));
				if (s(b, "is_paid").equals("Y"))
					total += amt;
				else {
					unpaid += amt;
					if (s(b, "expire_time").startsWith(ym))
						month += amt;
				}
			}
			return obj("expire_this_month", String.format("%.2f", month), "unpaid_bill", String.format("%.2f", unpaid), "grand_total", String.format("%.2f", total));
		});
		route("bill/bill_list", q -> {
			JsonObject d = q.sub("bill");
			String room = q.p("room_id", s(d, "room_id"));
			String type = s(d, "bills_type"), paid = s(d, "is_paid"), from = s(d, "start_time"), to = s(d, "end_time");
			JsonObject r = Store.find("rooms", "room_id", room);
			if (r == null)
				throw new Fail(0, "房屋不存在");
			List<JsonObject> rows = Store.where("bills", b -> s(b, "room_id").equals(room) && (type.isEmpty() || type.equals("0") || type.equals("2") || eq(b, "bills_type", type))
					&& eq(b, "is_paid", paid) && (from.matches("0?") || s(b, "expire_time").compareTo(from) >= 0) && (to.matches("0?") || s(b, "expire_time").compareTo(to + "~") <= 0));
			JsonArray out = new JsonArray();
			for (com.google.gson.JsonElement b : Store.page(rows, q))
				out.add(bill(b.getAsJsonObject()));
			return obj("room_data", roomData(r), "bill_data", out);
		});
		route("bill/bill_detail", q -> {
			JsonObject b = Store.get("bills", "bills_id", q.p("bills_id", q.p("bill_id")), "账单不存在");
			JsonObject r = Store.find("rooms", "room_id", s(b, "room_id"));
			return obj("room_data", roomData(r), "bill_data", bill(b));
		});
		write("bill/do_invoice", q -> {
			JsonObject d = q.sub("bill");
			JsonObject b = Store.get("bills", "bills_id", s(d, "bills_id"), "账单不存在");
			d.remove("bills_id");
			b.add("invoice", d);
			return "提交成功";
		});
		write("bill/utilities_submit", q -> {
			JsonObject d = q.sub("bill");
			JsonObject r = Store.get("rooms", "room_id", s(d, "room_id"), "房屋不存在");
			String amount = s(d, "pay_amount");
			if (amount.isEmpty() || Double.parseDouble(amount) <= 0)
				throw new Fail(0, "请输入缴费金额");
			JsonArray content = new JsonArray();
			content.add(obj("cost_data", Store.now().substring(0, 7), "cost_name", "水电煤缴费(" + s(d, "bill_no") + ")", "cost_fee", amount, "expire_data", Store.now().substring(0, 10)));
			JsonObject b = obj("room_id", s(r, "room_id"), "bills_type", "3", "bill_no", "SD" + System.currentTimeMillis(), "bill_name", "水电煤缴费",
					"bill_data", Store.now().substring(0, 7), "amount", amount, "is_paid", "N", "paid_time", "", "pay_type", "", "expire_time", Store.now().substring(0, 10), "bill_content", content);
			return Store.add("bills", "bills_id", b);
		});
	}

	static JsonObject bill(JsonObject b) {
		JsonObject inv = b.has("invoice") ? b.getAsJsonObject("invoice") : obj("is_need_invoice", "N", "contacts", "", "delivery_time", "", "delivery_way", "", "invoice_title", "", "invoice_type", "", "telephone", "");
		return with(b, "invoice", inv, "bill_contents", b.get("bill_content"));
	}

	// ---- neighbourhood feed --------------------------------------------------------------

	static JsonObject member(String id) {
		JsonObject u = Store.find("users", "member_id", id);
		return obj("member_id", id, "nick_name", s(u, "nick_name"), "avatar", s(u, "avatar"), "sex", s(u, "sex"));
	}

	static JsonObject news(JsonObject n, String me) {
		String id = s(n, "news_id");
		JsonObject out = with(n, "nosee", Store.where("news_hidden", h -> s(h, "news_id").equals(id) && s(h, "member_id").equals(me)).isEmpty() ? "N" : "Y");
		JsonObject author = member(s(n, "member_id"));
		for (String k : new String[]{"nick_name", "avatar", "sex"})
			out.addProperty(k, s(author, k));
		List<JsonObject> likes = Store.where("news_likes", l -> s(l, "news_id").equals(id));
		JsonArray likeList = new JsonArray();
		boolean liked = false;
		for (JsonObject l : likes) {
			likeList.add(member(s(l, "member_id")));
			liked |= s(l, "member_id").equals(me);
		}
		JsonArray comments = new JsonArray();
		for (JsonObject c : Store.where("news_comments", c -> s(c, "news_id").equals(id))) {
			JsonObject a = member(s(c, "member_id"));
			comments.add(with(c, "nick_name", s(a, "nick_name"), "avatar", s(a, "avatar"), "sex", s(a, "sex"),
					"is_my_reply", s(c, "member_id").equals(me) ? "Y" : "N", "re_nick_name", s(Store.find("users", "member_id", s(c, "reply_member_id")), "nick_name")));
		}
		out.addProperty("likes", String.valueOf(likes.size()));
		out.addProperty("is_like", liked ? "Y" : "N");
		out.addProperty("is_me", s(n, "member_id").equals(me) ? "Y" : "N");
		out.addProperty("comments", String.valueOf(comments.size()));
		out.add("like_list", likeList);
		out.add("comment_list", comments);
		out.add("share", obj("title", "邻里圈", "content", s(n, "news_content"), "images", "", "url", "http://api.example/news/" + id));
		return out;
	}

	static void feed() {
		route("news/news_list", q -> {
			String me = me(q), type = q.p("news_type", "1");
			JsonObject c = community(q);
			List<JsonObject> rows = Store.where("news", n -> (type.equals("2") || eq(n, "community_id", s(c, "community_id")))
					&& Store.where("news_hidden", h -> s(h, "news_id").equals(s(n, "news_id")) && s(h, "member_id").equals(me)).isEmpty());
			JsonArray out = new JsonArray();
			for (com.google.gson.JsonElement n : Store.page(rows, q))
				out.add(news(n.getAsJsonObject(), me));
			return out;
		});
		route("news/my_news_list", q -> {
			String uid = q.p("uid", me(q));
			JsonObject u = Store.get("users", "member_id", uid, "用户不存在");
			java.util.Map<String, JsonArray> byDay = new java.util.LinkedHashMap<>();
			String today = Store.now().substring(0, 10);
			for (com.google.gson.JsonElement e : Store.page(Store.where("news", n -> s(n, "member_id").equals(uid)), q)) {
				String day = s(e.getAsJsonObject(), "post_time").substring(0, 10);
				String k = day.equals(today) ? "今天" : day.substring(5);
				if (!byDay.containsKey(k))
					byDay.put(k, new JsonArray());
				byDay.get(k).add(news(e.getAsJsonObject(), me(q)));
			}
			JsonArray list = new JsonArray();
			for (java.util.Map.Entry<String, JsonArray> e : byDay.entrySet())
				list.add(obj(e.getKey(), e.getValue()));
			return obj("user_info", userInfo(u), "my_news_list", list);
		});
		write("news/submit", q -> {
			JsonObject u = q.user(), d = q.sub("news");
			if (s(d, "news_content").isEmpty() && q.files.isEmpty())
				throw new Fail(0, "请输入内容");
			JsonArray images = new JsonArray(), videos = new JsonArray();
			for (java.util.Map.Entry<String, List<String>> e : q.files.entrySet())
				for (String url : e.getValue())
					if (url.endsWith(".mp4"))
						videos.add(obj("video_file", url, "video_img", "", "video_time", q.p("vv[video_time]")));
					else
						images.add(obj("images_big", url, "images_small", url, "ico_width", "300", "ico_height", "300"));
			for (com.google.gson.JsonElement v : videos)
				if (images.size() > 0)
					v.getAsJsonObject().addProperty("video_img", images.remove(0).getAsJsonObject().get("images_big").getAsString());
			d.addProperty("member_id", s(u, "member_id"));
			d.addProperty("post_time", Store.now());
			d.addProperty("type", videos.size() > 0 ? "VIDEO" : s(d, "type").isEmpty() ? "IMAGE" : s(d, "type"));
			d.add("images_json", images);
			d.add("video_json", videos);
			for (String k : new String[]{"community_id", "city_id", "property_id", "community_name", "post_location", "who_see"})
				if (!d.has(k))
					d.addProperty(k, "");
			Store.add("news", "news_id", d);
			return news(d, s(u, "member_id"));
		});
		write("news/likes", q -> {
			String me = s(q.user(), "member_id"), id = q.p("likes[news_id]", q.p("news_id"));
			Store.get("news", "news_id", id, "动态不存在");
			if (!Store.table("news_likes").removeIf(l -> s(l, "news_id").equals(id) && s(l, "member_id").equals(me))) {
				Store.table("news_likes").add(obj("news_id", id, "member_id", me));
				return "点赞成功";
			}
			return "已取消点赞";
		});
		write("news/comment", q -> {
			JsonObject d = q.sub("comm");
			Store.get("news", "news_id", s(d, "news_id"), "动态不存在");
			if (s(d, "comment").isEmpty())
				throw new Fail(0, "请输入评论内容");
			d.addProperty("member_id", s(q.user(), "member_id"));
			d.addProperty("post_time", Store.now());
			d.addProperty("is_replay", s(d, "reply_member_id").isEmpty() ? "N" : "Y");
			if (!d.has("reply_member_id"))
				d.addProperty("reply_member_id", "");
			if (!d.has("post_location"))
				d.addProperty("post_location", "");
			Store.add("news_comments", "newscom_id", d);
			return news(Store.find("news", "news_id", s(d, "news_id")), me(q)).get("comment_list");
		});
		write("news/nosee", q -> {
			Store.get("news", "news_id", q.p("news_id"), "动态不存在");
			Store.table("news_hidden").add(obj("news_id", q.p("news_id"), "member_id", s(q.user(), "member_id")));
			return "已屏蔽";
		});
		write("news/news_del", q -> {
			JsonObject n = Store.get("news", "news_id", q.p("news_id"), "动态不存在");
			if (!s(n, "member_id").equals(s(q.user(), "member_id")))
				throw new Fail(0, "只能删除自己的动态");
			Store.remove("news", "news_id", q.p("news_id"));
			Store.remove("news_comments", "news_id", q.p("news_id"));
			Store.remove("news_likes", "news_id", q.p("news_id"));
			return "删除成功";
		});
		write("news/tip", q -> {
			JsonObject d = q.sub("tip");
			d.addProperty("member_id", s(q.user(), "member_id"));
			d.addProperty("post_time", Store.now());
			Store.add("tips", "tip_id", d);
			return "举报成功，我们会尽快处理";
		});
		write("user/tip_off", q -> {
			JsonObject d = q.sub("tip");
			d.addProperty("member_id", s(q.user(), "member_id"));
			d.addProperty("post_time", Store.now());
			Store.add("tips", "tip_id", d);
			return "举报成功，我们会尽快处理";
		});
		// 系统通知 (SystemNoticeActivity): the notices of the caller's community (通知公告, articles of kind notice)
		route("news/notice", q -> {
			q.user();
			return Routes2.page(articles("notice", s(community(q), "community_id")), q, a -> obj("notice_id", s(a, "article_id"),
					"title", s(a, "article_title"), "content", s(a, "intro"), "post_time", s(a, "post_time")));
		});
	}
}
