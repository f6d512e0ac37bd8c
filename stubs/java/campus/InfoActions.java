/* Part of the campus server stand-in (see CampusServer): the actions of notices and the More screen. */
package campus;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class InfoActions {

	private InfoActions() {
	}

	static void register(CampusServer server) {
		JSONObject seed = server.seed("info");
		server.on("infonoticeList", form -> noticeList(seed.getJSONArray("notices"), form));
		server.on("infonoticeDetail", form -> {
			JSONObject notice = CampusServer.find(seed.getJSONArray("notices"), "id", form.get("infonoticeId"));
			return notice == null ? HomeActions.reply(1, "通知不存在")
					: HomeActions.reply(0, "").put("data", notice.toString());
		});
		server.on("theMore", form -> {
			JSONObject more = seed.getJSONObject("more").optJSONObject(form.get("type"));
			return more == null ? HomeActions.reply(1, "没有该内容") : HomeActions.reply(0, "").put("data", more.toString());
		});
	}

	/** One page of notices (without their content) and the number of pages. */
	private static Object noticeList(JSONArray notices, Map<String, String> form) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject notice : CampusServer.page(CampusServer.list(notices), form)) {
			list.put(new JSONObject().put("id", notice.getInt("id")).put("headline", notice.getString("headline"))
					.put("adminName", notice.getString("adminName")).put("starttime", notice.getString("starttime")));
		}
		return HomeActions.reply(0, "").put("data", new JSONObject()
				.put("allPages", CampusServer.pages(notices.length(), form)).put("currentList", list).toString());
	}
}
