// Stand-in for the app's remote API server: the service merchants' category/service lists and shop page,
// the convenience-service grid,
// and the mall's goods detail, coupon detail and the order statuses the order rows read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Routes.obj;
import static backend.Routes.with;
import static backend.Store.s;

class RoutesMall {

	static void register() {
		seed();
		Backend.Route sorts = q -> {
			String mch = q.p("mch_id");
			List<JsonObject> mine = Store.where("services", x -> s(x, "mch_id").equals(mch));
			JsonArray list = new JsonArray();
			for (JsonObject so : Store.where("service_sorts", o -> s(o, "parent_id").isEmpty() || s(o, "parent_id").equals("0")))
				list.add(obj("sort_id", s(so, "sort_id"), "sort_name", s(so, "sort_name"),
						"next_sort", Store.array(Store.where("service_sorts", o -> s(o, "parent_id").equals(s(so, "sort_id"))))));
			return obj("hsservice_sort_list", list, "hsservice_goods_list", Store.array(mine));
		};
		route("service/get_hsservice_list", sorts);
		route("servicing/get_rservice_list", sorts);
		Backend.Route goods = q -> {
			String mch = q.p("mch_id"), parent = q.p("parent_id", "0"), sort = q.p("sort_id", "0");
			List<JsonObject> rows = Store.where("services", x -> s(x, "mch_id").equals(mch)
					&& (!sort.equals("0") ? s(x, "sort_id").equals(sort)
					: parent.equals("0") || s(x, "sort_id").equals(parent) || s(Store.find("service_sorts", "sort_id", s(x, "sort_id")), "parent_id").equals(parent)));
			if (rows.isEmpty())
				throw new Backend.Fail(0, "暂无服务");
			return Store.page(rows, q);
		};
		route("service/get_hsservice_goods_byid", goods);
		route("servicing/get_rservice_goods_byid", goods);
		Backend.Route shop = q -> {
			JsonObject m = Store.get("service_merchants", "mch_id", q.p("mch_id"), "商家不存在");
			JsonObject o = with(m, "service_comment", Store.array(Store.where("service_comments", c -> s(c, "mch_id").equals(s(m, "mch_id")))));
			for (String k : new String[]{"mid_ico", "min_ico", "business_hours", "intro", "discount_notice"})
				o.addProperty(k, s(m, k));
			return o;
		};
		route("service/get_hsmch_info", shop);
		route("servicing/get_mch_info", shop);
		mall();
		orders();
		coupons();
		ranking();
		favs();
	}

	/** The mall's goods detail, a coupon's detail and a store that asks for a password. */
	static void mall() {
		if (Store.find("merchants", "seller_id", "3") == null)
			Store.table("merchants").add(with(Store.find("merchants", "seller_id", "2"), "seller_id", "3", "seller_name", "会员甜品屋",
					"tag_no", "h", "access_mode", "PWD", "access_password", "8888"));
		// the goods beans read goods_img_json as a list of image addresses
		for (String t : new String[]{"goods", "int_goods"})
			for (JsonObject g : Store.table(t))
				if (g.has("goods_img_json")) {
					JsonArray urls = new JsonArray();
					for (JsonElement e : g.getAsJsonArray("goods_img_json"))
						urls.add(e.isJsonObject() ? s(e.getAsJsonObject(), "file") : e.getAsString());
					g.add("goods_img_json", urls);
				}
		route("shop/goods_detail", q -> {
			JsonObject g = Store.get("goods", "goods_id", q.p("goods_id"), "商品不存在");
			return with(Routes2.goods(g, Routes.me(q)), "see_see", Store.array(Store.where("goods", x -> s(x, "seller_id").equals(s(g, "seller_id")) && x != g)),
					"guess_like", Store.array(Store.where("goods", x -> s(x, "is_hot").equals("Y") && x != g)));
		});
		// 加盟 (Join): an agent application for a district of the region table, with its contact and message
		write("user/agent_application", q -> {
			JsonObject d = q.sub("agent");
			if (Store.find("regions", "region_id", s(d, "district_id")) == null)
				throw new Backend.Fail(0, "请选择您所在的位置");
			Store.add("agent_applications", "agent_id", with(d, "member_id", s(q.user(), "member_id"), "post_time", Store.now()));
			return "提交成功";
		});
		route("coupon/coupon_info", q -> {
			JsonObject c = Store.get("my_coupons", "mcoupon_id", q.p("mcoupon_id"), "优惠券不存在");
			if (!s(c, "member_id").equals(s(q.user(), "member_id")))
				throw new Backend.Fail(0, "优惠券不存在");
			return with(c, "guess_like", Store.array(Store.where("goods", g -> s(c, "seller_id").equals("0") || s(g, "seller_id").equals(s(c, "seller_id")))));
		});
	}

