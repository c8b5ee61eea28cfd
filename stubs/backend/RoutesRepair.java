// Stand-in for the app's remote API server: repairs (media of a report, the property's handling, acceptance),
// answers to complaints and their rating, and the appliance-repair marketplace (rows of seed_repair.json).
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

import static backend.Backend.Fail;
import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Routes.obj;
import static backend.Store.s;

public class RoutesRepair {

	static void register() throws Exception {
		File f = new File(new File(System.getProperty("backend.seed", "stubs/backend/seed.json")).getParentFile(), "seed_repair.json");
		try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
			for (Map.Entry<String, JsonElement> e : new JsonParser().parse(r).getAsJsonObject().entrySet())
				for (JsonElement row : e.getValue().getAsJsonArray())
					if (Store.find(e.getKey(), e.getKey().equals("services") ? "service_id" : "mch_id",
							s(row.getAsJsonObject(), e.getKey().equals("services") ? "service_id" : "mch_id")) == null)
						Store.table(e.getKey()).add(row.getAsJsonObject());
		}
		write("repair/repair_cancel", q -> {
			JsonObject r = Routes2.mine(q, "repairs", "repair_id", q.p("clrepair[repair_id]"));
			if (!s(r, "repair_status").equals("未处理") && !s(r, "repair_status").equals("待处理"))
				throw new Fail(0, "该报修单已受理，不能取消");
			r.addProperty("repair_status", "已取消");
			r.addProperty("cancel_reason", q.p("clrepair[cancel_reason]"));
			return "取消成功";
		});
		// 我的报修 (RepairsbillActivity1 reads it as BaoXiuBean): the caller's room and orders, newest first
		route("repair/repair_list", q -> {
			String me = s(q.user(), "member_id");
			JsonObject mine = Routes.myCommunities(me).size() > 0 ? Routes.myCommunities(me).get(0).getAsJsonObject() : new JsonObject();
			JsonObject room = Store.find("rooms", "room_id", s(mine, "room_id"));
			return obj("room_data", room == null ? new JsonObject() : Routes.roomData(room),
					"repair_data", Store.page(Store.where("repairs", r -> s(r, "member_id").equals(me)), q));
		});
		write("repair/repair_del", q -> {
			JsonObject r = Routes2.mine(q, "repairs", "repair_id", q.p("repair_id"));
			if (!s(r, "repair_status").equals("已取消") && !s(r, "repair_status").equals("已完成"))
				throw new Fail(0, "进行中的报修单不能删除");
			Store.table("repairs").remove(r);
			return "删除成功";
		});
		// goods of a repair merchant, with its comment rates as fractions (WeiXiuServiceActivity shows them x100)
		route("servicing/get_rservice_goods_info", q -> {
			JsonObject o = Routes.with(Store.get("services", "service_id", q.p("service_id"), "服务不存在"), "img_json", new JsonArray());
			List<JsonObject> cs = Store.where("service_comments", c -> s(c, "mch_id").equals(s(o, "mch_id")));
			int good = 0, bad = 0;
			for (JsonObject c : cs) {
				int star = (int) Routes2.num(s(c, "star"));
				good += star >= 4 ? 1 : 0;
				bad += star <= 2 ? 1 : 0;
			}
			double n = Math.max(1, cs.size());
			o.add("home_service_comment", obj("praise_rate", Routes2.money(good / n), "good_rate", Routes2.money((cs.size() - bad) / n),
					"bad_rate", Routes2.money(bad / n)));
			return o;
		});
		write("feedback/submit_feedback_comment", q -> {
			JsonObject d = q.sub("subd");
			JsonObject fb = Routes2.mine(q, "feedbacks", "feedback_id", s(d, "feedback_id"));
			if (s(fb, "state").equals("已评价"))
				throw new Fail(0, "已经评价过了");
			if (!s(fb, "state").equals("已完成") && !s(fb, "state").equals("已回复"))
				throw new Fail(0, "物业尚未回复，暂不能评价");
			fb.add("comment", d);
			fb.addProperty("state", "已评价");
			return "评价成功";
		});
		// the marketplace lists the merchants that offer repair services (type R)
		Backend.Route home = Backend.ROUTES.get("service/housekeeping_home");
		route("servicing/servicing_home", q -> {
			JsonObject o = (JsonObject) home.run(q);
			o.add("hsmch", Store.array(Store.where("service_merchants", m ->
					!Store.where("services", x -> s(x, "mch_id").equals(s(m, "mch_id")) && s(x, "service_type").equals("R")).isEmpty())));
			return o;
		});
	}

	static final String[] REPAIRD = {"come_in_time", "come_out_time", "finished_time", "repair_master_name", "repair_master_phone",
			"service_charge", "material_fee", "owner_cost", "total_cost"};

	/** ivv_json of a report: voices, images, videos (+ video_img) as the detail screens read them. */
	static JsonObject ivv(Req q) {
		JsonArray voice = new JsonArray(), images = new JsonArray(), video = new JsonArray();
		for (String u : q.uploads("voices"))
			voice.add(obj("voice", u, "voice_time", q.p("voice_time[0]")));
		for (String u : q.uploads("images"))
			images.add(obj("images", u, "images_ico", u, "file", u, "file_ico", u));
		List<String> thumbs = q.uploads("video_img");
		for (String u : q.uploads("videos"))
			video.add(obj("video", u, "video_img", thumbs.isEmpty() ? "" : thumbs.get(0), "video_img_ico", thumbs.isEmpty() ? "" : thumbs.get(0)));
		return obj("voice", voice, "images", images, "video", video);
	}

	/** The property's side (no screen of the app does it): the master has come and the repair is done. */
	public static void finishRepair(String repairId) {
		synchronized (Store.class) {
			JsonObject r = Store.get("repairs", "repair_id", repairId, "报修单不存在");
			r.addProperty("repair_status", "已处理");
			String[] v = {Store.now(), Store.now(), Store.now(), "王师傅", "13700000000", "20.00", "10.00", "30.00", "30.00"};
			JsonObject rd = new JsonObject();
			for (int i = 0; i < REPAIRD.length; i++)
				rd.addProperty(REPAIRD[i], v[i]);
			r.add("repaird", rd);
		}
	}

	/** The property's side: it answers a complaint, suggestion or praise. */
	public static void reply(String feedbackId, String content) {
		synchronized (Store.class) {
			JsonObject f = Store.get("feedbacks", "feedback_id", feedbackId, "记录不存在");
			f.addProperty("state", "已完成");
			f.addProperty("is_reply", "Y");
			f.addProperty("reply_content", content);
			f.addProperty("reply_time", String.valueOf(System.currentTimeMillis() / 1000));
		}
	}

	/** Newest row of a table that belongs to the member (for tests, which cannot see ids the app got). */
	public static JsonObject last(String table, String memberId) {
		synchronized (Store.class) {
			for (JsonObject o : Store.table(table))
				if (s(o, "member_id").equals(memberId))
					return o.deepCopy();
			return null;
		}
	}
}
