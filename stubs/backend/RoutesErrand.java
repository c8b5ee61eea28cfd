// Stand-in for the app's remote API server: errands (跑腿) and carpooling (拼车). A member posts an errand (unpaid until
// billing says otherwise), lists and cancels their own; runners see paid open errands, grab one and may give it back.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Backend.Fail;
import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Routes.obj;
import static backend.Store.s;

public class RoutesErrand {
	static final String[] TYPES = {"取东西", "送东西", "买东西", "代排队"};

	static void register() {
		route("legwork/city_list", q -> Store.array(Store.table("cities").stream().map(c -> obj("region_name", s(c, "city_name"))).collect(Collectors.toList())));
		// the seeded price table of the errand type in the city
		route("legwork/price_stand", q -> {
			List<JsonObject> t = Store.where("legwork_prices", r -> s(r, "city_name").equals(q.p("city_name")) && s(r, "leg_type").equals(q.p("leg_type")));
			if (t.isEmpty())
				throw new Fail(0, "当前城市未开通服务");
			return obj("city_name", q.p("city_name"), "list_data", t.get(0).get("list_data"));
		});
		write("legwork/legwork_sumbit", q -> {
			JsonObject d = q.sub("subd");
			if (s(d, "address_start").trim().isEmpty() || (!s(d, "leg_type").equals("4") && s(d, "address_end").trim().isEmpty()))
				throw new Fail(0, "请填写地址");
			int t = q.num("subd[leg_type]", 0);
			if (t < 1 || t > 4)
				throw new Fail(0, "请选择跑腿类型");
			d.addProperty("leg_type", TYPES[t - 1]);
			d.addProperty("member_id", s(q.user(), "member_id"));
			d.addProperty("status", "待付款");
			d.addProperty("is_paid", "N");
			d.addProperty("post_time", Store.now());
			d.addProperty("leg_no", "PT" + System.currentTimeMillis());
			d.addProperty("pay_fee", Routes2.money(Routes2.num(s(d, "pay_fee"))));
			d.addProperty("distance", String.valueOf(distance(d)));
			String id = Store.add("legworks", "legwork_id", d);
			return obj("pay_fee", s(d, "pay_fee"), "legwork_id", id);
		});
		// runner side: A = paid errands nobody has taken, B = the ones this runner took
		route("legwork/legwork_list", q -> {
			String me = s(q.user(), "member_id");
			return list(q, q.p("otype").equals("B") ? l -> s(l, "status").equals("已接单") && s(l, "leger_id").equals(me)
					: l -> s(l, "status").equals("待接单"));
		});
		// the customer's tabs name the status; 待处理 is paid and waiting, 处理中 is taken by a runner
		route("legwork/my_legwork_list", q -> {
			String me = s(q.user(), "member_id"), o = q.p("otype");
			String st = o.equals("待处理") ? "待接单" : o.equals("处理中") ? "已接单" : o;
			return list(q, l -> s(l, "member_id").equals(me) && (st.isEmpty() || s(l, "status").equals(st)));
		});
		route("legwork/legwork_detail", q -> {
			JsonObject l = Store.get("legworks", "legwork_id", q.p("legwork_id"), "订单不存在");
			String me = s(q.user(), "member_id");
			if (!me.equals(s(l, "member_id")) && !me.equals(s(l, "leger_id")) && !s(l, "status").equals("待接单"))
				throw new Fail(0, "订单不存在");
			return l;
		});
		write("legwork/legwork_grab", q -> {
			JsonObject l = Store.get("legworks", "legwork_id", q.p("legwork_id"), "订单不存在");
			if (!s(l, "status").equals("待接单"))
				throw new Fail(0, "订单已被抢");
			if (s(l, "member_id").equals(s(q.user(), "member_id")))
				throw new Fail(0, "不能抢自己的订单");
			l.addProperty("status", "已接单");
			l.addProperty("leger_id", s(q.user(), "member_id"));
			l.addProperty("leger_time", Store.now());
			return "抢单成功";
		});
		// the runner gives a taken errand back to the open list; the customer cancels one nobody has taken
		write("legwork/legwork_cancel", q -> {
			JsonObject l = Store.get("legworks", "legwork_id", q.p("legwork_id"), "订单不存在");
			String me = s(q.user(), "member_id");
			if (me.equals(s(l, "leger_id")) && s(l, "status").equals("已接单")) {
				l.addProperty("status", "待接单");
				l.remove("leger_id");
				l.remove("leger_time");
				return "已取消接单";
			}
			if (!me.equals(s(l, "member_id")))
				throw new Fail(0, "订单不存在");
			if (!s(l, "status").equals("待付款") && !s(l, "status").equals("待接单"))
				throw new Fail(0, "订单已被接单，无法取消");
			l.addProperty("status", "已取消");
			return "取消成功";
		});
		write("pinche/pinche_add", q -> {
			JsonObject d = q.sub("subd");
			if (s(d, "start_add").trim().isEmpty() || s(d, "end_add").trim().isEmpty() || s(d, "go_time").trim().isEmpty())
				throw new Fail(0, "请填写出发地、目的地和出发时间");
			d.addProperty("member_id", s(q.user(), "member_id"));
			d.addProperty("post_time", Store.now());
			Store.add("pinches", "pinche_id", d);
			return "发布成功";
		});
	}

	private static JsonArray list(Req q, Predicate<JsonObject> p) {
		List<JsonObject> rows = Store.where("legworks", p);
		java.util.Collections.reverse(rows);
		return Store.page(rows, q);
	}

	/** Metres between the two ends (0 when one is unknown). */
	private static long distance(JsonObject d) {
		double a = Routes2.num(s(d, "start_lat")), b = Routes2.num(s(d, "start_lng")), c = Routes2.num(s(d, "end_lat")), e = Routes2.num(s(d, "end_lng"));
		if (a == 0 || c == 0)
			return 0;
		double r = Math.PI / 180, h = Math.pow(Math.sin((c - a) * r / 2), 2) + Math.cos(a * r) * Math.cos(c * r) * Math.pow(Math.sin((e - b) * r / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	/** The billing service reporting an errand paid: for tests only (the app's own payment stays unpaid). */
	public static synchronized void markPaid(String legworkId) {
		synchronized (Store.class) {
			JsonObject l = Store.get("legworks", "legwork_id", legworkId, "订单不存在");
			l.addProperty("status", "待接单");
			l.addProperty("is_paid", "Y");
			l.addProperty("paid_time", Store.now());
		}
	}

	/** The errands the member posted, newest last. */
	public static List<JsonObject> of(String memberId) {
		synchronized (Store.class) {
			return Store.where("legworks", l -> s(l, "member_id").equals(memberId));
		}
	}

	public static List<JsonObject> rides(String memberId) {
		synchronized (Store.class) {
			return Store.where("pinches", l -> s(l, "member_id").equals(memberId));
		}
	}
}
