/* Part of the campus server stand-in (see CampusServer): the actions of class students, go/leave school, class info and work check. */
package campus;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ClassActions {

	private ClassActions() {
	}

	static void register(CampusServer server) {
		JSONObject seed = server.seed("seed");
		JSONObject data = server.seed("class");
		server.on("myClass", form -> {
			JSONArray list = new JSONArray();
			for (JSONObject c : where(seed.getJSONArray("classes"), "teacherId", form.get("userinfoId"))) {
				list.put(new JSONObject().put("courseId", c.getInt("courseId")).put("courseName", c.getString("courseName")));
			}
			return HomeActions.replyList(list);
		});
		server.on("tbAttendanceStudent", form -> {
			JSONArray list = new JSONArray();
			for (JSONObject a : where(data.getJSONArray("attendance"), "courseId", form.get("courseId"))) {
				list.put(new JSONObject(a.toString())
						.put("userinfoName", CampusServer.user(seed, a.getInt("userinfoId")).getString("userinfoName")));
			}
			return HomeActions.replyList(list);
		});
		server.on("tbAttendanceUpdate", form -> submit(data, form, false));
		server.on("outSchool", form -> submit(data, form, true));
		server.on("classToStudent", form -> classToStudent(seed, form));
		server.on("findBytbReview", form -> {
			if (form.get("reviewContent").trim().isEmpty()) {
				return HomeActions.reply(1, "评价内容不能为空");
			}
			data.getJSONArray("reviews").put(new JSONObject().put("teacherId", Integer.parseInt(form.get("teacherId")))
					.put("studentId", Integer.parseInt(form.get("studentId"))).put("classId", Integer.parseInt(form.get("classId")))
					.put("reviewContent", form.get("reviewContent")).put("date", LocalDate.now().toString()));
			return HomeActions.reply(0, "评价成功");
		});
		server.on("findtbTestfinish", form -> HomeActions.replyList(
				new JSONArray(where(data.getJSONArray("tests"), "userinfoId", form.get("userinfoId")))));
		server.on("classSelect", form -> classSelect(seed, data, form));
		server.on("workCollect", form -> {
			int go = 0, leave = 0, reviews = 0;
			for (JSONObject s : where(data.getJSONArray("submissions"), "teacherId", form.get("teacherId"))) {
				if (s.getString("date").equals(form.get("date"))) {
					if (s.getBoolean("out")) {
						leave++;
					} else {
						go++;
					}
				}
			}
			for (JSONObject r : where(data.getJSONArray("reviews"), "teacherId", form.get("teacherId"))) {
				if (r.getString("date").equals(form.get("date"))) {
					reviews++;
				}
			}
			return HomeActions.reply(0, "").put("data", new JSONObject()
					.put("teacherName", CampusServer.user(seed, form.get("teacherId")).getString("userinfoName"))
					.put("date", form.get("date")).put("goSchool", go).put("leaveSchool", leave).put("review", reviews));
		});
	}

	/** The elements of array whose field key equals value. */
	private static List<JSONObject> where(JSONArray array, String key, String value) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).optString(key).equals(value)) {
				found.add(array.getJSONObject(i));
			}
		}
		return found;
	}

	/** Keeps each student's mark (a departure sends the inverse) and records the submission for the work check. */
	private static Object submit(JSONObject data, Map<String, String> form, boolean out) throws Exception {
		List<JSONObject> marks = where(data.getJSONArray("attendance"), "courseId", form.get("courseId"));
		if (marks.isEmpty()) {
			return HomeActions.reply(1, "班级不存在");
		}
		JSONArray items = new JSONObject(form.get("attendanceIds")).getJSONArray("attendanceIds");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			for (JSONObject mark : marks) {
				if (item.has("type") && mark.getInt("userinfoId") == item.getInt("id")) {
					mark.put("studentIsLate", out ? 1 - item.getInt("type") : item.getInt("type"));
				}
			}
		}
		JSONObject submission = new JSONObject().put("teacherId", Integer.parseInt(form.get("userinfoId")))
				.put("courseId", Integer.parseInt(form.get("courseId"))).put("out", out)
				.put("attendanceIds", items).put("date", LocalDate.now().toString());
		data.getJSONArray("submissions").put(submission);
		return HomeActions.reply(0, "提交成功").put("data", submission);
	}

	/** A page of a class's students (courseId) or of all the branch's students (branchschoolId). */
	private static Object classToStudent(JSONObject seed, Map<String, String> form) throws Exception {
		JSONArray all = seed.getJSONArray("classes");
		List<Integer> ids = new ArrayList<Integer>();
		for (JSONObject c : form.containsKey("courseId") ? where(all, "courseId", form.get("courseId"))
				: where(all, "branchschoolId", form.get("branchschoolId"))) {
			JSONArray students = c.getJSONArray("studentIds");
			for (int i = 0; i < students.length(); i++) {
				if (!ids.contains(students.getInt(i))) {
					ids.add(students.getInt(i));
				}
			}
		}
		JSONArray list = new JSONArray();
		for (int id : CampusServer.page(ids, form)) {
			JSONObject student = CampusServer.user(seed, id);
			JSONObject family = CampusServer.find(seed.getJSONArray("users"), "studentId", id);
			// the description names the student's classes
			StringBuilder desc = new StringBuilder();
			for (int j = 0; j < all.length(); j++) {
				if (CampusServer.has(all.getJSONObject(j).getJSONArray("studentIds"), id)) {
					desc.append(desc.length() > 0 ? "，" : "").append(all.getJSONObject(j).getString("courseName"));
				}
			}
			list.put(new JSONObject().put("userinfoId", id).put("userinfoName", student.getString("userinfoName"))
					.put("userInfoAvatar", student.getString("userInfoAvatar")).put("desc", desc.toString())
					.put("familyName", family == null ? "" : family.getString("userinfoName"))
					.put("familyUserName", family == null ? "" : family.getString("userName")));
		}
		return HomeActions.reply(0, "").put("data", new JSONObject()
				.put("currentPage", Integer.parseInt(form.get("currentPage")))
				.put("allPages", CampusServer.pages(ids.size(), form)).put("currentList", list));
	}

	/** The branch's classes grouped by subject (subjects without a class there left out). */
	private static Object classSelect(JSONObject seed, JSONObject data, Map<String, String> form) throws Exception {
		JSONArray subjects = new JSONArray();
		JSONArray all = data.getJSONArray("subjects");
		for (int i = 0; i < all.length(); i++) {
			JSONArray list = new JSONArray();
			JSONArray courseIds = all.getJSONObject(i).getJSONArray("courseIds");
			for (int j = 0; j < courseIds.length(); j++) {
				JSONObject c = CampusServer.find(seed.getJSONArray("classes"), "courseId", courseIds.get(j));
				if (c.optString("branchschoolId").equals(form.get("branchschoolId"))) {
					list.put(new JSONObject().put("courseId", c.getInt("courseId")).put("courseName", c.getString("courseName")));
				}
			}
			if (list.length() > 0) {
				subjects.put(new JSONObject().put("subjectId", all.getJSONObject(i).getInt("subjectId"))
						.put("subjectName", all.getJSONObject(i).getString("subjectName")).put("classes", list));
			}
		}
		return HomeActions.replyList(subjects);
	}
}
