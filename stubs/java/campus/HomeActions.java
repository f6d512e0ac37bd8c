/* Part of the campus server stand-in (see CampusServer): the actions of home, login and update. */
package campus;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeActions {

	private HomeActions() {
	}

	static void register(CampusServer server) {
		JSONObject seed = server.seed("seed");
		server.on("updateVersions", form -> updateVersions(server, seed, form));
		server.on("machineCheck", form -> CampusServer.user(seed, form.get("userinfoId")) != null
				? reply(0, "登记成功") : reply(1, "用户不存在"));
		server.on("phoneLogin01", form -> login(seed, form));
		server.on("password", form -> {
			JSONObject user = CampusServer.find(seed.getJSONArray("users"), "userName", form.get("userName"));
			boolean succ = user != null && user.getString("email").equalsIgnoreCase(form.get("userinfoEmail"));
			return new JSONObject().put("succ", succ)
					.put("message", succ ? "新密码已发送到您的邮箱" : "用户名与邮箱不匹配");
		});
	}

	static JSONObject reply(int code, String message) throws Exception {
		return new JSONObject().put("code", code).put("message", message);
	}

	/** code 0 with the list in data. */
	static JSONObject replyList(JSONArray list) throws Exception {
		return reply(0, "").put("data", new JSONObject().put("list", list));
	}

	/** Answers the newest version's url when it is newer than the one sent; serves that file. */
	private static Object updateVersions(CampusServer server, JSONObject seed, Map<String, String> form)
			throws Exception {
		JSONObject newest = seed.getJSONObject("version").optJSONObject(form.get("type"));
		if (newest == null || compare(newest.getString("versions"), form.get("versions")) <= 0) {
			return reply(1, "已是最新版本");
		}
		String url = newest.getString("url");
		server.serve(url.replaceFirst("^http://[^/]+", ""), ("package " + newest.getString("versions")).getBytes());
		return reply(0, "发现新版本").put("data", new JSONObject().put("url", url)
				.put("isMust", newest.getInt("isMust")).toString());
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static Object login(JSONObject seed, Map<String, String> form) throws Exception {
		JSONObject user = CampusServer.find(seed.getJSONArray("users"), "userName", form.get("userName"));
		if (user == null || !user.getString("password").equals(form.get("userPassword"))) {
			return new JSONObject().put("succ", false).put("message", "用户名或密码错误");
		}
		JSONObject child = CampusServer.user(seed, user.optInt("studentId"));
		JSONArray schools = new JSONArray();
		JSONArray ids = user.getJSONArray("branchschoolIds");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject school = CampusServer.find(seed.getJSONArray("branchschools"), "branchschoolId", ids.get(i));
			schools.put(new JSONObject(school.toString()));
		}
		JSONObject data = new JSONObject()
				.put("isStudent", user.getInt("userinfoRoot") == 3)
				.put("userinfoId", user.getInt("userinfoId"))
				.put("userinfoName", user.getString("userinfoName"))
				.put("userinfoRoot", user.getInt("userinfoRoot"))
				.put("isLate", "0")
				.put("userName", user.getString("userName"))
				.put("propValue", "campus.example")
				.put("userInfoAvatar", user.getString("userInfoAvatar"))
				.put("studentName", child == null ? "" : child.getString("userinfoName"))
				.put("branchschools", schools.toString());
		return new JSONObject().put("succ", true).put("message", "登录成功").put("data", data.toString());
	}
}
