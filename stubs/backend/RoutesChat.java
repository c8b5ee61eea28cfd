// Stand-in for the app's remote API server: friends (request, accept or refuse, the lists both sides see), follows
// (who follows me, whom I follow, from the "ats" rows that user/at_friends writes), the system
// inbox (a friend request lands there as type 4; read, delete) and the door keys in the shape the key list reads
// (return_data.key_list), opening a door with one's key (each opening recorded in "door_opens"), and image recognition that answers from the uploaded picture's colours.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Backend.Fail;
import static backend.Backend.route;
import static backend.Backend.write;
import static backend.Routes.obj;
import static backend.Store.s;

public class RoutesChat {

	static boolean friends(String a, String b) {
		return !Store.where("friends", f -> s(f, "member_id").equals(a) && s(f, "friend_id").equals(b)).isEmpty();
	}

	static JsonArray rows(List<JsonObject> rows, Req q, String empty) {
		JsonArray a = Store.page(rows, q);
		if (a.size() == 0)
			throw new Fail(0, empty);
		return a;
	}

	/** Puts a system message into the member's inbox (what the push service also delivers). */
	static void push(String member, String pusher, String content, String type, String id) {
		Store.add("my_msgs", "plog_id", obj("member_id", member, "is_me", "Y", "is_read", "N", "pusher_name", pusher, "content", content,
				"post_time", Store.now(), "push_type", "1", "type", type, "id", id, "h5_url", ""));
	}

	static JsonObject msg(Req q) {
		JsonObject m = Store.get("my_msgs", "plog_id", q.p("plog_id"), "消息不存在");
		if (!s(m, "member_id").equals(s(q.user(), "member_id")))
			throw new Fail(0, "消息不存在");
		return m;
	}

	static final String[][] KINDS = {{"logo/logo_detect", "标志", "probability"}, {"animal/animal_detect", "动物", "score"},
			{"car/car_detect", "车辆", "score"}, {"plant/plant_detect", "植物", "score"}, {"dishes/dishes_detect", "菜品", "probability"}};

