// Stand-in for the app's remote API server: visitor passes (访客通行), the invite share of the property tab,
// community news by sort and day, bill payment through the billing stand-in (unpaid unless a test approves the
// payment), a second community (翠湖花园) and two residents of both (13700000000 and 13600000000 / 123456)
// whose room 31 has bills of its own.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Backend.Fail;
import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Store.s;

public class RoutesProperty {

	/** Orders (bills) whose next payment the billing stand-in approves; set only by a test's own call. */
	static final java.util.Set<String> approved = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

	/** A test's direct call: the provider approves the next payment of this bill. */
	public static void approve(String billsId) {
		approved.add(billsId);
	}

	/** The stored bill (is_paid, paid_time, pay_type ...), for a test to read. */
	public static JsonObject bill(String billsId) {
		return Store.find("bills", "bills_id", billsId);
	}

	static void seed() {
		if (Store.find("users", "mobile_phone", "13700000000") != null)
			return;
		Store.table("communities").add(Routes.with(Store.table("communities").get(0), "community_id", "2", "community_name", "翠湖花园",
				"address", "深圳市南山区翠湖路8号", "unionpay", "Y", "wxpay", "N"));
		Store.table("rooms").add(Routes.obj("room_id", "31", "community_id", "1", "building_id", "3", "building_no", "3栋", "unit_number", "2单元",
				"room_number", "301", "room_address", "阳光花园3栋2单元301", "owner_name", "王五", "building_area", "102.00"));
		Store.table("rooms").add(Routes.obj("room_id", "32", "community_id", "2", "building_id", "1", "building_no", "1栋", "unit_number", "1单元",
				"room_number", "808", "room_address", "翠湖花园1栋1单元808", "owner_name", "王五", "building_area", "76.00"));
		String me = "";
		for (String phone : new String[]{"13600000000", "13700000000"}) {
			JsonObject u = Store.find("users", "member_id", "1").deepCopy();
			for (String[] kv : new String[][]{{"mobile_phone", phone}, {"nick_name", "王五"}, {"true_name", "王五"}, {"solsano_code", "U" + phone.substring(3)},
					{"chat_account", "u" + phone}, {"chat_pwd", "u" + phone + "@rong-token"}, {"session_key", ""}, {"balance", "0.00"}})
				u.addProperty(kv[0], kv[1]);
			me = Store.add("users", "member_id", u);
			Store.add("my_community", "mycommunity_id", Routes.obj("member_id", me, "community_id", "2", "room_id", "32", "is_default", "N",
					"is_real", "Y", "is_true", "Y", "verify_type", "1"));
			Store.add("my_community", "mycommunity_id", Routes.obj("member_id", me, "community_id", "1", "room_id", "31", "is_default", "Y",
					"is_real", "Y", "is_true", "Y", "verify_type", "1"));
		}
		String[][] bills = {{"1", "物业管理费", "306.00", "N", "WY"}, {"2", "预缴物业费", "612.00", "N", "YJ"}, {"1", "物业管理费", "306.00", "Y", "WY"},
				{"8", "取暖费", "420.00", "N", "QN"}};
		for (int i = 0; i < bills.length; i++) {
			String month = "2024-0" + (6 - i);
			JsonArray content = new JsonArray();
			content.add(Routes.obj("cost_data", month, "cost_name", "物业服务费", "cost_fee", "256.00", "expire_data", month + "-28"));
			content.add(Routes.obj("cost_data", month, "cost_name", "公摊水电费", "cost_fee", "50.00", "expire_data", month + "-28"));
			Store.add("bills", "bills_id", Routes.obj("room_id", "31", "bills_type", bills[i][0], "bill_no", bills[i][4] + month.replace("-", "") + "31",
					"bill_name", bills[i][1], "bill_data", month, "amount", bills[i][2], "is_paid", bills[i][3],
					"paid_time", bills[i][3].equals("Y") ? month + "-10 10:00:00" : "", "pay_type", bills[i][3].equals("Y") ? "3" : "",
					"expire_time", month + "-28", "bill_content", content));
		}
	}

	/** The id of the bill with this number. */
	public static String billId(String billNo) {
		return s(Store.find("bills", "bill_no", billNo), "bills_id");
	}

	static void register() {
		seed();
		// community news: its sorts, and a sort's articles grouped by day as [{"MM-dd": [...]}, ...]
		route("news/headlines_more", q -> {
			List<JsonObject> all = Routes.articles("headline", s(Routes.community(q), "community_id"));
			String sort = q.p("sort_id", "0");
			java.util.Map<String, JsonArray> byDay = new java.util.LinkedHashMap<>();
			for (JsonElement e : Store.page(Store.where("articles", a -> all.contains(a) && (sort.equals("0") || s(a, "sort_id").equals(sort))), q)) {
				String day = s(e.getAsJsonObject(), "post_time").substring(5, 10);
				if (!byDay.containsKey(day))
					byDay.put(day, new JsonArray());
				byDay.get(day).add(e);
			}
			JsonArray days = new JsonArray();
			for (java.util.Map.Entry<String, JsonArray> d : byDay.entrySet())
				days.add(Routes.obj(d.getKey(), d.getValue()));
			return Routes.obj("sort", Routes.sorts(all), "headlines", days);
		});
		route("pay/order_pay", q -> {
			String id = q.p("order_id");
			q.user();
			if (!q.p("order_type").equals("bill") || !approved.remove(id))
				throw new Fail(0, "支付未完成");
			JsonObject b = Store.get("bills", "bills_id", id, "账单不存在");
			String type = q.p("pay_type");
			b.addProperty("is_paid", "Y");
			b.addProperty("paid_time", Store.now());
			b.addProperty("pay_type", type.equals("wxpay") ? "1" : type.equals("unionpay") ? "2" : "3");
			return Routes.obj("is_paid", "Y", "order_id", id, "total_fee", s(b, "amount"));
		});
		write("share/share_reg", q -> {
			JsonObject u = q.user();
			String url = "http://api.example/share/" + s(u, "solsano_code");
			return Routes.obj("title", "邀请您加入" + s(Routes.community(q), "community_name"), "content", "一起来做邻居吧", "images", "",
					"url", url, "share_url", url, "share_title", "邀请您加入", "share_intro", "一起来做邻居吧", "share_img", "");
		});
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
