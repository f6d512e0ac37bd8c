/* Part of the campus server stand-in (see CampusServer): the actions of courses and fitting courses. */
package campus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subjects, grades, cities and courses come from course.json; a course's branch school (name, address, phone)
 * from seed.json, its city and town from the branch's entry in course.json. A filter value of 0 means any.
 */
final class CourseActions {

	private CourseActions() {
	}

	static void register(CampusServer server) {
		JSONObject seed = server.seed("seed");
		JSONObject data = server.seed("course");
		server.on("listcourse", form -> listSubjectsAndLessons(data, form));
		server.on("listCourse", form -> reply("list", rows(seed, data, c -> inBranch(c, form))));
		server.on("listtbCourse", form -> reply("tbcourse",
				rows(seed, data, c -> inBranch(c, form) && c.optBoolean("recommend"))));
		server.on("listgradecourse", form -> reply("tbcourse", rows(seed, data, c -> inBranch(c, form)
				&& matches(c.optInt("subjectId"), form.get("subjectId")) && matches(c.optInt("gradeId"), form.get("id")))));
		server.on("curriculumDetail", form -> detail(seed, data, form));
		server.on("findCity", form -> {
			JSONObject city = CampusServer.find(data.getJSONArray("cities"), "cityName", form.get("cityName"));
			if (city == null) {
				return HomeActions.reply(-1, "暂未开通" + form.get("cityName") + "，是否从城市列表中选择？")
						.put("data", new JSONObject().toString());
			}
			return HomeActions.reply(0, "").put("data", new JSONObject().put("cityId", city.getInt("cityId")).toString());
		});
		server.on("findtbCity", form -> {
			List<JSONObject> cities = CampusServer.list(data.getJSONArray("cities"));
			cities.sort(Comparator.comparing(c -> c.optString("pinyin")));
			JSONArray list = new JSONArray();
			for (JSONObject c : cities) {
				list.put(new JSONObject().put("cityId", c.getInt("cityId")).put("cityName", c.getString("cityName"))
						.put("pinyin", c.getString("pinyin")));
			}
			return reply("City", list);
		});
		server.on("findtbTown", form -> {
			JSONObject city = CampusServer.find(data.getJSONArray("cities"), "cityId", form.get("cityId"));
			return reply("tbtown", city == null ? new JSONArray() : city.getJSONArray("towns"));
		});
		server.on("listcourseName", form -> reply("tbsubject",
				new JSONArray(subjects(data, c -> matches(town(data, c), form.get("townId"))))));
		server.on("listtbGrade", form -> {
			JSONArray list = new JSONArray();
			for (JSONObject g : CampusServer.list(data.getJSONArray("grades"))) {
				list.put(new JSONObject().put("gradeId", g.getInt("gradeId")).put("gradeName", g.getString("gradeName")));
			}
			return reply("tbcourse", list);
		});
		server.on("newtijiao", form -> reply("tbcourse", rows(seed, data, c -> matches(city(data, c), form.get("cityId"))
				&& matches(town(data, c), form.get("townId")) && matches(c.optInt("subjectId"), form.get("subjectId"))
				&& matches(c.optInt("gradeId"), form.get("gradeId")) && scoreMatches(c, form.get("courseScore")))));
	}

	/** code 0 with data, a JSON string holding one array under key. */
	private static JSONObject reply(String key, JSONArray list) throws Exception {
		return HomeActions.reply(0, "").put("data", new JSONObject().put(key, list).toString());
	}

	/** A filter value of 0 matches anything. */
	private static boolean matches(int value, String filter) {
		return Integer.parseInt(filter) == 0 || Integer.parseInt(filter) == value;
	}

	private static boolean inBranch(JSONObject course, Map<String, String> form) {
		return matches(course.optInt("branchschoolId"), form.get("branchschoolId"));
	}

	/** The course fits the score band (one of its scoreIds), or the band is 0 (any). */
	private static boolean scoreMatches(JSONObject course, String score) {
		JSONArray ids = course.optJSONArray("scoreIds");
		for (int i = 0; i < ids.length(); i++) {
			if (matches(ids.optInt(i), score)) {
				return true;
			}
		}
		return false;
	}

	/** The course.json entry (town, direction) of the course's branch school. */
	private static JSONObject branch(JSONObject data, JSONObject course) {
		return CampusServer.find(data.optJSONArray("branches"), "branchschoolId", course.optInt("branchschoolId"));
	}

