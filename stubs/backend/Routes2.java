// Stand-in for the app's remote API server: routes of the shop, coupons, favourites, market/house posts,
// feedback, repairs, services and the wallet.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import static backend.Backend.Fail;
import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Routes.community;
import static backend.Routes.eq;
import static backend.Routes.me;
import static backend.Routes.obj;
import static backend.Routes.with;
import static backend.Store.s;

class Routes2 {
	/** fav_type -> table, id field, title field, logo field. */
	static final String[][] FAV = {{"1", "goods", "goods_id", "goods_name", "goods_thumb"}, {"2", "int_goods", "inte_goods_id", "goods_name", "goods_thumb"},
			{"3", "activities", "activity_id", "activity_title", "cover_photo"}, {"4", "merchants", "seller_id", "seller_name", "min_ico"},
			{"5", "market", "fmarket_id", "info", "avatar"}, {"6", "articles", "article_id", "article_title", "cover_photo"}, {"7", "house", "house_id", "info", "avatar"}};

	static void register() {
		shop();
		coupons();
		favs();
		posts("market", "market", "fmarket_id", "5");
		posts("house", "house", "house_id", "7");
		feedback();
		repair();
		services();
		wallet();
		misc();
	}

	/** A member as 看过我 and 新邻居 list them, seen by me. */
	static JsonObject card(String me, String id) {
		JsonObject u = Store.find("users", "member_id", id);
		return obj("member_id", id, "nick_name", s(u, "nick_name"), "avatar", s(u, "avatar"), "sex", s(u, "sex"), "birthday", s(u, "birthday"),
				"signature", s(u, "signature"), "chat_account", s(u, "chat_account"), "chat_pwd", "",
				"is_at", Store.where("ats", a -> s(a, "member_id").equals(me) && s(a, "at_member_id").equals(id)).isEmpty() ? "N" : "Y",
				"is_friend", RoutesChat.friends(me, id) ? "Y" : "N");
	}

