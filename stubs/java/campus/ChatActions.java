/* Part of the campus server stand-in (see CampusServer): the actions of the communication screen and chat. */
package campus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChatActions {

	private ChatActions() {
	}

	static void register(CampusServer server) {
		JSONObject seed = server.seed("seed");
		JSONObject chat = server.seed("chat");
		// the teachers sharing a branch with the user (a teacher, or a head for the teachers of the branch)
		server.on("myWorkmate", form -> {
			JSONArray mine = CampusServer.user(seed, form.get("userinfoId")).getJSONArray("branchschoolIds");
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray users = seed.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				if (user.getInt("userinfoRoot") == 1 && !user.optString("userinfoId").equals(form.get("userinfoId"))
						&& shareOne(mine, user.getJSONArray("branchschoolIds"))) {
					found.add(user);
				}
			}
			return rows(CampusServer.page(found, form));
		});
		// the teachers of the branch's classes the user (a parent: the child) is in
		server.on("myTeacher", form -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : classesOf(seed, form.get("userinfoId"))) {
				JSONObject teacher = CampusServer.user(seed, c.optString("teacherId"));
				if (c.optString("branchschoolId").equals(form.get("branchschoolId")) && !found.contains(teacher)) {
					found.add(teacher);
				}
			}
			return rows(found);
		});
		// the other students of the user's classes
		server.on("mySchoolmate", form -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : classesOf(seed, form.get("userinfoId"))) {
				JSONArray students = c.getJSONArray("studentIds");
				for (int i = 0; i < students.length(); i++) {
					JSONObject student = CampusServer.user(seed, students.getString(i));
					if (!student.optString("userinfoId").equals(form.get("userinfoId")) && !found.contains(student)) {
						found.add(student);
					}
				}
			}
			return rows(CampusServer.page(found, form));
		});
		server.on("addChat", form -> {
			chat.getJSONArray("chats").put(new JSONObject().put("messageContent", form.get("messageContent"))
					.put("messageFrom", form.get("messageFrom")).put("messageTo", form.get("messageTo"))
					.put("createDate", form.get("createDate")));
			return HomeActions.reply(0, "");
		});
	}

	private static boolean shareOne(JSONArray a, JSONArray b) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			if (CampusServer.has(b, a.getInt(i))) {
				return true;
			}
		}
		return false;
	}

	/** The classes with the user (for a parent, the child) among their students. */
	private static List<JSONObject> classesOf(JSONObject seed, String userId) throws Exception {
		JSONObject user = CampusServer.user(seed, userId);
		int student = user.optInt("studentId", user.getInt("userinfoId"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray classes = seed.getJSONArray("classes");
		for (int i = 0; i < classes.length(); i++) {
			if (CampusServer.has(classes.getJSONObject(i).getJSONArray("studentIds"), student)) {
				found.add(classes.getJSONObject(i));
			}
		}
		return found;
	}

	/** The contact rows PersonListDataActivity reads. */
	private static JSONObject rows(List<JSONObject> users) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject user : users) {
			list.put(new JSONObject().put("userinfoId", user.getInt("userinfoId")).put("userName", user.getString("userName"))
					.put("userinfoName", user.getString("userinfoName")).put("sign", user.getString("sign"))
					.put("userInfoAvatar", user.getString("userInfoAvatar")));
		}
		return HomeActions.replyList(list);
	}
}
