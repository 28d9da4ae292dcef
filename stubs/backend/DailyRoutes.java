/*
 * Stand-in (part of the replacement backend, see BackendServer): shopdaily/*, the shop owner's
 * customer book. Customers, cars, service records, reminders and monthly costs belong to the
 * calling user; daily lists, month analysis and reports, SMS counts and the export files are
 * computed from them.
 */
package backend;

import static backend.BackendServer.*;
import static backend.Store.m;
import static backend.Store.now;
import static backend.Store.s;
import static backend.Store.url;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class DailyRoutes {

	private static final String[] CUSTOMER_KEYS = { "customername", "customertel", "customerchat", "sourcefrom" };
	private static final String[] DETAIL_KEYS = { "gender", "custpic", "address", "birthdate", "occupation", "extra" };
	private static final List<String> SHEET_HEAD = Arrays.asList("客户姓名", "手机号码", "微信", "地址", "职业", "车型", "车牌号");

	private DailyRoutes() {
	}

	static JSONObject handle(String path, Req r) throws Exception {
		if (r.user == null) {
			return needLogin();
		}
		Store st = r.st;
		String uid = r.uid();
		switch (path) {
		case "shopdaily/customerlist.html": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> c : st.all("customers", "uid", uid)) {
				Map<String, Object> car = firstCar(st, s(c, "cid"));
				Map<String, Object> brand = st.brand(s(car, "brandid"));
				// the app groups the list by the first letter of brandname, which must not be empty
				String make = s(brand, "brandname").equals("") ? "其他" : s(brand, "brandname");
				items.add(o("cid", s(c, "cid"), "customername", s(c, "customername"), "brandname", make, "brandfullname",
						brand.get("brandfullname"), "custpic", url(s(c, "custpic")), "customertel", s(c, "customertel"),
						"platenum", s(car, "platenum")));
			}
			return ok("获取成功", o("items", arr(items)));
		}
		case "shopdaily/customer.html": {
			Map<String, Object> c = own(st, "customers", "cid", r.p("cid"), uid);
			if (c == null) {
				return fail("客户不存在");
			}
			Map<String, Object> car = firstCar(st, s(c, "cid"));
			Map<String, Object> last = null;
			for (Map<String, Object> x : servicesOf(st, uid)) {
				if (s(car(st, x), "cusid").equals(s(c, "cid")) && (last == null || s(x, "servicetime").compareTo(s(last, "servicetime")) >= 0)) {
					last = x;
				}
			}
			JSONObject data = o("cid", s(c, "cid"), "custpicurl", url(s(c, "custpic")), "genderstr",
					s(c, "gender").equals("1") ? "男" : s(c, "gender").equals("2") ? "女" : "", "brandname",
					st.brand(s(car, "brandid")).get("brandfullname"), "brandid", s(car, "brandid"), "carlevel", s(car, "level"));
			for (String k : CUSTOMER_KEYS) {
				data.put(k, s(c, k));
			}
			for (String k : DETAIL_KEYS) {
				data.put(k, s(c, k));
			}
			for (String k : new String[] { "note", "typenote", "price", "servicetime", "typeid" }) {
				data.put(k, s(last, k));
			}
			return ok("获取成功", data);
		}
		case "shopdaily/addcustomer.html": {
			if (r.p("customername").equals("")) {
				return fail("客户姓名不能为空");
			}
			Map<String, Object> c = r.p("cid").equals("") ? null : own(st, "customers", "cid", r.p("cid"), uid);
			if (c == null) {
				c = st.add("customers", "cid", m("uid", uid, "createtime", now()));
			}
			boolean detail = r.p.containsKey("gender");
			for (String k : detail ? concat(CUSTOMER_KEYS, DETAIL_KEYS) : CUSTOMER_KEYS) {
				c.put(k, r.p(k));
			}
			Map<String, Object> car = firstCar(st, s(c, "cid"));
			if (car == null) {
				car = st.add("cars", "cid", m("uid", uid, "cusid", s(c, "cid"), "platenum", "", "mileage", "", "buydate", ""));
			}
			car.put("brandid", r.p("brandid"));
			car.put("level", r.p("level"));
			if (detail) {
				// the new-customer form: customer, first car; the app goes on with the car
				for (String k : new String[] { "platenum", "mileage", "buydate" }) {
					car.put(k, r.p(k));
				}
				return ok("客户添加成功", carJson(st, car));
			}
			// the daily entry form: customer, car and one service record
			st.add("services", "sid", m("uid", uid, "cid", s(car, "cid"), "typeid", r.p("typeid"), "typenote",
					r.p("typenote"), "price", r.p("price"), "servicetime", r.p("servicetime"), "note", r.p("note"),
					"rocktime", "", "rockcontent", "", "attachments", new ArrayList<Object>()));
			return ok("保存成功");
		}
		case "shopdaily/editcustomer.html": {
			Map<String, Object> c = own(st, "customers", "cid", r.p("cid"), uid);
			if (c == null) {
				return fail("客户不存在");
			}
			if (r.p("customername").equals("")) {
				return fail("客户姓名不能为空");
			}
			for (String k : concat(CUSTOMER_KEYS, DETAIL_KEYS)) {
				c.put(k, r.p(k));
			}
			return ok("客户资料保存成功");
		}
		case "shopdaily/delcustomer.html": {
			Map<String, Object> c = own(st, "customers", "cid", r.p("cid"), uid);
			if (c == null) {
				return fail("客户不存在");
			}
			for (Map<String, Object> car : st.all("cars", "cusid", s(c, "cid"))) {
				deleteCar(st, car);
			}
			st.remove("records", "cid", s(c, "cid"));
			st.table("customers").remove(c);
			return ok("删除成功");
		}
		case "shopdaily/customerrock.html":
			if (own(st, "customers", "cid", r.p("cid"), uid) == null) {
				return fail("客户不存在");
			}
			if (r.p("content").equals("")) {
				return fail("提醒内容不能为空");
			}
			st.add("records", "rid", m("uid", uid, "cid", r.p("cid"), "rocktime", r.p("rocktime"), "content",
					r.p("content"), "createtime", now()));
			return ok("提醒保存成功");
		case "shopdaily/customersmscount.html":
			return ok("获取成功", o("count", smsCustomers(r).size()));
		case "shopdaily/customersms.html": {
			if (r.p("content").equals("")) {
				return fail("活动内容不能为空");
			}
			List<Map<String, Object>> to = smsCustomers(r);
			st.add("smslog", "id", m("uid", uid, "content", r.p("content"), "count", to.size(), "createtime", now()));
			log("SMS campaign of user " + uid + " to " + to.size() + " customers: " + r.p("content"));
			return ok("短信已提交，将发送给" + to.size() + "个客户");
		}
		case "shopdaily/exportcustomers.html": {
			List<List<String>> rows = new ArrayList<List<String>>();
			rows.add(SHEET_HEAD);
			for (Map<String, Object> c : st.all("customers", "uid", uid)) {
				Map<String, Object> car = firstCar(st, s(c, "cid"));
				rows.add(Arrays.asList(s(c, "customername"), s(c, "customertel"), s(c, "customerchat"), s(c, "address"),
						s(c, "occupation"), s(st.brand(s(car, "brandid")), "brandfullname"), s(car, "platenum")));
			}
			return ok("导出成功", o("url", file(st, "customers" + st.newId() + ".xlsx", rows)));
		}
		case "shopdaily/customertemplate.html":
			return ok("获取成功", o("url", file(st, "customer_template.xlsx", Collections.singletonList(SHEET_HEAD))));
		case "shopdaily/importcustomers": {
			List<List<String>> rows = r.file == null ? null : FileMaker.readRows(r.file);
			if (rows == null) {
				return fail("无法读取该文件，请使用下载的模板（xlsx）");
			}
			int n = 0;
			for (List<String> row : rows) {
				String name = row.isEmpty() ? "" : row.get(0);
				if (name.equals("") || name.equals(SHEET_HEAD.get(0))) {
					continue;
				}
				Map<String, Object> c = st.add("customers", "cid", m("uid", uid, "createtime", now(), "customername", name,
						"customertel", cell(row, 1), "customerchat", cell(row, 2), "address", cell(row, 3), "occupation",
						cell(row, 4), "sourcefrom", "", "gender", "", "custpic", "", "birthdate", "", "extra", ""));
				if (!cell(row, 6).equals("")) {
					st.add("cars", "cid", m("uid", uid, "cusid", s(c, "cid"), "brandid", "", "level", "", "platenum",
							cell(row, 6), "mileage", "", "buydate", ""));
				}
				n++;
			}
			return ok("成功导入" + n + "个客户");
		}
		case "shopdaily/customercars.html": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> car : st.all("cars", "cusid", r.p("cusid"))) {
				if (s(car, "uid").equals(uid)) {
					items.add(carJson(st, car));
				}
			}
			return ok("获取成功", o("items", arr(items)));
		}
		case "shopdaily/addcar.html": {
			if (r.p("brandid").equals("")) {
				return fail("请选择车辆");
			}
			Map<String, Object> car;
			if (r.p("cid").equals("")) {
				if (own(st, "customers", "cid", r.p("cusid"), uid) == null) {
					return fail("客户不存在");
				}
				car = st.add("cars", "cid", m("uid", uid, "cusid", r.p("cusid")));
			} else if ((car = own(st, "cars", "cid", r.p("cid"), uid)) == null) {
				return fail("车辆不存在");
			}
			for (String k : new String[] { "level", "brandid", "buydate", "platenum", "mileage" }) {
				car.put(k, r.p(k));
			}
			return ok("车辆保存成功");
		}
		case "shopdaily/delcar.html": {
			Map<String, Object> car = own(st, "cars", "cid", r.p("cid"), uid);
			if (car == null) {
				return fail("车辆不存在");
			}
			deleteCar(st, car);
			return ok("删除成功");
		}
		case "shopdaily/carservices.html": {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : st.all("services", "cid", r.p("cid"))) {
				if (s(x, "uid").equals(uid)) {
					list.add(x);
				}
			}
			list.sort((a, b) -> s(b, "servicetime").compareTo(s(a, "servicetime")));
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> x : list) {
				items.add(o("sid", s(x, "sid"), "typeid", s(x, "typeid"), "typenote", s(x, "typenote"), "price",
						s(x, "price"), "servicetime", s(x, "servicetime"), "typename", typeName(st, x), "rocktime",
						s(x, "rocktime"), "rockcontent", s(x, "rockcontent")));
			}
			return ok("获取成功", o("items", arr(items)));
		}
		case "shopdaily/carservice.html": {
			Map<String, Object> x = own(st, "services", "sid", r.p("sid"), uid);
			if (x == null) {
				return fail("服务记录不存在");
			}
			List<JSONObject> attachments = new ArrayList<JSONObject>();
			for (Object a : (List<?>) x.get("attachments")) {
				@SuppressWarnings("unchecked")
				Map<String, Object> att = (Map<String, Object>) a;
				attachments.add(o("attachid", s(att, "attachid"), "attachmenturl",
						s(st.find("attachments", "attachid", s(att, "attachid")), "url"), "description", s(att, "description")));
			}
			JSONObject data = o("sid", s(x, "sid"), "cid", s(x, "cid"), "typename", typeName(st, x), "attachments", arr(attachments));
			for (String k : new String[] { "price", "note", "rockcontent", "rocktime", "servicetime", "typeid", "typenote" }) {
				data.put(k, s(x, k));
			}
			return ok("获取成功", data);
		}
		case "shopdaily/addservice.html": {
			if (own(st, "cars", "cid", r.p("cid"), uid) == null) {
				return fail("车辆不存在");
			}
			if (r.p("price").equals("")) {
				return fail("服务价格不能为空");
			}
			Map<String, Object> x;
			if (r.p("sid").equals("")) {
				x = st.add("services", "sid", m("uid", uid));
			} else if ((x = own(st, "services", "sid", r.p("sid"), uid)) == null) {
				return fail("服务记录不存在");
			}
			for (String k : new String[] { "cid", "price", "typeid", "servicetime", "note", "rocktime", "rockcontent" }) {
				x.put(k, r.p(k));
			}
			if (!x.containsKey("typenote")) {
				x.put("typenote", "");
			}
			List<Object> attachments = new ArrayList<Object>();
			String[] ids = r.p("attaches").split(",");
			String[] descs = r.p("attachdescs").split(",", -1);
			for (int i = 0; i < ids.length && attachments.size() < 5; i++) {
				if (!ids[i].trim().equals("")) {
					attachments.add(m("attachid", ids[i].trim(), "description", i < descs.length ? descs[i] : ""));
				}
			}
			x.put("attachments", attachments);
			return ok("服务记录保存成功");
		}
		case "shopdaily/delservice.html": {
			Map<String, Object> x = own(st, "services", "sid", r.p("sid"), uid);
			if (x == null) {
				return fail("服务记录不存在");
			}
			st.table("services").remove(x);
			return ok("删除成功");
		}
		case "shopdaily/shopcosts.html": {
			List<Map<String, Object>> list = st.all("costs", "uid", uid);
			list.sort((a, b) -> s(b, "costtime").compareTo(s(a, "costtime")));
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> x : list) {
				String month = s(x, "costtime");
				items.add(o("cid", s(x, "cid"), "costtime", month.substring(0, 4) + "年" + month.substring(5, 7) + "月",
						"totalcost", s(x, "totalcost"), "fixedcost", s(x, "fixedcost"), "materialcost", s(x, "materialcost")));
			}
			return ok("获取成功", page(r, "items", items));
		}
		case "shopdaily/shopcost.html": {
			Map<String, Object> x = cost(st, uid, r.p("costtime"));
			if (x == null) {
				return ok("本月还没有成本记录", o("cid", ""));
			}
			return ok("获取成功", o("cid", s(x, "cid"), "costtime", s(x, "costtime"), "totalcost", s(x, "totalcost"),
					"fixedcost", s(x, "fixedcost"), "materialcost", s(x, "materialcost"), "fixeditems", arr(jsonList(x.get("fixeditems"))),
					"items", arr(jsonList(x.get("items")))));
		}
		case "shopdaily/addshopcost.html": {
			String month = r.p("costtime");
			if (!month.matches("\\d{4}-\\d{2}")) {
				return fail("请选择月份");
			}
			List<Object> fixed = costItems(r.p("fixednames"), r.p("fixedcosts"));
			List<Object> material = costItems(r.p("materialnames"), r.p("materialcosts"));
			if (fixed.isEmpty() && material.isEmpty()) {
				return fail("请输入费用！");
			}
			Map<String, Object> x = cost(st, uid, month);
			if (x == null) {
				x = st.add("costs", "cid", m("uid", uid, "costtime", month));
			}
			double f = sum(fixed), mat = sum(material);
			x.put("fixeditems", fixed);
			x.put("items", material);
			x.put("fixedcost", num(f));
			x.put("materialcost", num(mat));
			x.put("totalcost", num(f + mat));
			return ok("成本保存成功");
		}
		case "shopdaily/shopdailylist.html": {
			// Act_DailyList: level = service price, serviceprice = customer source, sourcefrom = car price
			List<Map<String, Object>> list = services(r, r.p("sourcefrom"), r.p("level"), r.p("serviceprice"));
			Map<String, double[]> days = new TreeMap<String, double[]>(Collections.reverseOrder());
			Set<String> cars = new HashSet<String>();
			double total = 0;
			for (Map<String, Object> x : list) {
				double[] day = days.computeIfAbsent(day(x), k -> new double[2]);
				day[0]++;
				day[1] += d(s(x, "price"));
				total += d(s(x, "price"));
				cars.add(s(x, "cid"));
			}
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map.Entry<String, double[]> e : days.entrySet()) {
				items.add(o("servicetime", e.getKey(), "num", num(e.getValue()[0]), "amount", num(e.getValue()[1])));
			}
			return ok("获取成功", o("items", arr(items), "amounttotal", num(total), "carnums", String.valueOf(cars.size())));
		}
		case "shopdaily/shopdaily.html": {
			// Act_UserList: level = car price, serviceprice = service price, sourcefrom = customer source
			List<JSONObject> items = new ArrayList<JSONObject>();
			Set<String> customers = new HashSet<String>();
			double total = 0;
			for (Map<String, Object> x : services(r, r.p("level"), r.p("serviceprice"), r.p("sourcefrom"))) {
				Map<String, Object> car = car(st, x);
				Map<String, Object> brand = st.brand(s(car, "brandid"));
				items.add(o("cid", s(x, "cid"), "customername", s(customer(st, x), "customername"), "price", s(x, "price"),
						"brandname", brand.get("brandname"), "typename", typeName(st, x), "brandfullname",
						brand.get("brandfullname"), "sid", s(x, "sid"), "servicetime", s(x, "servicetime")));
				customers.add(s(car, "cusid"));
				total += d(s(x, "price"));
			}
			return ok("获取成功", o("items", arr(items), "count", String.valueOf(customers.size()), "amounttotal", num(total)));
		}
		case "shopdaily/exportshopdaily.html": {
			List<List<String>> rows = new ArrayList<List<String>>();
			rows.add(Arrays.asList("服务日期", "客户姓名", "车型", "车牌号", "服务类型", "金额"));
			for (Map<String, Object> x : services(r, r.p("sourcefrom"), r.p("level"), r.p("serviceprice"))) {
				Map<String, Object> car = car(st, x);
				rows.add(Arrays.asList(day(x), s(customer(st, x), "customername"), s(st.brand(s(car, "brandid")), "brandfullname"),
						s(car, "platenum"), typeName(st, x), s(x, "price")));
			}
			return ok("导出成功", o("url", file(st, "daily" + st.newId() + ".xlsx", rows)));
		}
		case "shopdaily/daily.html": {
			List<List<String>> rows = analysis(r, r.p("dailytime"), r.p("dailytype"));
			if (rows.size() < 2) {
				return ok("本月还没有服务记录", o("sid", "", "report", new JSONArray()));
			}
			List<JSONArray> report = new ArrayList<JSONArray>();
			for (List<String> row : rows) {
				report.add(arr(row));
			}
			// the report id names the month; dailyreport computes the report from it
			return ok("获取成功", o("sid", r.p("dailytime"), "report", arr(report)));
		}
		case "shopdaily/dailyreport.html": {
			String month = r.p("sid");
			List<List<String>> rows = analysis(r, month, r.p("dailytype"));
			StringBuilder html = new StringBuilder("<h3>" + month + " " + st.dictTitle("shopdailytype", type(r.p("dailytype")))
					+ "</h3><table border=\"1\" cellspacing=\"0\" cellpadding=\"4\">");
			for (List<String> row : rows) {
				html.append("<tr>");
				for (String cell : row) {
					html.append("<td>").append(cell).append("</td>");
				}
				html.append("</tr>");
			}
			double income = 0;
			int count = 0;
			for (Map<String, Object> x : monthServices(r, month)) {
				income += d(s(x, "price"));
				count++;
			}
			double costs = d(s(cost(st, uid, month), "totalcost"));
			html.append("</table><p>本月服务").append(count).append("次，营业额").append(num(income)).append("元，成本")
					.append(num(costs)).append("元，利润").append(num(income - costs)).append("元。</p>");
			return ok("获取成功", o("report", html.toString()));
		}
		default:
			return null;
		}
	}

	// ---- records of the calling user ----

	private static Map<String, Object> own(Store st, String table, String key, String id, String uid) {
		Map<String, Object> x = st.find(table, key, id);
		return x != null && s(x, "uid").equals(uid) ? x : null;
	}

	private static Map<String, Object> firstCar(Store st, String cusid) {
		return st.find("cars", "cusid", cusid);
	}

	/** The car of a service record. */
	private static Map<String, Object> car(Store st, Map<String, Object> service) {
		return st.find("cars", "cid", s(service, "cid"));
	}

	private static Map<String, Object> customer(Store st, Map<String, Object> service) {
		return st.find("customers", "cid", s(car(st, service), "cusid"));
	}

	private static List<Map<String, Object>> servicesOf(Store st, String uid) {
		return st.all("services", "uid", uid);
	}

	private static Map<String, Object> cost(Store st, String uid, String month) {
		for (Map<String, Object> x : st.all("costs", "uid", uid)) {
			if (s(x, "costtime").equals(month)) {
				return x;
			}
		}
		return null;
	}

	private static void deleteCar(Store st, Map<String, Object> car) {
		st.remove("services", "cid", s(car, "cid"));
		st.table("cars").remove(car);
	}

	private static JSONObject carJson(Store st, Map<String, Object> car) throws Exception {
		Map<String, Object> brand = st.brand(s(car, "brandid"));
		return o("cid", s(car, "cid"), "brandid", s(car, "brandid"), "brandfullname", brand.get("brandfullname"),
				"brandlogo", brand.get("brandlogo"), "platenum", s(car, "platenum"), "mileage", s(car, "mileage"), "carlevel",
				s(car, "level"), "carlevelstr", st.dictTitle("shopcustomercarprice", s(car, "level")), "buydate",
				s(car, "buydate"), "brandname", brand.get("brandname"), "cusid", s(car, "cusid"));
	}

	private static String typeName(Store st, Map<String, Object> service) {
		return st.dictTitle("shopdailyservicetype", s(service, "typeid"));
	}

	private static String day(Map<String, Object> service) {
		String t = s(service, "servicetime");
		return t.length() > 10 ? t.substring(0, 10) : t;
	}

	// ---- filters ----

	/** A filter value counts only when the dictionary knows it ("", "0" and others mean all). */
	private static boolean on(Store st, String dict, String value) {
		return !value.equals("") && !value.equals("0")
				&& (dict.equals("4") ? !st.searchTypeTitle("4", value).equals("") : st.dictItem(dict, value) != null);
	}

	/**
	 * The caller's service records from starttime to endtime (days), filtered by car price level,
	 * service type (typeid), service price range and customer source.
	 */
	private static List<Map<String, Object>> services(Req r, String carLevel, String priceRange, String source) {
		Store st = r.st;
		String from = r.p("starttime").length() > 10 ? r.p("starttime").substring(0, 10) : r.p("starttime");
		String to = r.p("endtime").length() > 10 ? r.p("endtime").substring(0, 10) : r.p("endtime");
		Map<String, Object> range = on(st, "shopserviceprice", priceRange) ? st.dictItem("shopserviceprice", priceRange) : null;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : servicesOf(st, r.uid())) {
			String day = day(x);
			double price = d(s(x, "price"));
			if ((from.equals("") || day.compareTo(from) >= 0) && (to.equals("") || day.compareTo(to) <= 0)
					&& (!on(st, "shopcustomercarprice", carLevel) || s(car(st, x), "level").equals(carLevel))
					&& (!on(st, "4", r.p("typeid")) || s(x, "typeid").equals(r.p("typeid")))
					&& (range == null || price >= d(s(range, "min")) && price < d(s(range, "max")))
					&& (!on(st, "shopcustomersource", source) || s(customer(st, x), "sourcefrom").equals(source))) {
				list.add(x);
			}
		}
		list.sort((a, b) -> s(b, "servicetime").compareTo(s(a, "servicetime")));
		return list;
	}

	/** smstype 1: served in the last 30 days, 2: not served for 90 days, else all; level and typeid as above. */
	private static List<Map<String, Object>> smsCustomers(Req r) {
		Store st = r.st;
		String recent = daysAgo(30), old = daysAgo(90);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : st.all("customers", "uid", r.uid())) {
			String last = "";
			boolean level = !on(st, "shopcustomercarprice", r.p("level")), type = !on(st, "4", r.p("typeid"));
			for (Map<String, Object> car : st.all("cars", "cusid", s(c, "cid"))) {
				level |= s(car, "level").equals(r.p("level"));
				for (Map<String, Object> x : st.all("services", "cid", s(car, "cid"))) {
					type |= s(x, "typeid").equals(r.p("typeid"));
					last = day(x).compareTo(last) > 0 ? day(x) : last;
				}
			}
			String smstype = r.p("smstype");
			boolean when = smstype.equals("1") ? last.compareTo(recent) >= 0 : smstype.equals("2") ? last.compareTo(old) < 0 : true;
			if (level && type && when && !s(c, "customertel").equals("")) {
				list.add(c);
			}
		}
		return list;
	}

	private static String daysAgo(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -days);
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	private static List<Map<String, Object>> monthServices(Req r, String month) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> x : servicesOf(r.st, r.uid())) {
			if (!month.equals("") && s(x, "servicetime").startsWith(month)) {
				list.add(x);
			}
		}
		list.sort((a, b) -> s(a, "servicetime").compareTo(s(b, "servicetime")));
		return list;
	}

	private static String type(String dailytype) {
		return dailytype.matches("[1-4]") ? dailytype : "1";
	}

	/**
	 * The month's services by the shopdailytype dimension: 1 by day, 2 by service type, 3 by
	 * customer source, 4 by car price level. A header row, then one row of 4 cells per group.
	 */
	private static List<List<String>> analysis(Req r, String month, String dailytype) {
		Store st = r.st;
		String type = type(dailytype);
		Map<String, double[]> groups = new LinkedHashMap<String, double[]>();
		double total = 0;
		for (Map<String, Object> x : monthServices(r, month)) {
			String key = type.equals("1") ? day(x) : type.equals("2") ? typeName(st, x)
					: type.equals("3") ? st.dictTitle("shopcustomersource", s(customer(st, x), "sourcefrom"))
							: st.dictTitle("shopcustomercarprice", s(car(st, x), "level"));
			double[] g = groups.computeIfAbsent(key.equals("") ? "其他" : key, k -> new double[2]);
			g[0]++;
			g[1] += d(s(x, "price"));
			total += d(s(x, "price"));
		}
		List<List<String>> rows = new ArrayList<List<String>>();
		String[] heads = { "日期", "服务类型", "客户来源", "车辆价位" };
		rows.add(Arrays.asList(heads[Integer.parseInt(type) - 1], "次数", "营业额", type.equals("1") ? "客单价" : "占比"));
		for (Map.Entry<String, double[]> e : groups.entrySet()) {
			double[] g = e.getValue();
			rows.add(Arrays.asList(e.getKey(), num(g[0]), num(g[1]),
					type.equals("1") ? num(g[1] / g[0]) : (total == 0 ? "0" : Math.round(g[1] * 100 / total)) + "%"));
		}
		return rows;
	}

	// ---- small helpers ----

	private static String[] concat(String[] a, String[] b) {
		String[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	private static String cell(List<String> row, int i) {
		return i < row.size() ? row.get(i) : "";
	}

	/** Name/amount pairs from two comma-joined lists, paired by position; empty names are skipped. */
	private static List<Object> costItems(String names, String amounts) {
		List<Object> items = new ArrayList<Object>();
		String[] n = names.split(","), a = amounts.split(",", -1);
		for (int i = 0; i < n.length; i++) {
			if (!n[i].trim().equals("")) {
				items.add(m("costname", n[i].trim(), "costamount", i < a.length ? num(d(a[i])) : "0"));
			}
		}
		return items;
	}

	@SuppressWarnings("unchecked")
	private static double sum(List<Object> items) {
		double total = 0;
		for (Object item : items) {
			total += d(s((Map<String, Object>) item, "costamount"));
		}
		return total;
	}

	@SuppressWarnings("unchecked")
	private static List<JSONObject> jsonList(Object items) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object item : (List<Object>) items) {
			list.add(new JSONObject((Map<String, Object>) item));
		}
		return list;
	}

	/** Stores a generated sheet under name and returns its URL. */
	private static String file(Store st, String name, List<List<String>> rows) throws Exception {
		st.files().put(name, FileMaker.xlsx(rows));
		return url(name);
	}
}