	private static int town(JSONObject data, JSONObject course) {
		return branch(data, course).optInt("townId");
	}

	private static int city(JSONObject data, JSONObject course) {
		int town = town(data, course);
		for (JSONObject city : CampusServer.list(data.optJSONArray("cities"))) {
			if (CampusServer.find(city.optJSONArray("towns"), "cityId", town) != null) {
				return city.optInt("cityId");
			}
		}
		return 0;
	}

	static List<JSONObject> courses(JSONObject data, Predicate<JSONObject> filter) {
		List<JSONObject> courses = new ArrayList<JSONObject>();
		for (JSONObject c : CampusServer.list(data.optJSONArray("courses"))) {
			if (filter.test(c)) {
				courses.add(c);
			}
		}
		return courses;
	}

	/** Course rows as the course lists read them. */
	private static JSONArray rows(JSONObject seed, JSONObject data, Predicate<JSONObject> filter) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject c : courses(data, filter)) {
			rows.put(new JSONObject().put("courseId", c.getInt("courseId")).put("courseName", c.getString("courseName"))
					.put("branchschoolName", school(seed, c).getString("branchschoolName")));
		}
		return rows;
	}

	private static JSONObject school(JSONObject seed, JSONObject course) {
		return CampusServer.find(seed.optJSONArray("branchschools"), "branchschoolId", course.optInt("branchschoolId"));
	}

	/** The subjects (subjectId, subjectName) having a course the filter keeps, in seed order. */
	private static List<JSONObject> subjects(JSONObject data, Predicate<JSONObject> filter) {
		List<JSONObject> courses = courses(data, filter);
		List<JSONObject> subjects = new ArrayList<JSONObject>();
		for (JSONObject s : CampusServer.list(data.optJSONArray("subjects"))) {
			if (CampusServer.find(new JSONArray(courses), "subjectId", s.optInt("subjectId")) != null) {
				subjects.add(s);
			}
		}
		return subjects;
	}

	/** tbsubject: the subjects taught in the branch; tblesson: per subject id, the grades it is taught in. */
	private static Object listSubjectsAndLessons(JSONObject data, Map<String, String> form) throws Exception {
		JSONArray tbsubject = new JSONArray();
		JSONObject tblesson = new JSONObject();
		for (JSONObject s : subjects(data, c -> inBranch(c, form))) {
			int subjectId = s.getInt("subjectId");
			JSONArray taught = new JSONArray(courses(data, c -> inBranch(c, form) && c.optInt("subjectId") == subjectId));
			JSONArray lessons = new JSONArray();
			for (JSONObject g : CampusServer.list(data.getJSONArray("grades"))) {
				if (CampusServer.find(taught, "gradeId", g.getInt("gradeId")) != null) {
					lessons.put(new JSONObject().put("id", g.getInt("gradeId"))
							.put("lessonName", g.getString("gradeName") + s.getString("subjectName"))
							.put("schoolName", g.getString("schoolName")));
				}
			}
			tbsubject.put(s);
			tblesson.put(String.valueOf(subjectId), lessons);
		}
		return HomeActions.reply(0, "").put("data",
				new JSONObject().put("tbsubject", tbsubject).put("tblesson", tblesson).toString());
	}

	private static Object detail(JSONObject seed, JSONObject data, Map<String, String> form) throws Exception {
		JSONObject c = CampusServer.find(data.getJSONArray("courses"), "courseId", form.get("curriculumId"));
		if (c == null) {
			return new JSONObject().put("succ", false).put("message", "课程不存在");
		}
		JSONObject school = school(seed, c);
		JSONObject detail = new JSONObject().put("coursename", c.getString("courseName"))
				.put("branchSchoolName", school.getString("branchschoolName"))
				.put("schoolAddress", school.getString("branchschoolAddress"))
				.put("phone", school.getString("branchschoolTel"))
				.put("direction", branch(data, c).getString("direction"));
		for (String key : new String[] { "courseUrl", "courseIntroduce", "courseGoodness", "enterNeed", "studyGoal",
				"courseBook", "startTerm", "endTerm", "studyTime", "totalStudyTime", "studyCosts", "textbookCost" }) {
			detail.put(key, c.getString(key));
		}
		return new JSONObject().put("succ", true).put("message", "").put("data", detail.toString());
	}
}
