// Stand-in for the app's remote API server: routes of the neighbourhood/repair screens written by the "social" helper.
package backend;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static backend.Backend.route;
import static backend.Store.s;

class RoutesSocial {
	static void register() {
		// 我的报修: the caller's repair orders, newest first, in the shape of repair/repair_detail
		route("repair/repair_list", q -> {
			String me = s(q.user(), "member_id");
			List<JsonObject> rows = Store.where("repairs", r -> s(r, "member_id").equals(me));
			Collections.reverse(rows);
			return Store.page(rows, q);
		});
	}
}
