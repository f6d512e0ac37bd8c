/* Part of the campus server stand-in (see CampusServer): the actions of the campus map. */
package campus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Branch schools (isNot 0) come from seed.json, the head school (isNot 1) and every school's introduce, bus way
 * and parking from map.json, a branch's courses from course.json; the head school lists every course.
 */
final class MapActions {

	private MapActions() {
	}

	static void register(CampusServer server) {
		JSONObject seed = server.seed("seed");
		JSONObject map = server.seed("map");
		server.on("CampusMap03", form -> around(seed, map, form));
		server.on("branchschoolDetail", form -> {
			JSONObject school = CampusServer.find(seed.getJSONArray("branchschools"), "branchschoolId",
					form.get("branchschoolId"));
			int id = school == null ? 0 : school.getInt("branchschoolId");
			return detail(school, CampusServer.find(map.getJSONArray("branches"), "branchschoolId", id),
					server.seed("course"), c -> c.optInt("branchschoolId") == id);
		});
		server.on("schoolDetail", form -> {
			JSONObject school = CampusServer.find(map.getJSONArray("schools"), "schoolId", form.get("schoolId"));
			return detail(school, school, server.seed("course"), c -> true);
		});
	}

	/** The schools within range metres of the point, one list per place (schools at the same coordinates). */
	private static JSONObject around(JSONObject seed, JSONObject map, Map<String, String> form) throws Exception {
		double lat = Double.parseDouble(form.get("childLatitude"));
		double lon = Double.parseDouble(form.get("childLongitude"));
		double range = Double.parseDouble(form.get("range"));
		Map<String, JSONArray> places = new LinkedHashMap<String, JSONArray>();
		JSONArray branches = seed.getJSONArray("branchschools");
		JSONArray heads = map.getJSONArray("schools");
		for (int i = 0; i < branches.length() + heads.length(); i++) {
			boolean head = i >= branches.length();
			JSONObject s = head ? heads.getJSONObject(i - branches.length()) : branches.getJSONObject(i);
			String sLat = s.getString("branchschoolLatitude"), sLon = s.getString("branchschoolLongitude");
			if (distance(lat, lon, Double.parseDouble(sLat), Double.parseDouble(sLon)) <= range) {
				places.computeIfAbsent(sLat + "," + sLon, k -> new JSONArray()).put(new JSONObject()
						.put("isNot", head ? 1 : 0)
						.put("branchschoolId", s.getInt(head ? "schoolId" : "branchschoolId"))
						.put("branchschoolLatitude", sLat).put("branchschoolLongitude", sLon)
						.put("branchschoolMinName", s.getString("branchschoolMinName"))
						.put("branchschoolName", s.getString("branchschoolName")));
			}
		}
		JSONObject data = new JSONObject().put("list", new JSONArray(places.values()));
		return new JSONObject().put("succ", true).put("message", "").put("data", data.toString());
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** The school (name, address, phone, picture), its texts from info, and the courses the filter keeps. */
	private static JSONObject detail(JSONObject school, JSONObject info, JSONObject course, Predicate<JSONObject> keep)
			throws Exception {
		if (school == null) {
			return new JSONObject().put("succ", false).put("message", "校区不存在");
		}
		JSONArray courses = new JSONArray();
		for (JSONObject c : CourseActions.courses(course, keep)) {
			courses.put(new JSONObject().put("courseId", c.getInt("courseId")).put("courseName", c.getString("courseName")));
		}
		JSONObject tb = new JSONObject().put("branchschoolName", school.getString("branchschoolName"))
				.put("branchschoolAddress", school.getString("branchschoolAddress"))
				.put("branchschoolPhone", school.getString("branchschoolTel"))
				.put("branchschoolPictureUrl", school.getString("branchschoolPictureUrl"))
				.put("branchschoolIntroduce", info.getString("branchschoolIntroduce"))
				.put("branchschoolBusWay", info.getString("branchschoolBusWay"))
				.put("branchschoolStopLocation", info.getString("branchschoolStopLocation"));
		JSONObject data = new JSONObject().put("courses", courses).put("tbBranchschool", tb);
		return new JSONObject().put("succ", true).put("message", "").put("data", data.toString());
	}
}
