import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes values/public.xml (and values/ids.xml) into an overlay folder so that aapt gives
 * every resource present in res/ the number the committed R.java holds. Fails on a resource R.java
 * lacks. Usage: java build/PublicIds.java R.java res-dir out-dir
 */
public class PublicIds {
	private static final Pattern TYPE = Pattern.compile("public static final class (\\w+)");
	private static final Pattern FIELD = Pattern.compile("public static final int (\\w+)\\s*=\\s*(\\d+);");
	private static final Pattern VALUE = Pattern.compile(
			"<(string|color|dimen|style|string-array|integer-array|array|bool|integer|attr|item)\\b([^>]*)>");
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
	private static final Pattern ITEM_TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
	private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

	public static void main(String[] args) throws IOException {
		Map<String, Map<String, Integer>> r = new TreeMap<>();
		String type = null;
		for (String line : Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8)) {
			Matcher t = TYPE.matcher(line);
			if (t.find()) {
				type = t.group(1);
				r.put(type, new TreeMap<>());
			}
			Matcher f = FIELD.matcher(line);
			if (f.find() && type != null) {
				r.get(type).put(f.group(1), Integer.parseInt(f.group(2)));
			}
		}
		Map<String, Set<String>> present = new TreeMap<>();
		Set<String> newIds = new TreeSet<>();
		Path res = Path.of(args[1]);
		try (Stream<Path> files = Files.walk(res)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				String dir = file.getParent().getFileName().toString().split("-")[0];
				String name = file.getFileName().toString().replaceFirst("(\\.9)?\\.\\w+$", "");
				String text = Files.readString(file, StandardCharsets.ISO_8859_1);
				if (dir.equals("values")) {
					Matcher v = VALUE.matcher(text);
					while (v.find()) {
						Matcher n = NAME.matcher(v.group(2));
						if (!n.find()) {
							continue;
						}
						String kind = v.group(1);
						if (kind.equals("item")) {
							Matcher it = ITEM_TYPE.matcher(v.group(2));
							if (!it.find()) {
								continue;
							}
							kind = it.group(1);
						}
						kind = kind.endsWith("array") ? "array" : kind;
						present.computeIfAbsent(kind, k -> new TreeSet<>()).add(n.group(1));
					}
				} else {
					present.computeIfAbsent(dir, k -> new TreeSet<>()).add(name);
				}
				if (file.toString().endsWith(".xml")) {
					Matcher id = NEW_ID.matcher(text);
					while (id.find()) {
						newIds.add(id.group(1));
					}
				}
			}
		}
		for (String id : newIds) {
			if (!present.computeIfAbsent("id", k -> new TreeSet<>()).contains(id)) {
				present.get("id").add(id);
			}
		}
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		int missing = 0;
		for (Map.Entry<String, Set<String>> e : present.entrySet()) {
			for (String name : e.getValue()) {
				Integer number = r.getOrDefault(e.getKey(), Map.of()).get(name.replace('.', '_'));
				if (number == null) {
					System.err.println("R.java has no " + e.getKey() + " " + name);
					missing++;
					continue;
				}
				pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", e.getKey(), name, number));
				if (e.getKey().equals("id")) {
					ids.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", name));
				}
			}
		}
		if (missing > 0) {
			System.exit(1);
		}
		Path values = Path.of(args[2], "values");
		Files.createDirectories(values);
		Files.writeString(values.resolve("public.xml"), pub + "</resources>\n");
		Files.writeString(values.resolve("ids.xml"), ids + "</resources>\n");
	}
}
