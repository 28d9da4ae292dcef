/*
 * Stand-in: the in-memory store of the replacement backend (BackendServer), which replaces the
 * app's server at http://api.carservice.example/. It starts from stubs/seed.json and then holds
 * what the app saves. Records are plain maps of JDK types kept in one root map that lives in the
 * system properties, so every class loader (Robolectric gives each sandbox its own) sees the same
 * data as the server that answers on port 80. Lock lock() while reading or changing it.
 */
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Store {

	/** Base of every file URL the server hands out; /files/ serves these names. */
	public static final String FILES = "http://api.carservice.example/files/";

	private static final String KEY = "backend.store";
	/** Tables the seed does not hold: only the app fills them. */
	private static final String[] TABLES = { "users", "sms", "shops", "products", "comments", "orders",
			"standardproducts", "articles", "demands", "questions", "answers", "threads", "messages", "ledger",
			"customers", "cars", "services", "records", "costs", "smslog", "feedback", "attachments" };

	private static Store instance;

	private final Map<String, Object> root;

	@SuppressWarnings("unchecked")
	private Store() {
		Map<Object, Object> props = System.getProperties();
		synchronized (props) {
			Object shared = props.get(KEY);
			if (shared == null) {
				shared = load();
				props.put(KEY, shared);
			}
			root = (Map<String, Object>) shared;
		}
	}

	/** The store shared by every class loader of this JVM, loaded from the seed on first use. */
	public static synchronized Store get() {
		if (instance == null) {
			instance = new Store();
		}
		return instance;
	}

	/** Hold this while reading or changing records; the server does so for each request. */
	public Object lock() {
		return root;
	}

	/** A table, e.g. "users", "customers", "orders": a list of records (maps). */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> table(String name) {
		return (List<Map<String, Object>>) root.get(name);
	}

	/** A single seeded record, e.g. "version" or "init". */
	@SuppressWarnings("unchecked")
	public Map<String, Object> map(String name) {
		return (Map<String, Object>) root.get(name);
	}

	/** Uploaded and generated files by name, served at FILES + name. */
	@SuppressWarnings("unchecked")
	public Map<String, byte[]> files() {
		return (Map<String, byte[]>) root.get("files");
	}

	public String value(String name) {
		return s(root, name);
	}

	/** The first record of table whose key equals value, or null. */
	public Map<String, Object> find(String table, String key, String value) {
		for (Map<String, Object> m : table(table)) {
			if (s(m, key).equals(value)) {
				return m;
			}
		}
		return null;
	}

	/** All records of table whose key equals value, in table order. */
	public List<Map<String, Object>> all(String table, String key, String value) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : table(table)) {
			if (s(m, key).equals(value)) {
				list.add(m);
			}
		}
		return list;
	}

	/** Gives record a new id under idKey and appends it to table. */
	public Map<String, Object> add(String table, String idKey, Map<String, Object> record) {
		record.put(idKey, newId());
		table(table).add(record);
		return record;
	}

	/** A new id, unique over all tables (seed ids stay below 1000). */
	public String newId() {
		synchronized (root) {
			int next = ((Number) root.get("seq")).intValue() + 1;
			root.put("seq", next);
			return String.valueOf(next);
		}
	}

	public void remove(String table, String key, String value) {
		for (Iterator<Map<String, Object>> it = table(table).iterator(); it.hasNext();) {
			if (s(it.next(), key).equals(value)) {
				it.remove();
			}
		}
	}

	// ---- lookups in the seeded dictionaries and trees ----

	/** The title of aid in an init dictionary such as "shopdailyservicetype", or "". */
	@SuppressWarnings("unchecked")
	public String dictTitle(String dict, String aid) {
		Map<String, Object> d = (Map<String, Object>) map("init").get(dict);
		for (Map<String, Object> item : (List<Map<String, Object>>) d.get("items")) {
			if (s(item, "aid").equals(aid)) {
				return s(item, "title");
			}
		}
		return "";
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> dictItem(String dict, String aid) {
		Map<String, Object> d = (Map<String, Object>) map("init").get(dict);
		for (Map<String, Object> item : (List<Map<String, Object>>) d.get("items")) {
			if (s(item, "aid").equals(aid)) {
				return item;
			}
		}
		return null;
	}

	/** The name of code in search_type[kind] ("k,v|k,v"), or "". */
	@SuppressWarnings("unchecked")
	public String searchTypeTitle(String kind, String code) {
		Map<String, Object> types = (Map<String, Object>) map("init").get("search_type");
		for (String part : s(types, kind).split("\\|")) {
			String[] kv = part.split(",");
			if (kv[0].equals(code)) {
				return kv[1];
			}
		}
		return "";
	}

	/**
	 * Resolves an id of the brand tree (brand, series or model) to brandname (the make),
	 * brandfullname (make, series and model), brandlogo (URL) and levelid; empty values if unknown.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> brand(String id) {
		for (Map<String, Object> b : table("brands")) {
			String make = s(b, "brandname");
			if (s(b, "brandid").equals(id)) {
				return m("brandname", make, "brandfullname", make, "brandlogo", url(s(b, "logo")), "levelid", "");
			}
			for (Map<String, Object> series : (List<Map<String, Object>>) b.get("items")) {
				String name = make + " " + s(series, "brandname");
				if (s(series, "brandid").equals(id)) {
					return m("brandname", make, "brandfullname", name, "brandlogo", url(s(b, "logo")), "levelid",
							s(series, "levelid"));
				}
				for (Map<String, Object> model : (List<Map<String, Object>>) series.get("items")) {
					if (s(model, "brandid").equals(id)) {
						return m("brandname", make, "brandfullname", name + " " + s(model, "brandname"), "brandlogo",
								url(s(b, "logo")), "levelid", s(model, "levelid"));
					}
				}
			}
		}
		return m("brandname", "", "brandfullname", "", "brandlogo", "", "levelid", "");
	}

	/** The region names from the top down to id, joined without a separator as Act_SelectCity does. */
	public String regionPath(String id) {
		Map<String, Object> r = find("regions", "regionid", id);
		if (r == null) {
			return "";
		}
		return regionPath(s(r, "parentid")) + s(r, "regionname");
	}

	/** True when region id is ancestor or lies below it. */
	public boolean inRegion(String id, String ancestor) {
		while (!id.equals("") && !id.equals("0")) {
			if (id.equals(ancestor)) {
				return true;
			}
			Map<String, Object> r = find("regions", "regionid", id);
			id = r == null ? "" : s(r, "parentid");
		}
		return false;
	}

	// ---- small helpers shared by the routes ----

	/** A stored file name or URL as an absolute URL this server serves ("" stays ""). */
	public static String url(String v) {
		return v.equals("") || v.startsWith("http") ? v : FILES + v;
	}

	public static String s(Map<String, Object> m, String key) {
		Object v = m == null ? null : m.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	/** A record from key, value pairs. */
	public static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// ---- loading ----

	private static Map<String, Object> load() {
		Map<String, Object> data;
		try {
			String text = new String(Files.readAllBytes(new File("stubs/seed.json").toPath()), StandardCharsets.UTF_8);
			data = asMap(new JSONObject(text));
		} catch (Exception e) {
			throw new IllegalStateException("backend: cannot read stubs/seed.json from " + new File("").getAbsolutePath(), e);
		}
		Map<String, Object> root = new ConcurrentHashMap<String, Object>(data);
		for (String t : TABLES) {
			if (!root.containsKey(t)) {
				root.put(t, new ArrayList<Map<String, Object>>());
			}
		}
		root.put("files", new ConcurrentHashMap<String, byte[]>());
		root.put("seq", 1000);
		return root;
	}

	private static Map<String, Object> asMap(JSONObject o) throws Exception {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			m.put(k, asJava(o.get(k)));
		}
		return m;
	}

	private static Object asJava(Object v) throws Exception {
		if (v instanceof JSONObject) {
			return asMap((JSONObject) v);
		}
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < a.length(); i++) {
				list.add(asJava(a.get(i)));
			}
			return list;
		}
		return v == JSONObject.NULL ? null : v;
	}
}
