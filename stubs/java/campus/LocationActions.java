/* Part of the campus server stand-in (see CampusServer): the actions of student location. */
package campus;

import org.json.JSONObject;

final class LocationActions {

	private LocationActions() {
	}

	/** childLocation01 keeps the child's last reported location (and device id) on its seed user. */
	static void register(CampusServer server) {
		JSONObject seed = server.seed("seed");
		server.on("childLocation01", form -> {
			JSONObject user = CampusServer.user(seed, form.get("userinfoId"));
			if (user == null) {
				return HomeActions.reply(1, "用户不存在");
			}
			user.put("childLongitude", form.get("childLongitude")).put("childLatitude", form.get("childLatitude"))
					.put("iMEI", form.get("iMEI"));
			return HomeActions.reply(0, "位置已上传");
		});
	}
}
