package stubserver;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

/** Backend stand-in, in-memory tables: each data/NAME.json (an array of objects) becomes table NAME. */
public class Db {
	static final Map<String, JsonArray> T = new HashMap<>();
	static final Map<String, Integer> SEQ = new HashMap<>();

	static void load(Path dir) throws Exception {
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.json")) {
			for (Path p : ds) {
				String n = p.getFileName().toString().replace(".json", "");
				JsonArray a = JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonArray();
				for (JsonElement e : a) if (e.isJsonObject()) millis(e.getAsJsonObject());
				T.put(n, a);
			}
		}
	}

	static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** The app reads times as millisecond strings: seed times written "yyyy-MM-dd HH:mm:ss" are turned into them. */
	static void millis(JsonObject o) {
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonObject()) millis(v.getAsJsonObject());
			else if (v.isJsonArray()) { for (JsonElement x : v.getAsJsonArray()) if (x.isJsonObject()) millis(x.getAsJsonObject()); }
			else if (v.isJsonPrimitive() && v.getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"))
				try { e.setValue(new JsonPrimitive(String.valueOf(TIME.parse(v.getAsString()).getTime()))); } catch (java.text.ParseException x) { }
		}
	}

	static JsonArray t(String name) { return T.computeIfAbsent(name, k -> new JsonArray()); }

	static List<JsonObject> all(String table) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : t(table)) l.add(e.getAsJsonObject());
		return l;
	}

	static List<JsonObject> where(String table, Predicate<JsonObject> f) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : all(table)) if (f.test(o)) l.add(o);
		return l;
	}

	static JsonObject find(String table, String key, String value) {
		if (value == null) return null;
		for (JsonObject o : all(table)) if (value.equals(s(o, key))) return o;
		return null;
	}

	static JsonObject get(String table, String key, String value, String what) {
		JsonObject o = find(table, key, value);
		if (o == null) throw new Main.Fail("20001", what + "不存在");
		return o;
	}

	static JsonObject add(String table, JsonObject o) { t(table).add(o); return o; }

	/** Next id for a table: above every numeric "id" (or given key) already in it. */
	static String nextId(String table, String key) {
		int max = SEQ.getOrDefault(table + "." + key, 0);
		for (JsonObject o : all(table)) try { max = Math.max(max, Integer.parseInt(s(o, key))); } catch (NumberFormatException e) { }
		SEQ.put(table + "." + key, max + 1);
		return String.valueOf(max + 1);
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String s(JsonObject o, String k, String def) { String v = s(o, k); return v == null ? def : v; }

	static double num(JsonObject o, String k) {
		try { return Double.parseDouble(s(o, k, "0")); } catch (NumberFormatException e) { return 0; }
	}

	/** A copy of o holding only the named keys (those present). */
	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) if (o.has(k)) r.add(k, o.get(k));
		return r;
	}

	/** A deep copy without the named keys. */
	static JsonObject drop(JsonObject o, String... keys) {
		JsonObject r = o.deepCopy();
		for (String k : keys) r.remove(k);
		return r;
	}

	static JsonArray arr(Collection<JsonObject> l) { JsonArray a = new JsonArray(); for (JsonObject o : l) a.add(o); return a; }

	/** Page p (1-based) of size n; n <= 0 means everything. */
	static List<JsonObject> page(List<JsonObject> l, int p, int n) {
		if (n <= 0) return l;
		int from = Math.max(0, (Math.max(p, 1) - 1) * n);
		if (from >= l.size()) return new ArrayList<>();
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + n)));
	}

	static String now() { return String.valueOf(System.currentTimeMillis()); }
	static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

	static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v == null) o.add((String) kv[i], JsonNull.INSTANCE);
			else if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
			else o.addProperty((String) kv[i], String.valueOf(v));
		}
		return o;
	}

	static JsonObject list(String key, Collection<JsonObject> l) { return obj(key, arr(l)); }
}
