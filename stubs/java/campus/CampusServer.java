/*
 * Stand-in for the campus server (the app's own backend at api.campus.example, which can't be had).
 * A small working replacement: it runs in-process on a free loopback port, the app reaches it through
 * the JVM's http.proxyHost/http.proxyPort settings, and it answers the form posts MyRequest sends
 * (field action_flag names the action). Every answer is computed from the seed data in
 * stubs/resources/campus/ and the request. The actions live in one class per area (HomeActions, ...).
 */
package campus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampusServer {

	/** One action: the form fields in, the reply body out. */
	public interface Action {
		Object answer(Map<String, String> form) throws Exception;
	}

	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, JSONObject> seeds = new HashMap<String, JSONObject>();
	private HttpServer server;

	public CampusServer() {
		HomeActions.register(this);
		CourseActions.register(this);
		MapActions.register(this);
		InfoActions.register(this);
		ChatActions.register(this);
		LocationActions.register(this);
		ClassActions.register(this);
	}

	/** Starts on a free loopback port and points the JVM's HTTP proxy settings at it. */
	public CampusServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return this;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public void on(String actionFlag, Action action) {
		actions.put(actionFlag, action);
	}

	/** Serves a file at a path (for example the update package). */
	public void serve(String path, byte[] body) {
		files.put(path, body);
	}

	/** The seed data file stubs/resources/campus/NAME.json, read once and then kept (and changed) here. */
	public synchronized JSONObject seed(String name) {
		JSONObject seed = seeds.get(name);
		if (seed == null) {
			try (InputStream in = CampusServer.class.getResourceAsStream("/campus/" + name + ".json")) {
				seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("seed " + name, e);
			}
			seeds.put(name, seed);
		}
		return seed;
	}

	/** The element of a seed array whose field key equals value, or null. */
	public static JSONObject find(JSONArray array, String key, Object value) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null && String.valueOf(value).equals(item.optString(key))) {
				return item;
			}
		}
		return null;
	}

	/** The seed user with the id. */
	static JSONObject user(JSONObject seed, Object id) {
		return find(seed.optJSONArray("users"), "userinfoId", id);
	}

	static List<JSONObject> list(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	static boolean has(JSONArray array, int value) {
		for (int i = 0; i < array.length(); i++) {
			if (array.optInt(i) == value) {
				return true;
			}
		}
		return false;
	}

	/** The page of items the form's currentPage and countPerPage ask for. */
	static <T> List<T> page(List<T> items, Map<String, String> form) {
		int page = Integer.parseInt(form.get("currentPage"));
		int count = Integer.parseInt(form.get("countPerPage"));
		return items.subList(Math.min(items.size(), (page - 1) * count), Math.min(items.size(), page * count));
	}

	/** How many pages of the form's countPerPage the items fill. */
	static int pages(int items, Map<String, String> form) {
		int count = Integer.parseInt(form.get("countPerPage"));
		return (items + count - 1) / count;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		try {
			if (files.containsKey(path)) {
				body = files.get(path);
			} else {
				Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8));
				Action action = actions.get(form.get("action_flag"));
				if (action == null) {
					status = 404;
					body = ("no action " + form.get("action_flag")).getBytes(StandardCharsets.UTF_8);
				} else {
					synchronized (this) {
						body = String.valueOf(action.answer(form)).getBytes(StandardCharsets.UTF_8);
					}
				}
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
