// Stand-in for the app's remote API server: the service merchants' category/service lists and shop page,
// and the convenience-service grid (call register() after Routes.register(): it replaces those keys).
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
		route("service/service_more", q -> obj("adv_list", Store.array(Store.where("ads", a -> s(a, "ad_pos").equals("home"))),
				"service_more", Store.page(Store.table("service_more"), q)));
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