	/** Coupons near the user with how many are issued and whether the caller holds one; claiming stops at the count. */
	static void coupons() {
		java.util.function.Function<JsonObject, Integer> issued = c -> Store.where("my_coupons", m -> s(m, "coupon_id").equals(s(c, "coupon_id"))).size();
		route("coupon/coupon_list3", q -> {
			String me = Routes.me(q), sid = q.p("seller_id");
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.page(Store.where("coupons", c -> sid.isEmpty() || sid.equals("0") || s(c, "seller_id").equals(sid)), q)) {
				JsonObject c = e.getAsJsonObject();
				out.add(with(c, "nums", s(c, "nums").isEmpty() ? "100" : s(c, "nums"), "issued_nums", String.valueOf(issued.apply(c)),
						"min_ico", s(Store.find("merchants", "seller_id", s(c, "seller_id")), "min_ico"),
						"is_get", Store.where("my_coupons", m -> s(m, "coupon_id").equals(s(c, "coupon_id")) && s(m, "member_id").equals(me)).isEmpty() ? "N" : "Y"));
			}
			return out;
		});
		write("coupon/coupon_get", q -> {
			String me = s(q.user(), "member_id");
			JsonObject c = Store.get("coupons", "coupon_id", q.p("coupon_id"), "优惠券不存在");
			if (issued.apply(c) >= Integer.parseInt(s(c, "nums").isEmpty() ? "100" : s(c, "nums")))
				throw new Backend.Fail(0, "优惠券已发光了");
			if (!Store.where("my_coupons", m -> s(m, "coupon_id").equals(s(c, "coupon_id")) && s(m, "member_id").equals(me)).isEmpty())
				throw new Backend.Fail(0, "您已领取过该优惠券");
			Store.add("my_coupons", "mcoupon_id", with(c, "member_id", me, "city_name", "", "collar_time", Store.now().substring(0, 10), "is_expires", "N", "is_used", "N"));
			return "领取成功";
		});
	}

	/** Members by points, highest first, and the caller's place among them. */
	static void ranking() {
		route("integral/integral_ranking", q -> {
			List<JsonObject> users = new java.util.ArrayList<>(Store.table("users"));
			users.sort((a, b) -> Integer.parseInt(s(b, "integral").isEmpty() ? "0" : s(b, "integral")) - Integer.parseInt(s(a, "integral").isEmpty() ? "0" : s(a, "integral")));
			JsonObject u = q.user();
			JsonArray top = new JsonArray();
			for (JsonObject x : users.subList(0, Math.min(20, users.size())))
				top.add(obj("member_id", s(x, "member_id"), "nick_name", s(x, "nick_name"), "avatar", s(x, "avatar"), "sex", s(x, "sex"), "integral", s(x, "integral")));
			return obj("my_integral", obj("tody_integral", "0", "consecutive_days", 0, "tomorrow_integral", "0", "total_integral", s(u, "integral"),
					"integral_ranking", String.valueOf(users.indexOf(u) + 1), "next_level", ""), "integral_ranking", top);
		});
	}

	/** Favourites of the collection screens' kinds 1 (a store) and 2 (goods); other kinds as before. */
	static void favs() {
		write("shop/do_fav", q -> {
			String type = q.p("fav[fav_type]", "1"), me = s(q.user(), "member_id");
			if (!type.equals("1") && !type.equals("2"))
				return Routes2.toggleFav(type, q.p("fav[favd_id]", q.p("goods_id")), me, q.p("fav[set_type]"));
			String id = q.p("fav[favd_id]", q.p(type.equals("1") ? "seller_id" : "goods_id"));
			JsonObject row = type.equals("1") ? Store.get("merchants", "seller_id", id, "商家不存在") : Store.get("goods", "goods_id", id, "商品不存在");
			boolean has = Store.table("favs").removeIf(f -> s(f, "fav_type").equals(type) && s(f, "favd_id").equals(id) && s(f, "member_id").equals(me));
			if (has && !q.p("fav[set_type]").equals("Y") || q.p("fav[set_type]").equals("N"))
				return "已取消收藏";
			Store.add("favs", "fav_id", obj("member_id", me, "fav_type", type, "favd_id", id, "title", s(row, type.equals("1") ? "seller_name" : "goods_name"),
					"logo", s(row, type.equals("1") ? "min_ico" : "goods_thumb"), "post_time", Store.now()));
			return "收藏成功";
		});
	}

	/** The order list's tabs and the statuses (as the order rows show them) each holds. */
	static final String[][] TABS = {{"待付款", "已下单"}, {"待发货", "已支付"}, {"待收货", "已发货"}, {"待评价", "已签收|待评价"},
			{"已完成", "已完成"}, {"已取消", "已取消"}, {"退款售后", "退款中|拒绝退单|已退单|已换货"}};

	/** Shop orders with the statuses the order rows read (已下单, 已支付, 已发货, 待评价 ...). */
	static void orders() {
		route("shop/order_list", q -> {
			String me = s(q.user(), "member_id"), t = q.p("order_type");
			String states = t;
			for (String[] tab : TABS)
				if (tab[0].equals(t))
					states = tab[1];
			String st = states;
			return Store.page(Store.where("orders", o -> s(o, "member_id").equals(me) && (t.isEmpty() || t.equals("全部") || s(o, "order_status").matches(st))), q);
		});
		route("shop/order_list2", q -> {
			String me = s(q.user(), "member_id"), t = q.p("order_type");
			String st = t.equals("待收货") ? "已支付|已发货" : t.equals("待评价") ? "已签收|待评价" : t;
			return Store.page(Store.where("orders", o -> s(o, "member_id").equals(me) && s(o, "order_type").equals("3") && (t.isEmpty() || s(o, "order_status").matches(st))), q);
		});
		write("shop/cancel_order", q -> Routes2.setStatus(Routes2.order(q), "已下单", "已取消"));
		write("shop/confirm_order", q -> Routes2.setStatus(Routes2.order(q), "已发货", "待评价"));
		write("shop/del_order", q -> {
			JsonObject o = Routes2.order(q);
			if (!s(o, "order_status").matches("已取消|已完成|已退单|已换货|拒绝退单"))
				throw new Backend.Fail(0, "该订单不能删除");
			Store.table("orders").remove(o);
			return "删除成功";
		});
		// the review screen sends gorder_id and subd[i][goods_id|seller_id|comment|star] per goods
		write("shop/goods_comment_submit", q -> {
			JsonObject u = q.user(), o = Routes2.order(q);
			if (!s(o, "order_status").matches("已签收|待评价"))
				throw new Backend.Fail(0, "该订单不能评价");
			for (int i = 0; q.params.containsKey("subd[" + i + "][goods_id]"); i++)
				Store.add("goods_comments", "comment_id", obj("goods_id", q.p("subd[" + i + "][goods_id]"), "member_id", s(u, "member_id"),
						"nick_name", s(u, "nick_name"), "avatar", s(u, "avatar"), "star", q.p("subd[" + i + "][star]", "5"),
						"comment", q.p("subd[" + i + "][comment]"), "post_time", Store.now()));
			o.addProperty("order_status", "已完成");
			return "评价成功";
		});
	}

	/** A points exchange (order_type 3): goods of the points mall paid with the member's points. */
	static Object exchange(Req q) {
		JsonObject u = q.user(), d = q.sub("stor");
		String[] g = s(d, "product_info").split("@", 2)[1].split("#", -1);
		JsonObject goods = Store.get("int_goods", "inte_goods_id", g[0], "商品不存在");
		int n = Integer.parseInt(g[4].trim()), points = Integer.parseInt(s(d, "integral")), have = Integer.parseInt(s(u, "integral"));
		if (n <= 0 || n > Integer.parseInt(s(goods, "goods_stock")))
			throw new Backend.Fail(0, "库存不足");
		if (points > have)
			throw new Backend.Fail(0, "积分不足");
		goods.addProperty("goods_stock", String.valueOf(Integer.parseInt(s(goods, "goods_stock")) - n));
		u.addProperty("integral", String.valueOf(have - points));
		Store.add("integral_history", "integral_id", Routes.obj("member_id", s(u, "member_id"), "integral_info", "兑换" + s(goods, "goods_name"),
				"integral_points", "-" + points, "post_time", Store.now()));
		String id = Store.add("orders", "gorder_id", Routes.obj("member_id", s(u, "member_id"), "seller_id", "0", "order_type", "3", "order_no", "IO" + System.currentTimeMillis(),
				"order_status", "已支付", "pay_status", "Y", "post_time", Store.now(), "pay_method", "积分兑换", "deliver_method", "商家自送", "courier_fee", "0.00",
				"discount_fee", "0.00", "total_price", "0.00", "use_integral", "Y", "integral", String.valueOf(points),
				"address_info", Store.find("address", "address_id", s(d, "address_id")) == null ? obj() : Store.find("address", "address_id", s(d, "address_id")),
				"seller_info", obj("seller_name", "积分商城"), "product_info", obj("total_nums", n, "product_list", java.util.Collections.singletonList(obj("goods_id", g[0],
						"goods_name", s(goods, "goods_name"), "goods_images", s(goods, "goods_thumb"), "goods_price", "0.00", "goods_num", String.valueOf(n))))));
		Store.find("orders", "gorder_id", id).addProperty("order_id", id);
		return obj("total_price", "0.00", "order_id", id);
	}

	/** Rows of seed_mall.json (next to the main seed) for tables the main seed lacks. */
	static void seed() {
		File f = new File(new File(System.getProperty("backend.seed", "stubs/backend/seed.json")).getParentFile(), "seed_mall.json");
		if (!f.exists())
			return;
		try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
			for (Map.Entry<String, JsonElement> e : new JsonParser().parse(r).getAsJsonObject().entrySet())
				if (Store.table(e.getKey()).isEmpty())
					for (JsonElement row : e.getValue().getAsJsonArray())
						Store.table(e.getKey()).add(row.getAsJsonObject());
		} catch (Exception e) {
			throw new IllegalStateException("seed_mall.json", e);
		}
	}
}
