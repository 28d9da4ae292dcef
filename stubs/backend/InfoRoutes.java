/*
 * Stand-in (part of the replacement backend, see BackendServer): baseinfo/* (init dictionaries,
 * update record, banners, regions, cities, brand tree), article/*, comment/* and demand/*.
 */
package backend;

import static backend.BackendServer.*;
import static backend.Store.m;
import static backend.Store.now;
import static backend.Store.s;
import static backend.Store.url;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class InfoRoutes {

	private static final String LOGIN = " demand/demand.html demand/add.html ";

	private InfoRoutes() {
	}

	@SuppressWarnings("unchecked")
	static JSONObject handle(String path, Req r) throws Exception {
		if (LOGIN.contains(" " + path + " ") && r.user == null) {
			return needLogin();
		}
		Store st = r.st;
		switch (path) {
		case "baseinfo/initinfos.html": {
			JSONObject data = new JSONObject(st.map("init"));
			JSONArray types = data.getJSONObject("shopdailytype").getJSONArray("items");
			for (int i = 0; i < types.length(); i++) {
				types.getJSONObject(i).put("icon", url(types.getJSONObject(i).getString("icon")));
			}
			// the versions the city and brand lists carry, so the app's caches stay valid
			data.put("data_version", o("1", st.value("cityversion"), "2", st.value("brandversion")));
			return ok("获取成功", data);
		}
		case "baseinfo/softupdate.html": {
			Map<String, Object> v = st.map("version");
			return ok("获取成功", o("description", s(v, "description"), "versionCode", Integer.parseInt(s(v, "versionCode")),
					"version", s(v, "version"), "url", url(s(v, "url")), "forceUpdate", Boolean.parseBoolean(s(v, "forceUpdate"))));
		}
		case "baseinfo/advall.html": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> b : st.table("banners")) {
				items.add(o("title", s(b, "title"), "linkurl", s(b, "linkurl"), "imageurl", url(s(b, "imageurl"))));
			}
			return ok("获取成功", o("items", arr(items)));
		}
		case "baseinfo/regionlist.html": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> g : st.all("regions", "parentid", r.p("rid"))) {
				items.add(o("regionid", s(g, "regionid"), "regionname", s(g, "regionname")));
			}
			return ok("获取成功", o("items", arr(items)));
		}
		case "baseinfo/regionname.html": {
			String name = r.p("regionname").replaceAll("市$", "");
			Map<String, Object> found = null;
			for (Map<String, Object> g : st.table("regions")) {
				if (!name.equals("") && s(g, "regionname").replaceAll("市$", "").equals(name)
						&& (found == null || !s(g, "firstletter").equals(""))) {
					found = g;
				}
			}
			if (found == null) {
				return fail("没有找到该城市");
			}
			return ok("获取成功", o("item", o("regionid", s(found, "regionid"), "regionname", s(found, "regionname"))));
		}
		case "baseinfo/cityall.html": {
			List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : st.table("regions")) {
				if (!s(g, "firstletter").equals("")) {
					cities.add(g);
				}
			}
			cities.sort((a, b) -> (s(a, "firstletter") + s(a, "regionname")).compareTo(s(b, "firstletter") + s(b, "regionname")));
			List<JSONObject> items = new ArrayList<JSONObject>();
			List<JSONObject> hot = new ArrayList<JSONObject>();
			for (Map<String, Object> g : cities) {
				JSONObject city = o("regionid", s(g, "regionid"), "regionname", s(g, "regionname"), "firstletter",
						s(g, "firstletter"));
				items.add(city);
				if (s(g, "hot").equals("1")) {
					hot.add(city);
				}
			}
			return ok("获取成功", o("version", st.value("cityversion"), "items", arr(items), "hotitems", arr(hot)));
		}
		case "baseinfo/brandall.html": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			List<JSONObject> hot = new ArrayList<JSONObject>();
			for (Map<String, Object> b : st.table("brands")) {
				List<JSONObject> series = new ArrayList<JSONObject>();
				for (Map<String, Object> x : (List<Map<String, Object>>) b.get("items")) {
					List<JSONObject> models = new ArrayList<JSONObject>();
					for (Map<String, Object> mo : (List<Map<String, Object>>) x.get("items")) {
						models.add(o("brandid", s(mo, "brandid"), "brandname", s(mo, "brandname"), "levelid", s(mo, "levelid")));
					}
					series.add(o("brandid", s(x, "brandid"), "brandname", s(x, "brandname"), "count", models.size(), "levelid",
							s(x, "levelid"), "items", arr(models)));
				}
				JSONObject brand = o("brandid", s(b, "brandid"), "brandname", s(b, "brandname"), "logo", url(s(b, "logo")),
						"count", series.size(), "items", arr(series));
				items.add(brand);
				if (s(b, "hot").equals("1")) {
					hot.add(brand);
				}
			}
			return ok("获取成功", o("version", st.value("brandversion"), "items", arr(items), "hotitems", arr(hot)));
		}
		case "article/articlelist.html": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> a : st.table("articles")) {
				if (r.p("cid").equals("") || s(a, "catid").equals(r.p("cid"))) {
					items.add(o("aid", s(a, "aid"), "title", s(a, "title"), "summary", s(a, "summary"), "pic", url(s(a, "pic"))));
				}
			}
			Collections.reverse(items);
			return ok("获取成功", page(r, "items", items));
		}
		case "article/article.html": {
			Map<String, Object> a = st.find("articles", "aid", r.p("aid"));
			if (a == null) {
				return fail("文章不存在");
			}
			return ok("获取成功", o("aid", s(a, "aid"), "title", s(a, "title"), "content", s(a, "content"), "createtime",
					s(a, "createtime")));
		}
		case "comment/commentlist.html": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> c : st.table("comments")) {
				double score = d(s(c, "record"));
				String type = r.p("type");
				boolean byType = type.equals("1") ? score >= 4 : type.equals("2") ? score >= 3 && score < 4
						: type.equals("3") ? score < 3 : true;
				if ((r.p("sid").equals("") || s(c, "shopid").equals(r.p("sid")))
						&& (r.p("pid").equals("") || s(c, "productid").equals(r.p("pid"))) && byType) {
					items.add(o("cid", s(c, "cid"), "uname", s(c, "uname"), "record", String.format(Locale.ROOT, "%.1f", score), "comment",
							s(c, "comment"), "createtime", s(c, "createtime")));
				}
			}
			Collections.reverse(items);
			return ok("获取成功", page(r, "comments", items));
		}
		case "demand/demandlist.html": {
			List<Map<String, Object>> demands = new ArrayList<Map<String, Object>>(st.table("demands"));
			demands.sort((a, b) -> s(b, "createtime").compareTo(s(a, "createtime")));
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> x : demands) {
				items.add(o("demandid", s(x, "demandid"), "demandname", s(x, "demandname"), "typeid", s(x, "typeid"),
						"brandid", s(x, "brandid"), "brandlogo", st.brand(s(x, "brandid")).get("brandlogo"), "price",
						s(x, "price"), "pricetype", s(x, "pricetype"), "status", status(x), "regionid", s(x, "regionid"),
						"usertel", s(x, "usertel"), "expiretime", s(x, "expiretime"), "typename", typeName(st, x)));
			}
			return ok("获取成功", page(r, "items", items));
		}
		case "demand/demand.html": {
			Map<String, Object> x = st.find("demands", "demandid", r.p("demandid"));
			if (x == null) {
				return fail("需求不存在");
			}
			return ok("获取成功", o("demandid", s(x, "demandid"), "demandname", s(x, "demandname"), "price", s(x, "price"),
					"typename", typeName(st, x), "brandfullname", st.brand(s(x, "brandid")).get("brandfullname"), "expiretime",
					s(x, "expiretime"), "usertel", s(x, "usertel"), "regionname", st.regionPath(s(x, "regionid")),
					"description", s(x, "description"), "status", status(x)));
		}
		case "demand/add.html":
			if (r.p("name").equals("")) {
				return fail("名称不能为空");
			}
			st.add("demands", "demandid", m("uid", r.uid(), "demandname", r.p("name"), "typeid", r.p("typeid"), "brandid",
					r.p("brandid"), "price", r.p("price").equals("") ? "0" : r.p("price"), "pricetype", r.p("pricetype"),
					"regionid", r.p("regionid"), "usertel", r.p("usertel"), "expiretime", r.p("expiretime"), "description",
					r.p("description"), "createtime", now()));
			return ok("需求发布成功");
		default:
			return null;
		}
	}

	/** "1" while the expiry day has not passed, "2" after it. */
	private static String status(Map<String, Object> demand) {
		String expire = s(demand, "expiretime");
		return expire.length() >= 10 && expire.substring(0, 10).compareTo(Store.today()) >= 0 ? "1" : "2";
	}

	/** The service type name; a type the dictionary does not know is shown as sent. */
	private static String typeName(Store st, Map<String, Object> demand) {
		String name = st.searchTypeTitle("4", s(demand, "typeid"));
		return name.equals("") ? s(demand, "typeid") : name;
	}
}