	static JsonArray page(List<JsonObject> rows, Req q, java.util.function.Function<JsonObject, JsonObject> f) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.page(rows, q))
			out.add(f.apply(e.getAsJsonObject()));
		return out;
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The uploaded files of the call as [{file, file_ico}] (images) and the videos/voices apart. */
	static JsonArray files(Req q, String kind) {
		JsonArray a = new JsonArray();
		for (List<String> urls : q.files.values())
			for (String u : urls) {
				String t = Store.type(u);
				if (kind.equals("image") ? t.startsWith("image") : kind.equals("video") ? t.startsWith("video") : t.startsWith("audio"))
					a.add(obj("file", u, "file_ico", u, "images", u, "images_ico", u, "video", u, "video_img", "", "video_img_ico", "", "voice", u, "voice_time", q.p("voice_time[0]")));
			}
		return a;
	}

	static boolean isFav(String type, String id, String me) {
		return !Store.where("favs", f -> s(f, "fav_type").equals(type) && s(f, "favd_id").equals(id) && s(f, "member_id").equals(me)).isEmpty();
	}

	static String toggleFav(String type, String id, String me, String set) {
		String[] t = favType(type);
		JsonObject row = Store.get(t[1], t[2], id, "内容不存在");
		boolean has = isFav(type, id, me);
		if (has && !set.equals("Y")) {
			Store.table("favs").removeIf(f -> s(f, "fav_type").equals(type) && s(f, "favd_id").equals(id) && s(f, "member_id").equals(me));
			return "已取消收藏";
		}
		if (!has && !set.equals("N"))
			Store.add("favs", "fav_id", obj("member_id", me, "fav_type", type, "favd_id", id, "title", s(row, t[3]), "logo", s(row, t[4]), "post_time", Store.now()));
		return "收藏成功";
	}

	static String[] favType(String type) {
		for (String[] t : FAV)
			if (t[0].equals(type))
				return t;
		throw new Fail(0, "收藏类型错误");
	}

	// ---- shop ----------------------------------------------------------------------------

	static JsonObject goods(JsonObject g, String me) {
		JsonObject seller = Store.find("merchants", "seller_id", s(g, "seller_id"));
		return with(g, "seller_info", seller, "is_fav", isFav("1", s(g, "goods_id"), me) ? "Y" : "N",
				"share", obj("share_title", s(g, "goods_name"), "share_intro", s(g, "goods_intro"), "share_img", s(g, "goods_thumb"), "share_url", "http://api.example/goods/" + s(g, "goods_id")));
	}

	static JsonArray sortTree() {
		JsonArray a = new JsonArray();
		for (JsonObject p : Store.where("shop_sorts", o -> s(o, "parent_id").equals("0"))) {
			JsonArray next = Store.array(Store.where("shop_sorts", o -> s(o, "parent_id").equals(s(p, "se_id"))));
			a.add(with(p, "next", next));
		}
		return a;
	}

	static void shop() {
		route("shop/home", q -> {
			String cid = s(community(q), "community_id"), me = me(q);
			JsonObject tags = new JsonObject();
			String[][] names = {{"n", "全部"}, {"m", "门店"}, {"l", "楼下"}, {"h", "好店"}, {"s", "生鲜"}};
			for (String[] t : names)
				tags.add("mch_" + t[0], obj("tag_no", t[0], "tag_name", t[1],
						"mch_list", Store.array(Store.where("merchants", m -> t[0].equals("n") || s(m, "tag_no").equals(t[0])))));
			return obj("ad_list", Store.array(Store.where("ads", a -> s(a, "ad_pos").equals("shop"))),
					"merchant_list", Store.array(Store.where("merchants", m -> eq(m, "community_id", cid))),
					"guess_like", page(Store.table("goods"), q, g -> goods(g, me)), "merchant_list_bytag", tags);
		});
		route("shop/merchant", q -> {
			JsonObject m = q.sub("mch");
			String sp = s(m, "sort_parent_id"), so = s(m, "sort_id"), city = s(m, "city_id"), dist = s(m, "dist_id"), by = s(m, "ordby");
			List<JsonObject> rows = Store.where("merchants", x -> (sp.isEmpty() || sp.equals("0") || eq(x, "sort_parent_id", sp)) && (so.isEmpty() || so.equals("0") || eq(x, "sort_id", so) || eq(x, "sort_parent_id", so))
					&& (city.isEmpty() || city.equals("0") || eq(x, "city_id", city)) && (dist.isEmpty() || dist.equals("0") || eq(x, "dist_id", dist)));
			// rnd keeps the stored order; speed and distance put the nearest first, star the highest
			if (by.matches("speed|distance|star"))
				rows.sort(java.util.Comparator.comparingDouble(x -> (by.equals("star") ? -1 : 1) * num(s(x, by.equals("speed") ? "delivery_speed" : by))));
			// the cities (regions under a province) with their districts
			JsonArray region = new JsonArray();
			for (JsonObject c : Store.where("regions", r -> s(Store.find("regions", "region_id", s(r, "parent_id")), "parent_id").equals("0")))
				region.add(obj("region_id", s(c, "region_id"), "region_name", s(c, "region_name"),
						"region_next", Store.array(Store.where("regions", d -> s(d, "parent_id").equals(s(c, "region_id"))))));
			return obj("sort", sortTree(), "merchant", Store.page(rows, q), "region", region);
		});
		route("shop/product", q -> {
			String sid = q.p("seller_id"), me = me(q);
			JsonArray out = new JsonArray();
			for (JsonElement e : sortTree()) {
				JsonObject p = e.getAsJsonObject();
				JsonArray products = new JsonArray();
				for (JsonObject g : Store.where("goods", g -> s(g, "seller_id").equals(sid) && s(g, "sort_parent_id").equals(s(p, "se_id"))))
					products.add(goods(g, me));
				JsonArray next = new JsonArray();
				for (JsonElement n : p.getAsJsonArray("next"))
					next.add(obj("sort_id", s(n.getAsJsonObject(), "se_id"), "parent_id", s(p, "se_id"), "sort_name", s(n.getAsJsonObject(), "type_name")));
				if (products.size() > 0)
					out.add(obj("sort_name", s(p, "type_name"), "parent_id", s(p, "se_id"), "sort_id", Integer.parseInt(s(p, "se_id")), "next", next, "product", products));
			}
			return out;
		});
		route("shop/sort_product", q -> page(Store.where("goods", g -> eq(g, "seller_id", q.p("seller_id")) && (q.p("sort_id", "0").equals("0") || eq(g, "sort_id", q.p("sort_id")))), q, g -> goods(g, me(q))));
		route("shop/product_list", q -> page(Store.where("goods", g -> eq(g, "product_type", q.p("product_type"))), q, g -> goods(g, me(q))));
		route("shop/hot_goods_more", q -> page(Store.where("goods", g -> s(g, "is_hot").equals("Y")), q, g -> goods(g, me(q))));
		route("shop/recom", q -> page(Store.where("goods", g -> eq(g, "seller_id", q.p("seller_id")) && s(g, "is_hot").equals("Y")), q, g -> goods(g, me(q))));
		route("shop/search", q -> {
			String k = q.p("key_word");
			if (q.p("type").equals("S"))
				return Store.page(Store.where("merchants", m -> s(m, "seller_name").contains(k)), q);
			return page(Store.where("goods", g -> s(g, "goods_name").contains(k) && eq(g, "seller_id", q.p("seller_id"))), q, g -> goods(g, me(q)));
		});
		route("shop/intshop_home", q -> Store.page(Store.table("int_goods"), q));
		write("shop/sumbit_order", q -> {
			JsonObject u = q.user(), d = q.sub("stor");
			if (s(d, "order_type").equals("3"))
				return RoutesMall.exchange(q);
			String me = s(u, "member_id");
			JsonObject addr = Store.find("address", "address_id", s(d, "address_id"));
			if (s(d, "product_info").isEmpty())
				throw new Fail(0, "请选择商品");
			int integral = (int) num(s(d, "integral"));
			if (s(d, "use_integral").equals("Y") && integral > num(s(u, "integral")))
				throw new Fail(0, "积分不足");
			String payId = String.valueOf(Store.table("orders").size() + 1) + System.currentTimeMillis() % 100000;
			double total = 0;
			for (String sellerPart : s(d, "product_info").split("\\{\\}")) {
				if (sellerPart.trim().isEmpty())
					continue;
				String[] halves = sellerPart.split("@", 2);
				String[] h = halves[0].split("#", -1);
				JsonObject seller = Store.get("merchants", "seller_id", h[0], "商家不存在");
				JsonArray list = new JsonArray();
				double sum = 0;
				int nums = 0;
				for (String gs : halves.length > 1 ? halves[1].split("\\|") : new String[0]) {
					String[] g = gs.split("#", -1);
					if (g.length < 5)
						continue;
					JsonObject goods = Store.get("goods", "goods_id", g[0], "商品不存在");
					int n = (int) num(g[4]);
					if (n <= 0 || n > num(s(goods, "goods_stock")))
						throw new Fail(0, s(goods, "goods_name") + "库存不足");
					goods.addProperty("goods_stock", String.valueOf((int) num(s(goods, "goods_stock")) - n));
					goods.addProperty("sold_nums", String.valueOf((int) num(s(goods, "sold_nums")) + n));
					sum += n * num(s(goods, "vip_price"));
					nums += n;
					list.add(obj("goods_id", g[0], "goods_name", s(goods, "goods_name"), "goods_images", s(goods, "goods_thumb"), "goods_price", s(goods, "vip_price"), "goods_num", String.valueOf(n)));
				}
				double courier = h.length > 5 ? num(h[5]) : 0, discount = h.length > 11 ? num(h[11]) : 0;
				if (h.length > 4 && !h[4].equals("0") && !h[4].isEmpty())
					for (JsonObject c : Store.where("my_coupons", c -> s(c, "mcoupon_id").equals(h[4]) && s(c, "member_id").equals(me)))
						c.addProperty("is_used", "Y");
				double price = Math.max(0, sum + courier - discount);
				total += price;
				JsonObject o = obj("order_id", payId, "member_id", me, "seller_id", h[0], "order_no", "SO" + System.currentTimeMillis(), "order_status", "已下单",
						"pay_status", "N", "post_time", Store.now(), "deliver_method", h.length > 2 ? h[2] : "", "pay_method", h.length > 1 ? h[1] : "在线支付",
						"is_invoice", "N", "invoice_title", "", "invoice_content", "", "courier_fee", money(courier), "discount_fee", money(discount),
						"total_price", money(price), "use_integral", s(d, "use_integral"), "integral", String.valueOf(integral), "express_company", "", "express_no", "",
						"remarks", h.length > 9 ? h[9] : "", "seller_info", obj("seller_name", s(seller, "seller_name"), "welcomes", "欢迎光临", "kefu_josn", new JsonArray()),
						"address_info", addr == null ? obj() : addr, "product_info", obj("total_nums", nums, "product_list", list),
						"share_coupon", obj("share_title", "", "share_intro", "", "share_img", "", "share_url", ""));
				Store.add("orders", "gorder_id", o);
			}
			if (s(d, "use_integral").equals("Y"))
				u.addProperty("integral", String.valueOf((int) num(s(u, "integral")) - integral));
			total = Math.max(0, total - integral / 1000.0);
			return obj("total_price", money(total), "order_id", payId);
		});
		route("shop/order_info", q -> order(q));
		write("shop/refund_submit", q -> {
			JsonObject d = q.sub("ref");
			JsonObject o = Store.get("orders", "gorder_id", s(d, "order_id"), "订单不存在");
			o.addProperty("order_status", "退款中");
			o.add("refund_info", with(d, "images", files(q, "image"), "post_time", Store.now()));
			return "申请已提交，请等待商家处理";
		});
		route("shop/goods_comment_list", q -> Store.page(Store.where("goods_comments", c -> eq(c, "goods_id", q.p("goods_id"))), q));
		route("sign/info", q -> obj("total_integral", s(q.user(), "integral"), "tody_is_sign", "N"));
	}

	static JsonObject order(Req q) {
		String id = q.p("gorder_id", q.p("order_id"));
		JsonObject o = Store.find("orders", "gorder_id", id);
		if (o == null)
			o = Store.find("orders", "order_id", id);
		if (o == null || !s(o, "member_id").equals(s(q.user(), "member_id")))
			throw new Fail(0, "订单不存在");
		return o;
	}

	static String setStatus(JsonObject o, String from, String to) {
		if (!s(o, "order_status").equals(from))
			throw new Fail(0, "订单状态为" + s(o, "order_status") + "，不能操作");
		o.addProperty("order_status", to);
		return "操作成功";
	}

	// ---- coupons -------------------------------------------------------------------------

	static void coupons() {
		route("coupon/coupon_list", q -> {
			String me = s(q.user(), "member_id"), sid = q.p("seller_id");
			return Store.page(Store.where("my_coupons", c -> s(c, "member_id").equals(me) && (sid.isEmpty() || sid.equals("0") || eq(c, "seller_id", sid)) && (!q.p("type").equals("U") || s(c, "is_used").equals("N"))), q);
		});
		write("coupon/use_my_coupon", q -> {
			JsonObject c = Store.get("my_coupons", "mcoupon_id", q.p("mcoupon_id"), "优惠券不存在");
			c.addProperty("is_used", q.p("is_used", "P"));
			return "操作成功";
		});
		write("coupon/coupon_del", q -> {
			String me = s(q.user(), "member_id");
			if (!Store.table("my_coupons").removeIf(c -> s(c, "mcoupon_id").equals(q.p("coupon_id", q.p("mcoupon_id"))) && s(c, "member_id").equals(me)))
				throw new Fail(0, "优惠券不存在");
			return "删除成功";
		});
	}

	// ---- favourites ----------------------------------------------------------------------

	static void favs() {
		route("user/fav_list", q -> Store.page(Store.where("favs", f -> s(f, "member_id").equals(s(q.user(), "member_id")) && eq(f, "fav_type", q.p("fav_type"))), q));
		write("user/fav_del", q -> {
			String me = s(q.user(), "member_id");
			if (!Store.table("favs").removeIf(f -> s(f, "fav_id").equals(q.p("fav_id")) && s(f, "member_id").equals(me)))
				throw new Fail(0, "收藏不存在");
			return "已取消收藏";
		});
	}

	// ---- posts: flea market, houses (list / info / do / del / fav) ---------------------------

	static void posts(String ctl, String table, String key, String favType) {
		java.util.function.BiFunction<JsonObject, Req, JsonObject> view = (o, q) -> {
			JsonObject a = Routes.member(s(o, "member_id"));
			return with(o, "is_fav", isFav(favType, s(o, key), me(q)) ? "Y" : "N", "is_me", s(o, "member_id").equals(me(q)) ? "Y" : "N",
					"nick_name", s(a, "nick_name"), "avatar", s(a, "avatar"), "sex", s(a, "sex"));
		};
		route(ctl + "/" + ctl + "_list", q -> {
			JsonObject d = q.sub("subd");
			String type = s(d, "type"), cid = q.p("community_id", s(d, "community_id"));
			Predicate<JsonObject> p = o -> (type.isEmpty() || type.equals("A") || eq(o, "type", type)) && (cid.isEmpty() || eq(o, "community_id", cid))
					&& (!q.p("is_me").equals("Y") || s(o, "member_id").equals(me(q)));
			return page(Store.where(table, p), q, o -> view.apply(o, q));
		});
		route(ctl + "/" + ctl + "_info", q -> view.apply(Store.get(table, key, q.p(key), "信息不存在或已删除"), q));
		write(ctl + "/" + ctl + "_do", q -> {
			JsonObject u = q.user(), d = q.sub("subd");
			String id = s(d, key);
			d.remove(key);
			JsonArray images = files(q, "image");
			if (id.isEmpty() || id.equals("0")) {
				if (s(d, "info").isEmpty() && s(d, "activity_title").isEmpty())
					throw new Fail(0, "请填写内容");
				JsonObject c = community(q);
				d.addProperty("member_id", s(u, "member_id"));
				d.addProperty("community_name", s(Store.find("communities", "community_id", s(d, "community_id").isEmpty() ? s(c, "community_id") : s(d, "community_id")), "community_name"));
				if (!d.has("community_id"))
					d.addProperty("community_id", s(c, "community_id"));
				d.addProperty("post_time", Store.now());
				d.add("images_json", images);
				Store.add(table, key, d);
				// the edit screens toast return_data, so it is a message rather than the id
				return "发布成功";
			}
			JsonObject o = Store.get(table, key, id, "信息不存在");
			if (!s(o, "member_id").equals(s(u, "member_id")))
				throw new Fail(0, "只能修改自己发布的信息");
			for (java.util.Map.Entry<String, JsonElement> e : d.entrySet())
				o.add(e.getKey(), e.getValue());
			if (images.size() > 0)
				o.add("images_json", images);
			return "修改成功";
		});
		write(ctl + "/" + ctl + "_del", q -> {
			JsonObject o = Store.get(table, key, q.p(key, q.p("subd[" + key + "]")), "信息不存在");
			if (!s(o, "member_id").equals(s(q.user(), "member_id")))
				throw new Fail(0, "只能删除自己发布的信息");
			Store.table(table).remove(o);
			return "删除成功";
		});
		write(ctl + "/" + ctl + "_fav", q -> toggleFav(favType, q.p(key, q.p("subd[" + key + "]")), s(q.user(), "member_id"), ""));
	}

	// ---- feedback (complaints, praise, consulting) ---------------------------------------

	static void feedback() {
		java.util.function.Function<Req, JsonObject> add = q -> {
			JsonObject u = q.user(), d = q.sub("feedback");
			if (s(d, "content").isEmpty() && q.files.isEmpty())
				throw new Fail(0, "请填写内容");
			d.addProperty("member_id", s(u, "member_id"));
			d.addProperty("post_time", Store.now());
			d.addProperty("state", "未处理");
			d.addProperty("is_reply", "N");
			d.addProperty("reply_content", "");
			d.addProperty("reply_time", "");
			d.add("reply_images", new JsonArray());
			d.add("images_json", files(q, "image"));
			d.add("ivv_json", obj("images", files(q, "image"), "voice", files(q, "audio"), "video", files(q, "video")));
			d.add("feedback_history", new JsonArray());
			d.add("user_info", obj("avatar", s(u, "avatar")));
			JsonObject room = Store.find("rooms", "room_id", s(d, "room_id"));
			d.addProperty("room_info", s(room, "room_address"));
			d.addProperty("contact_uname", s(d, "contact"));
			// the feedback lists read every field of a row with getString
			for (String field : new String[]{"post_ip", "is_anonymous", "contact", "room_id", "type"})
				if (!d.has(field))
					d.addProperty(field, field.equals("is_anonymous") ? "N" : "");
			Store.add("feedbacks", "feedback_id", d);
			return d;
		};
		write("feedback/feedback", q -> {
			add.apply(q);
			return "提交成功";
		});
		write("feedback/submit_feedback", q -> {
			add.apply(q).add("ivv_json", RoutesRepair.ivv(q));
			return "提交成功";
		});
		route("feedback/feedback_home", q -> {
			JsonObject p = Store.find("properties", "property_id", s(community(q), "property_id"));
			JsonArray tel = new JsonArray();
			tel.add(obj("complaint_call", s(p, "property_telephone"), "complaint_agency", s(p, "property_short_name")));
			JsonArray other = new JsonArray();
			other.add(obj("complaint_call", "12345", "complaint_agency", "市民服务热线"));
			return obj("tel_contacts", tel, "other_contacts", other);
		});
		route("feedback/feedback_list", q -> {
			String me = s(q.user(), "member_id"), room = q.p("room_id"), type = q.p("feed_type");
			JsonObject r = Store.find("rooms", "room_id", room);
			return obj("room_data", r == null ? obj() : Routes.roomData(r),
					"feedback_list", Store.page(Store.where("feedbacks", f -> s(f, "member_id").equals(me) && eq(f, "type", type)), q));
		});
		route("feedback/get_feedback_list", q -> {
			String me = s(q.user(), "member_id"), st = q.p("state");
			return Store.page(Store.where("feedbacks", f -> s(f, "member_id").equals(me) && eq(f, "state", st)), q);
		});
		route("feedback/get_feedback_info", q -> mine(q, "feedbacks", "feedback_id", q.p("feedback_id")));
		write("feedback/feedback_del", q -> {
			Store.table("feedbacks").remove(mine(q, "feedbacks", "feedback_id", q.p("feedback_id")));
			return "删除成功";
		});
	}

	static JsonObject mine(Req q, String table, String key, String id) {
		JsonObject o = Store.find(table, key, id);
		if (o == null || !s(o, "member_id").equals(s(q.user(), "member_id")))
			throw new Fail(0, "记录不存在");
		return o;
	}

	// ---- repairs -------------------------------------------------------------------------

	static void repair() {
		write("repair/do_repair", q -> {
			JsonObject u = q.user(), d = q.sub("repair");
			if (s(d, "description").isEmpty() && q.files.isEmpty())
				throw new Fail(0, "请描述报修内容");
			JsonObject room = Store.find("rooms", "room_id", s(d, "room_id"));
			JsonObject c = Store.find("communities", "community_id", s(room, "community_id"));
			d.addProperty("member_id", s(u, "member_id"));
			d.addProperty("post_time", Store.now());
			// a new order is 未处理, the label the repair list (PraseAdapter2) and TouSuFragment use
			d.addProperty("repair_status", "未处理");
			d.addProperty("repair_no", "BX" + System.currentTimeMillis());
			d.addProperty("is_paid", "N");
			for (String k : new String[]{"paid_time", "pay_type", "paid_fee", "cancel_reason", "repair_qrcode"})
				d.addProperty(k, "");
			// repair_detail's reader takes each of these with getString, also before the master has come
			for (String k : new String[]{"serving_time", "description", "name", "contact"})
				if (!d.has(k))
					d.addProperty(k, "");
			d.add("user_info", obj("avatar", s(u, "avatar"), "nick_name", s(u, "nick_name")));
			// the media named by Futil.xutilsFiles' fields
			d.add("ivv_json", RoutesRepair.ivv(q));
			JsonObject rd = new JsonObject();
			for (String k : RoutesRepair.REPAIRD)
				rd.addProperty(k, "");
			d.add("repaird", rd);
			d.add("room_info", obj("city_name", s(c, "city_name"), "owner_name", s(room, "owner_name"), "room_address", s(room, "room_address"),
					"community_name", s(c, "community_name"), "room_id", s(room, "room_id")));
			String id = Store.add("repairs", "repair_id", d);
			return obj("repair_id", id, "repair_no", s(d, "repair_no"));
		});
		route("repair/repair_detail", q -> {
			JsonObject r = Store.get("repairs", "repair_id", q.p("repair_id"), "报修单不存在");
			return with(r, "is_me", s(r, "member_id").equals(me(q)) ? "Y" : "N");
		});
		write("repair/repair_acceptance", q -> {
			JsonObject d = q.sub("accrepair");
			JsonObject r = mine(q, "repairs", "repair_id", s(d, "repair_id"));
			if (!s(r, "repair_status").equals("已处理"))
				throw new Fail(0, "维修尚未完成，不能验收");
			r.addProperty("repair_status", "已完成");
			r.add("acceptance", with(d, "acceptance_id", s(r, "repair_id"), "accrepair_status", "已验收", "images_json", files(q, "image"), "post_time", Store.now(), "reply_content", "", "reply_time", "",
					"stars", q.p("accrepair[stars]")));
			return obj("repair_id", s(r, "repair_id"), "repair_no", s(r, "repair_no"));
		});
		route("repair/QRC_location", q -> obj("address", s(Store.find("rooms", "room_id", "1"), "room_address"), "location_no", q.p("location_no")));
	}

	// ---- household services, water, errands ----------------------------------------------

	static void services() {
		route("service/housekeeping_home", q -> obj("comm_sort", Store.array(Store.table("service_sorts")),
				"order_type", Store.array(java.util.Arrays.asList(obj("type", "I", "name", "智能排序"), obj("type", "P", "name", "价格最低"))),
				"dist_list", Store.array(java.util.Collections.singletonList(obj("region_id", "1", "region_name", "南山区"))),
				"hsmch", Store.array(Store.table("service_merchants")), "rec_sort", Store.array(Store.table("service_sorts")),
				"home_adv", Store.array(Store.where("ads", a -> s(a, "ad_pos").equals("home")))));
		route("service/housekeeping_query", q -> Store.page(Store.where("service_merchants", m ->
				q.p("sort_id", "0").equals("0") || !Store.where("services", x -> s(x, "mch_id").equals(s(m, "mch_id")) && eq(x, "sort_id", q.p("sort_id"))).isEmpty()), q));
		route("service/homemaking_more", q -> {
			JsonArray out = new JsonArray();
			for (JsonObject so : Store.table("service_sorts"))
				out.add(with(so, "service_list", Store.array(Store.where("services", x -> s(x, "sort_id").equals(s(so, "sort_id"))))));
			return out;
		});
		write("service/submit_service_order2", Routes2::serviceOrder);
		write("servicing/submit_service_order2", Routes2::serviceOrder);
		route("servicing/service_order_list2", q -> Store.page(Store.where("service_orders", o -> s(o, "member_id").equals(s(q.user(), "member_id"))
				&& (q.p("order_type").isEmpty() || eq(o, "status", q.p("order_type")))), q));
		Backend.Route oinfo = q -> mine(q, "service_orders", "hservice_id", q.p("hservice_id"));
		route("service/get_service_order_info", oinfo);
		route("servicing/get_service_order_info", oinfo);
		write("service/cancel_service", q -> {
			JsonObject o = mine(q, "service_orders", "hservice_id", q.p("hservice_id"));
			o.addProperty("status", "已取消");
			return "取消成功";
		});
		write("service/del_service", q -> {
			Store.table("service_orders").remove(mine(q, "service_orders", "hservice_id", q.p("hservice_id")));
			return "删除成功";
		});
		route("service/water_list", q -> page(Store.where("services", x -> s(x, "service_type").equals("W")), q,
				x -> with(x, "buy_much", "0", "get_much", "0")));
		route("legwork/legwork_item", q -> Store.array(Store.table("legwork_items")));
		write("legwork/legwork_del", q -> {
			Store.table("legworks").remove(mine(q, "legworks", "legwork_id", q.p("legwork_id")));
			return "删除成功";
		});
	}

	/** A housekeeping or repair service booked: unpaid until the payment. */
	static Object serviceOrder(Req q) {
		JsonObject u = q.user(), d = q.sub("sso");
		JsonObject sv = Store.get("services", "service_id", s(d, "service_id"), "服务不存在");
		if (s(d, "contacts").isEmpty() || s(d, "tel").isEmpty())
			throw new Fail(0, "请填写联系人和电话");
		String fee = money(num(s(sv, "service_price")) * Math.max(1, num(s(d, "nums"))));
		d.addProperty("member_id", s(u, "member_id"));
		d.addProperty("service_name", s(sv, "service_name"));
		d.addProperty("total_fee", fee);
		d.addProperty("status", "待付款");
		d.addProperty("post_time", Store.now());
		d.addProperty("order_no", "HS" + System.currentTimeMillis());
		d.add("update_time", Store.array(java.util.Collections.singletonList(obj("info", "订单已提交", "post_time", Store.now()))));
		String id = Store.add("service_orders", "hservice_id", d);
		return obj("total_fee", fee, "hservice_order_id", id);
	}

	// ---- wallet, bank cards, points -------------------------------------------------------

	static void wallet() {
		route("user/balance", q -> {
			JsonObject u = q.user();
			return obj("account_balance", s(u, "balance"), "total_income", "0.00", "today_income", "0.00", "can_cash", s(u, "balance"),
					"frozen_cash", "0.00", "total_cash", "0.00", "remarks", "提现1-3个工作日到账");
		});
		route("user/account_history", q -> Store.page(Store.where("account_history", a -> s(a, "member_id").equals(s(q.user(), "member_id"))), q));
		route("user/bank_list", q -> Store.array(Store.where("banks", b -> s(b, "member_id").equals(s(q.user(), "member_id")))));
		write("user/bank_sumbit", q -> {
			JsonObject d = q.sub("subd");
			if (s(d, "bank_no").isEmpty() || s(d, "true_name").isEmpty())
				throw new Fail(0, "请填写完整的银行卡信息");
			d.addProperty("member_id", s(q.user(), "member_id"));
			Store.add("banks", "bank_id", d);
			return "添加成功";
		});
		write("user/bank_edit", q -> {
			JsonObject b = mine(q, "banks", "bank_id", q.p("bank_id"));
			for (java.util.Map.Entry<String, JsonElement> e : q.sub("subd").entrySet())
				b.add(e.getKey(), e.getValue());
			return "修改成功";
		});
		write("user/bank_del", q -> {
			Store.table("banks").remove(mine(q, "banks", "bank_id", q.p("bank_id")));
			return "删除成功";
		});
		write("user/to_cash", q -> {
			JsonObject u = q.user(), d = q.sub("subd");
			mine(q, "banks", "bank_id", s(d, "bank_id"));
			Routes.checkCode(s(d, "phone").isEmpty() ? s(u, "mobile_phone") : s(d, "phone"), s(d, "phone_pin"));
			double fee = num(s(d, "cash_fee")) + num(s(d, "counter_fee")), bal = num(s(u, "balance"));
			if (fee <= 0 || fee > bal)
				throw new Fail(0, "提现金额不正确");
			u.addProperty("balance", money(bal - fee));
			Store.add("account_history", "history_id", obj("member_id", s(u, "member_id"), "post_time", Store.now(), "account_name", "提现", "ac_type", "O", "fee", money(fee), "remarks", s(d, "remarks")));
			return "提现申请已提交";
		});
		route("integral/integral_history", q -> Store.page(Store.where("integral_history", a -> s(a, "member_id").equals(s(q.user(), "member_id"))), q));
		route("pay/recharge_history", q -> Store.page(Store.where("recharges", a -> s(a, "member_id").equals(s(q.user(), "member_id"))), q));
		route("user/home", q -> obj("rank", "普通会员", "member_reward", "", "member_level", Store.array(java.util.Arrays.asList(obj("name", "普通会员", "fee", "0"), obj("name", "黄金会员", "fee", "99")))));
		route("gova/gova_home", q -> obj("adv_list", Store.array(Store.where("ads", a -> s(a, "ad_pos").equals("home"))),
				"gov_news_data", Store.array(Routes.articles("gova", s(community(q), "community_id"))), "sort_data", Store.array(Store.table("gova_sorts"))));
		route("parking/get_car_state", q -> Store.array(Store.where("cars", c -> s(c, "member_id").equals(s(q.user(), "member_id")))));
		route("parking/get_my_cars", q -> Store.array(Store.where("cars", c -> s(c, "member_id").equals(s(q.user(), "member_id")))));
	}

	// ---- messages, friends, express, keys and the rest --------------------------------------

	static void misc() {
		write("user/feedback", q -> {
			// feedback[...] of type 7, stored as a feedback row, which YiJianFanKuiActivity lists
			Backend.ROUTES.get("feedback/feedback").run(q);
			return "感谢您的反馈";
		});
		route("article/help", q -> Store.page(Routes.articles("help", ""), q));
		route("article/article_detail", q -> Store.get("articles", "article_id", q.p("article_id"), "文章不存在"));
		// the categories, and a category's news grouped by day ("0": all)
		route("gova/gova_more", q -> {
			List<JsonObject> news = Routes.articles("gova", s(community(q), "community_id"));
			news.removeIf(a -> !q.p("sort_id", "0").equals("0") && !eq(a, "sort_id", q.p("sort_id")));
			return obj("sort", Store.array(Store.table("gova_sorts")), "gova_news_data", Routes.byDay(Store.page(news, q)));
		});
		// 新邻居 (NewLinActivity): the other members of the caller's community, the latest to join first
		route("user/new_friends", q -> {
			String me = s(q.user(), "member_id"), cid = s(Routes.community(q), "community_id");
			List<JsonObject> rows = Store.where("my_community", m -> s(m, "community_id").equals(cid) && !s(m, "member_id").equals(me));
			rows.sort((a, b) -> Long.compare(Long.parseLong(s(b, "mycommunity_id")), Long.parseLong(s(a, "mycommunity_id"))));
			java.util.Set<String> seen = new java.util.HashSet<>();
			rows.removeIf(m -> !seen.add(s(m, "member_id")));
			return page(rows, q, m -> card(me, s(m, "member_id")));
		});
		// 看过我 (LookMeActivity): who opened the caller's page (user/get_user_info records it), the latest visit first
		route("user/seen_me", q -> page(Store.where("visits", v -> s(v, "member_id").equals(s(q.user(), "member_id"))), q, v -> card(s(v, "member_id"), s(v, "visitor_id"))));
		route("express/accept_list", q -> Store.page(Store.where("express", e -> s(e, "member_id").equals(s(q.user(), "member_id")) && eq(e, "is_sign", q.p("is_sign"))), q));
		write("express/delivery_send", q -> {
			JsonObject d = q.sub("ds");
			d.addProperty("member_id", s(q.user(), "member_id"));
			d.addProperty("status", "待接单");
			d.addProperty("post_time", Store.now());
			d.addProperty("order_no", "KD" + System.currentTimeMillis());
			d.addProperty("update_time", Store.now());
			d.addProperty("express_fee", "0.00");
			return Store.add("express_orders", "exservice_id", d);
		});
		route("express/dsservice_list", q -> Store.page(Store.where("express_orders", e -> s(e, "member_id").equals(s(q.user(), "member_id"))), q));
		write("express/cancel_dsservice", q -> {
			JsonObject e = mine(q, "express_orders", "exservice_id", q.p("eo[exservice_id]"));
			e.addProperty("status", q.p("eo[status]", "已取消"));
			return "取消成功";
		});
		write("sde/sdkey_submit", q -> {
			JsonObject d = q.sub("subd");
			d.addProperty("member_id", s(q.user(), "member_id"));
			d.addProperty("post_time", Store.now());
			d.addProperty("status", "待审核");
			Store.add("key_applies", "apply_id", d);
			return "申请已提交";
		});
		// 扫一扫 (MipcaActivityCapture): SD the caller's key to that door device, V a visitor pass by its code, R a repair order
		write("qrc/auto_qrc", q -> {
			String me = s(q.user(), "member_id"), type = q.p("subd[qr_type]"), code = q.p("subd[qr_code]");
			if (type.equals("SD")) {
				List<JsonObject> keys = Store.where("door_keys", k -> s(k, "member_id").equals(me) && s(k, "device_sncode").equals(code));
				if (keys.isEmpty())
					throw new Fail(0, "没有该门的钥匙");
				return keys.get(0);
			}
			if (type.equals("V")) {
				JsonObject v = Store.get("visitors", "pass_code", code, "通行码无效");
				if (s(v, "ex_date").compareTo(java.time.LocalDate.now().toString()) < 0)
					throw new Fail(0, "通行码已过期");
				return v;
			}
			if (type.equals("R")) {
				JsonObject r = Store.get("repairs", "repair_id", code, "报修单不存在");
				JsonObject out = with(r);
				for (String k : new String[]{"paid_time", "sort_class", "parent_class", "serving_time", "repair_time", "pay_type", "description", "paid_fee",
						"room_id", "is_paid", "cancel_reason", "repair_qrcode"})
					if (!out.has(k))
						out.addProperty(k, "");
				return out;
			}
			throw new Fail(0, "无法识别的二维码");
		});
	}
}
