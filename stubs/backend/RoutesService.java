// Stand-in for the app's remote API server: water cards (bought cards count only once their order is
// paid), water deliveries paid with a card, and the service order lists split by kind.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Backend.Fail;
import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Routes.eq;
import static backend.Routes.obj;
import static backend.Store.s;

public class RoutesService {

	static void register() {
		seed();
		// the convenience-service page shows its own banner (ad_pos service) above the service grid
		route("service/service_more", q -> obj("adv_list", Store.array(Store.where("ads", a -> s(a, "ad_pos").equals("service"))),
				"service_more", Store.page(Store.table("service_more"), q)));
		write("service/submit_water_order", q -> {
			String me = s(q.user(), "member_id");
			JsonArray items = new JsonArray();
			double total = 0;
			for (String item : q.p("swo[order_info]").split("\\|")) {
				String[] f = item.split("#");
				if (f.length < 4)
					continue;
				JsonObject sv = Store.get("services", "service_id", f[1], "服务不存在");
				int n = (int) Routes2.num(f[3]);
				total += n * Routes2.num(s(sv, "service_price"));
				items.add(obj("service_id", f[1], "nums", String.valueOf(n)));
			}
			if (total <= 0)
				throw new Fail(0, "请选择水票");
			JsonObject o = obj("member_id", me, "status", "待付款", "total_fee", Routes2.money(total), "items", items,
					"post_time", Store.now(), "order_no", "WT" + System.currentTimeMillis());
			return obj("order_id", Store.add("water_orders", "order_id", o), "order_no", s(o, "order_no"));
		});
		route("service/my_water_card", q -> Store.page(Store.where("water_cards", c -> s(c, "member_id").equals(s(q.user(), "member_id"))
				&& Routes2.num(s(c, "nums")) > 0), q));
		// the post an ad of the convenience page opens (LlyVipDetailActivity)
		route("news/news_detail", q -> Routes.news(Store.get("news", "news_id", q.p("news_id"), "动态不存在或已删除"), Routes.me(q)));
		// a housekeeping service's page: good_rate/bad_rate are fractions of its merchant's comments (the screen
		// shows them ×100), praise_rate is shown as sent
		route("service/get_hsservice_goods_info", q -> {
			JsonObject sv = Store.get("services", "service_id", q.p("service_id"), "服务不存在");
			java.util.List<JsonObject> cs = Store.where("service_comments", c -> s(c, "mch_id").equals(s(sv, "mch_id")));
			double n = cs.size(), good = cs.stream().filter(c -> Routes2.num(s(c, "star")) >= 4).count(), bad = cs.stream().filter(c -> Routes2.num(s(c, "star")) <= 2).count();
			double g = n == 0 ? 1 : good / n;
			return Routes.with(sv, "home_service_comment", obj("praise_rate", Math.round(g * 100) + "%", "good_rate", Routes2.money(g),
					"bad_rate", Routes2.money(n == 0 ? 0 : bad / n)), "img_json", new JsonArray());
		});
		write("service/submit_service_order", q -> {
			if (!q.p("sso[service_type]").equals("W"))
				return Routes2.serviceOrder(q);
			// a water delivery spends one water of the member's card for that water
			String me = s(q.user(), "member_id");
			JsonObject card = null;
			for (JsonObject c : Store.where("water_cards", c -> s(c, "member_id").equals(me) && s(c, "service_id").equals(q.p("sso[service_id]"))))
				if (Routes2.num(s(c, "nums")) > 0)
					card = c;
			if (card == null)
				throw new Fail(0, "水票余量不足");
			if (q.p("sso[address_id]").isEmpty() || q.p("sso[order_times]").isEmpty())
				throw new Fail(0, "请选择地址和时间");
			JsonObject d = q.sub("sso");
			JsonObject sv = Store.get("services", "service_id", s(d, "service_id"), "服务不存在");
			card.addProperty("nums", String.valueOf((int) Routes2.num(s(card, "nums")) - 1));
			d.addProperty("member_id", me);
			d.addProperty("service_name", s(sv, "service_name"));
			d.addProperty("total_fee", "0.00");
			d.addProperty("status", "待处理");
			d.addProperty("post_time", Store.now());
			d.addProperty("order_no", "WS" + System.currentTimeMillis());
			d.add("update_time", Store.array(java.util.Collections.singletonList(obj("info", "订单已提交，使用水票1张", "post_time", Store.now()))));
			return obj("hservice_order_id", Store.add("service_orders", "hservice_id", d));
		});
		// water deliveries (service_type W) on the water screen; housekeeping orders by status on the order tabs
		// (a list row's update_time is the time of the last update; the order's detail has them all)
		java.util.function.Function<JsonObject, JsonObject> row = o -> {
			JsonArray u = o.has("update_time") && o.get("update_time").isJsonArray() ? o.getAsJsonArray("update_time") : new JsonArray();
			return Routes.with(o, "update_time", u.size() == 0 ? s(o, "post_time") : s(u.get(u.size() - 1).getAsJsonObject(), "post_time"));
		};
		route("service/service_order_list", q -> Routes2.page(Store.where("service_orders", o -> s(o, "member_id").equals(s(q.user(), "member_id"))
				&& eq(o, "service_type", q.p("service_type"))), q, row));
		route("service/service_order_list2", q -> Routes2.page(Store.where("service_orders", o -> s(o, "member_id").equals(s(q.user(), "member_id"))
				&& !s(o, "service_type").equals("W") && eq(o, "status", q.p("status"))), q, row));
	}

	/** Rows of seed_service.json (next to the main seed) whose id (first field) the table lacks. */
	static void seed() {
		java.io.File f = new java.io.File(new java.io.File(System.getProperty("backend.seed", "stubs/backend/seed.json")).getParentFile(), "seed_service.json");
		try (java.io.Reader r = new java.io.InputStreamReader(new java.io.FileInputStream(f), "UTF-8")) {
			for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : new com.google.gson.JsonParser().parse(r).getAsJsonObject().entrySet())
				for (com.google.gson.JsonElement row : e.getValue().getAsJsonArray()) {
					String key = row.getAsJsonObject().keySet().iterator().next();
					if (Store.find(e.getKey(), key, s(row.getAsJsonObject(), key)) == null)
						Store.table(e.getKey()).add(row.getAsJsonObject());
				}
		} catch (Exception e) {
			throw new IllegalStateException("seed_service.json", e);
		}
	}

	/** The billing provider's word that a water-card order is paid: its cards are credited. For tests. */
	public static synchronized void paid(String orderId) {
		synchronized (Store.class) {
			JsonObject o = Store.get("water_orders", "order_id", orderId, "订单不存在");
			if (s(o, "status").equals("已付款"))
				return;
			o.addProperty("status", "已付款");
			for (com.google.gson.JsonElement e : o.getAsJsonArray("items")) {
				JsonObject it = e.getAsJsonObject();
				JsonObject sv = Store.get("services", "service_id", s(it, "service_id"), "服务不存在");
				Store.add("water_cards", "card_id", obj("member_id", s(o, "member_id"), "service_id", s(sv, "service_id"), "water_logo", s(sv, "logo"),
						"remarks", s(sv, "service_name"), "price", s(sv, "service_price"), "nums", s(it, "nums")));
			}
		}
	}
}