	/** The uploaded picture's mean colour {r, g, b} and the share of pixels close to it; refused when it is no picture. */
	static double[] look(Req q) {
		java.awt.image.BufferedImage img = null;
		for (String u : q.uploads("detect_img"))
			try {
				img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(q.fileData.get(u)));
			} catch (java.io.IOException e) {
				img = null;
			}
		if (img == null)
			throw new Fail(0, "请上传图片");
		double[] m = new double[4];
		int w = img.getWidth(), h = img.getHeight(), near = 0;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				for (int c = 0; c < 3; c++)
					m[c] += (img.getRGB(x, y) >> (16 - 8 * c) & 0xFF) / (double) (w * h);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int p = img.getRGB(x, y);
				if (Math.abs((p >> 16 & 0xFF) - m[0]) + Math.abs((p >> 8 & 0xFF) - m[1]) + Math.abs((p & 0xFF) - m[2]) < 48)
					near++;
			}
		m[3] = near / (double) (w * h);
		return m;
	}

	static String colour(double[] m) {
		double max = Math.max(m[0], Math.max(m[1], m[2])), min = Math.min(m[0], Math.min(m[1], m[2]));
		if (max - min < 24)
			return max > 200 ? "白色" : max < 50 ? "黑色" : "灰色";
		return max == m[0] ? (m[1] > m[2] + 40 ? "黄色" : "红色") : max == m[1] ? "绿色" : "蓝色";
	}

	static void register() {
		for (String[] k : KINDS)
			route(k[0], q -> {
				double[] m = look(q);
				JsonArray result = new JsonArray();
				result.add(obj("name", colour(m) + k[1], k[2], String.format("%.2f", m[3])));
				return obj("result", result);
			});
		route("face/face_detect", q -> {
			double[] m = look(q);
			// skin tones: red over green over blue, clearly apart
			if (!(m[0] > 95 && m[0] > m[1] + 15 && m[1] > m[2]))
				throw new Fail(0, "未检测到人脸");
			return obj("user_name", "", "sex", "", "age", "", "beauty", String.format("%.0f", 60 + 40 * m[3]), "job", "", "company_add", "");
		});
		route("user/my_msg", q -> {
			List<JsonObject> mine = Store.where("my_msgs", m -> s(m, "member_id").equals(s(q.user(), "member_id")));
			return Store.page(mine, q);
		});
		write("user/read_my_msg", q -> {
			msg(q).addProperty("is_read", "Y");
			return "操作成功";
		});
		write("user/del_my_msg", q -> {
			Store.table("my_msgs").remove(msg(q));
			return "删除成功";
		});
		// 关注我的 (af[is_fans]=Y) / 我关注的: the other member's card, is_at whether I follow them
		route("user/at_friends_list", q -> {
			JsonObject d = q.sub("af");
			String me = s(q.user(), "member_id");
			boolean fans = s(d, "is_fans").equals("Y");
			List<JsonObject> rows = Store.where("ats", a -> s(a, fans ? "at_member_id" : "member_id").equals(me));
			java.util.Collections.reverse(rows);
			JsonArray out = new JsonArray();
			for (com.google.gson.JsonElement e : Store.page(rows, q)) {
				JsonObject a = e.getAsJsonObject();
				String other = s(a, fans ? "member_id" : "at_member_id");
				JsonObject u = Store.find("users", "member_id", other);
				out.add(obj("at_member_id", s(a, "at_member_id"), "member_id", s(a, "member_id"), "nick_name", s(u, "nick_name"), "avatar", s(u, "avatar"),
						"sex", s(u, "sex"), "news", s(u, "birthday"), "signature", s(u, "signature"), "chat_account", s(u, "chat_account"), "chat_pwd", "",
						"is_at", Store.where("ats", x -> s(x, "member_id").equals(me) && s(x, "at_member_id").equals(other)).isEmpty() ? "N" : "Y"));
			}
			return obj("at_friends_list", out);
		});
		// 远程开门: the member's key for that device, named by its key_id (LLKActivity) or else with its door password (DoorCallActivity)
		route("sde/net_open_door", q -> {
			String me = s(q.user(), "member_id");
			List<JsonObject> keys = Store.where("door_keys", k -> s(k, "member_id").equals(me) && s(k, "device_sncode").equals(q.p("device_sncode"))
					&& (q.p("key_id").isEmpty() || s(k, "key_id").equals(q.p("key_id"))));
			if (keys.isEmpty())
				throw new Fail(0, "没有该门的钥匙");
			JsonObject k = keys.get(0);
			if (q.p("key_id").isEmpty() && !s(k, "smd_opwd").equals(q.p("smd_opwd")))
				throw new Fail(0, "开门口令错误");
			k.addProperty("last_open_time", Store.now());
			Store.add("door_opens", "open_id", obj("member_id", me, "key_id", s(k, "key_id"), "door_eq_name", s(k, "door_eq_name"), "is_success", "Y",
					"post_time", Store.now(), "link_type", "NET", "open_type", "APP"));
			return "开门成功";
		});
		route("sde/get_my_sdkeys", q -> obj("key_list", Store.page(Store.where("door_keys", k -> s(k, "member_id").equals(s(q.user(), "member_id"))), q)));
		// 加为好友 (lly/DetailDataActivity): af[my_friend_id] is the member asked
		write("user/add_friends", q -> {
			JsonObject d = q.sub("af");
			String me = s(q.user(), "member_id"), to = s(d, "my_friend_id");
			Store.get("users", "member_id", to, "用户不存在");
			if (to.equals(me))
				throw new Fail(0, "不能添加自己为好友");
			if (friends(me, to))
				throw new Fail(0, "你们已经是好友了");
			Store.table("friend_applies").removeIf(r -> s(r, "member_id").equals(to) && s(r, "my_friend_id").equals(me) && s(r, "is_agree").equals("N"));
			Store.add("friend_applies", "friend_id", obj("member_id", to, "my_friend_id", me, "remarks", s(d, "remarks"), "post_time", Store.now(),
					"is_agree", "N", "refuse_reason", "", "agree_time", ""));
			push(to, s(q.user(), "nick_name"), s(q.user(), "nick_name") + "请求添加您为好友", "4", me);
			return "好友申请已发送";
		});
		route("user/friends_request_list", q -> {
			String me = s(q.user(), "member_id");
			List<JsonObject> mine = Store.where("friend_applies", r -> s(r, "member_id").equals(me));
			JsonArray a = rows(mine, q, "没有好友请求"), out = new JsonArray();
			for (int i = 0; i < a.size(); i++) {
				JsonObject r = a.get(i).getAsJsonObject(), u = Store.find("users", "member_id", s(r, "my_friend_id"));
				out.add(Routes.with(r, "nick_name", s(u, "nick_name"), "avatar", s(u, "avatar"), "chat_account", s(u, "chat_account")));
			}
			return out;
		});
		// 同意 / 拒绝 (QingRecyclerViewAdapter): af[friend_id] is the request, af[my_friend_id] who sent it
		write("user/friend_operate", q -> {
			JsonObject d = q.sub("af");
			String me = s(q.user(), "member_id"), from = s(d, "my_friend_id");
			JsonObject r = Store.get("friend_applies", "friend_id", s(d, "friend_id"), "好友请求不存在");
			if (!s(r, "member_id").equals(me) || !s(r, "my_friend_id").equals(from))
				throw new Fail(0, "好友请求不存在");
			if (!s(r, "is_agree").equals("N"))
				throw new Fail(0, "该请求已处理");
			boolean yes = s(d, "is_agree").equals("Y");
			r.addProperty("is_agree", yes ? "Y" : "R");
			r.addProperty(yes ? "agree_time" : "refuse_reason", yes ? Store.now() : "已拒绝");
			if (yes && !friends(me, from)) {
				Store.table("friends").add(obj("member_id", me, "friend_id", from));
				Store.table("friends").add(obj("member_id", from, "friend_id", me));
			}
			return yes ? "已添加好友" : "已拒绝";
		});
		route("user/friends_list", q -> {
			JsonArray a = rows(Store.where("friends", f -> s(f, "member_id").equals(s(q.user(), "member_id"))), q, "你还没有添加好友"), out = new JsonArray();
			for (int i = 0; i < a.size(); i++) {
				JsonObject f = a.get(i).getAsJsonObject(), u = Store.find("users", "member_id", s(f, "friend_id"));
				out.add(obj("friend_id", s(f, "friend_id"), "my_friend_id", s(f, "friend_id"), "nick_name", s(u, "nick_name"), "avatar", s(u, "avatar"),
						"sex", s(u, "sex"), "birthday", s(u, "birthday"), "signature", s(u, "signature"), "chat_account", s(u, "chat_account"), "chat_pwd", ""));
			}
			return out;
		});
		// 找邻居 (SearchActivity): by phone or nick name
		route("user/find_friend", q -> {
			String k = q.p("key_word");
			JsonArray out = new JsonArray();
			for (JsonObject u : Store.where("users", u -> !k.isEmpty() && (s(u, "mobile_phone").equals(k) || s(u, "nick_name").contains(k))))
				out.add(obj("member_id", s(u, "member_id"), "nick_name", s(u, "nick_name"), "true_name", s(u, "true_name"), "is_true_name", s(u, "is_true_name"),
						"sex", s(u, "sex"), "city_id", "", "city_name", "", "signature", s(u, "signature"), "avatar", s(u, "avatar"), "chat_account", s(u, "chat_account")));
			if (out.size() == 0)
				throw new Fail(0, "没有找到该用户");
			return out;
		});
	}
}
