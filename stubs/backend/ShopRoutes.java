/*
 * Stand-in (part of the replacement backend, see BackendServer): shop/* (list, detail, the
 * caller's shop and its certification), product/* (a shop's services), standardproduct/* (the
 * catalogue) and order/* (the caller's shop orders and their consume codes).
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

import org.json.JSONObject;

final class ShopRoutes {

	private static final String LOGIN = " shop/shopstatus.html shop/apply.html shop/authentication.html product/add.html"
			+ " product/edit.html product/delproduct.html product/onoffshelf.html standardproduct/addtoshop.html"
			+ " order/shoporders.html order/order.html order/completeservice.html order/rejectcancel.html order/refund.html ";

	private ShopRoutes() {
	}

	static JSONObject handle(String path, Req r) throws Exception {
		if (LOGIN.contains(" " + path + " ") && r.user == null) {
			return needLogin();
		}
		Store st = r.st;
		Map<String, Object> own = r.shop();
		switch (path) {
		case "shop/shoplist.html": {
			List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
			String keywords = r.p("keywords");
			double range = d(r.p("drange"));
			for (Map<String, Object> x : st.table("shops")) {
				double km = distance(r, x);
				if (s(x, "certification").equals("2")
						&& (r.p("city").equals("") || st.inRegion(s(x, "regionid"), r.p("city")))
						&& (r.p("regionid").equals("") || st.inRegion(s(x, "regionid"), r.p("regionid")))
						&& (keywords.equals("") || s(x, "shopname").contains(keywords) || s(x, "shopaddr").contains(keywords))
						&& (range <= 0 || km < 0 || km <= range)) {
					shops.add(x);
				}
			}
			String sort = r.p("sortby");
			if (sort.equals("2")) {
				shops.sort((a, b) -> Double.compare(d(score(st, "shopid", s(b, "shopid"))), d(score(st, "shopid", s(a, "shopid")))));
			} else if (sort.equals("3")) {
				shops.sort((a, b) -> Double.compare(far(distance(r, a)), far(distance(r, b))));
			} else if (sort.equals("4")) {
				shops.sort((a, b) -> Double.compare(d(s(b, "attentions")), d(s(a, "attentions"))));
			}
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> x : shops) {
				items.add(o("shopid", s(x, "shopid"), "shopname", s(x, "shopname"), "uid", s(x, "uid"), "shoppic",
						url(s(x, "shoppic")), "regionid", s(x, "regionid"), "shopaddr", s(x, "shopaddr"), "record",
						score(st, "shopid", s(x, "shopid")), "services", String.valueOf(onShelf(st, x).size()), "svcoments",
						String.valueOf(st.all("comments", "shopid", s(x, "shopid")).size()), "attentions", s(x, "attentions"),
						"distance", distanceText(distance(r, x)), "regionname",
						s(st.find("regions", "regionid", s(x, "regionid")), "regionname"), "shoptel", s(x, "shoptel"),
						"certification", s(x, "certification"), "shoptime", s(x, "shoptime"), "lat", s(x, "lat"), "lng",
						s(x, "lng")));
			}
			return ok("获取成功", page(r, "shops", items));
		}
		case "shop/shop.html": {
			Map<String, Object> x = st.find("shops", "shopid", r.p("sid"));
			if (x == null) {
				return fail("店铺不存在");
			}
			return ok("获取成功", o("shopid", s(x, "shopid"), "shopname", s(x, "shopname"), "shopaddr", s(x, "shopaddr"),
					"shoptel", s(x, "shoptel"), "shoptime", s(x, "shoptime"), "lat", s(x, "lat"), "lng", s(x, "lng"),
					"shopcount", o("services", String.valueOf(onShelf(st, x).size()), "record", score(st, "shopid", s(x, "shopid"))),
					"shopdesc", s(x, "shopdesc"), "shoppic", url(s(x, "shoppic"))));
		}
		case "shop/shopstatus.html": {
			String cert = own == null ? "0" : s(own, "certification");
			return ok("获取成功", o("certification", cert, "statusstr",
					cert.equals("2") ? "已认证" : cert.equals("1") ? "待认证" : "未开店"));
		}
		case "shop/apply.html":
			if (r.p("shopname").equals("")) {
				return fail("请输入店铺名称");
			}
			if (own == null) {
				own = st.add("shops", "shopid", m("uid", r.uid(), "certification", "1", "attentions", "0", "shoplicence", "",
						"shopidpic", "", "shopidcard", "", "shopidname", ""));
			}
			for (String k : new String[] { "shopname", "shopaddr", "shoptel", "shopdesc", "shoppic", "shoptype", "shoptime" }) {
				own.put(k, r.p(k));
			}
			if (!r.p("regionid").equals("")) {
				own.put("regionid", r.p("regionid"));
			}
			own.put("lat", r.p("slat"));
			own.put("lng", r.p("slng"));
			r.user.put("shopid", s(own, "shopid"));
			return ok(s(own, "certification").equals("2") ? "店铺信息修改成功" : "店铺信息已保存，请提交认证资料",
					o("shopid", s(own, "shopid")));
		case "shop/authentication.html":
			if (own == null) {
				return fail("请先填写店铺信息");
			}
			if (r.p("shopidcard").equals("") || r.p("shopidname").equals("")) {
				return fail("身份证号和姓名不能为空");
			}
			for (String k : new String[] { "shoplicence", "shopidpic", "shopidcard", "shopidname" }) {
				own.put(k, r.p(k));
			}
			own.put("certification", "2");
			return ok("认证资料已提交，店铺已通过认证");
		case "product/productlist.html": {
			String shopid = r.p("shopid").equals("") && own != null ? s(own, "shopid") : r.p("shopid");
			boolean owner = own != null && s(own, "shopid").equals(shopid);
			Map<String, Object> x = st.find("shops", "shopid", shopid);
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> p : owner ? st.all("products", "shopid", shopid) : onShelf(st, x)) {
				items.add(o("productid", s(p, "productid"), "productname", s(p, "productname"), "price", s(p, "price"),
						"reviewscore", score(st, "productid", s(p, "productid")), "typeid", s(p, "typeid"), "shopaddr",
						s(x, "shopaddr"), "distance", distanceText(distance(r, x)), "regionname",
						s(st.find("regions", "regionid", s(x, "regionid")), "regionname"), "imageurl", url(s(p, "imageurl")),
						"shopname", s(x, "shopname"), "shortdescription", shortText(p), "status", s(p, "status"), "statusstr",
						s(p, "status").equals("1") ? "已上架" : "已下架"));
			}
			Collections.reverse(items);
			return ok("获取成功", page(r, "items", items));
		}
		case "product/product.html": {
			Map<String, Object> p = st.find("products", "productid", r.p("pid"));
			if (p == null) {
				return fail("服务不存在");
			}
			Map<String, Object> x = st.find("shops", "shopid", s(p, "shopid"));
			return ok("获取成功", o("productid", s(p, "productid"), "productname", s(p, "productname"), "productdesc",
					o("shortdescription", shortText(p), "fulldescription", s(p, "fulldescription")), "price", s(p, "price"),
					"faceprice", s(p, "faceprice"), "shopid", s(x, "shopid"), "shopname", s(x, "shopname"), "shopregionname",
					st.regionPath(s(x, "regionid")), "shopaddr", s(x, "shopaddr"), "shoptel", s(x, "shoptel"), "shoptime",
					s(x, "shoptime"), "lat", s(x, "lat"), "lng", s(x, "lng"), "surcharges", num(d(s(p, "surcharges"))),
					"productstat", o("reviewscore", score(st, "productid", s(p, "productid"))), "imageurl", url(s(p, "imageurl")),
					"imageurl2", url(s(p, "imageurl")), "brandid", s(p, "brandid"), "typeid", s(p, "typeid"), "status",
					s(p, "status")));
		}
		case "product/add.html":
			if (own == null) {
				return fail("请先开通店铺");
			}
			if (r.p("productname").equals("")) {
				return fail("请输入服务名称");
			}
			st.add("products", "productid", setProduct(r, m("shopid", s(own, "shopid"), "surcharges", "0", "status", "1",
					"createtime", now())));
			return ok("服务添加成功");
		case "product/edit.html":
		case "product/delproduct.html":
		case "product/onoffshelf.html": {
			Map<String, Object> p = st.find("products", "productid", r.p("pid"));
			if (p == null || own == null || !s(p, "shopid").equals(s(own, "shopid"))) {
				return fail("服务不存在");
			}
			if (path.equals("product/edit.html")) {
				setProduct(r, p);
				return ok("服务修改成功");
			}
			if (path.equals("product/delproduct.html")) {
				st.table("products").remove(p);
				return ok("删除成功");
			}
			if (!r.p("off").equals("1") && !r.p("off").equals("2")) {
				return fail("状态不正确");
			}
			p.put("status", r.p("off"));
			return ok(r.p("off").equals("2") ? "已下架" : "已上架");
		}
		case "standardproduct/standardproducts.html": {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : st.table("standardproducts")) {
				if (r.p("typeid").equals("") || r.p("typeid").equals("0") || s(x, "typeid").equals(r.p("typeid"))) {
					list.add(x);
				}
			}
			list.sort((a, b) -> Double.compare(d(s(a, "sortby")), d(s(b, "sortby"))));
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> x : list) {
				JSONObject item = o("imageurl", url(s(x, "imageurl")));
				for (String k : new String[] { "productid", "typeid", "brandid", "brandpath", "productname", "price", "status",
						"sortby", "createtime", "updatetime", "createby", "updateby" }) {
					item.put(k, s(x, k));
				}
				items.add(item);
			}
			return ok("获取成功", page(r, "items", items));
		}
		case "standardproduct/standardproduct.html": {
			Map<String, Object> x = st.find("standardproducts", "productid", r.p("pid"));
			if (x == null) {
				return fail("服务不存在");
			}
			return ok("获取成功", o("productid", s(x, "productid"), "productname", s(x, "productname"), "price", s(x, "price"),
					"imageurl", url(s(x, "imageurl")), "productdesc", o("shortdescription", s(x, "shortdescription"),
							"fulldescription", s(x, "fulldescription"))));
		}
		case "standardproduct/addtoshop.html": {
			Map<String, Object> x = st.find("standardproducts", "productid", r.p("pid"));
			if (own == null) {
				return fail("请先开通店铺");
			}
			if (x == null) {
				return fail("服务不存在");
			}
			String surcharges = r.p("surcharges").equals("") ? "0" : r.p("surcharges");
			if (!surcharges.matches("\\d+(\\.\\d+)?")) {
				return fail("附加费格式不正确");
			}
			st.add("products", "productid", m("shopid", s(own, "shopid"), "productname", s(x, "productname"),
					"shortdescription", s(x, "shortdescription"), "fulldescription", s(x, "fulldescription"), "price",
					s(x, "price"), "faceprice", s(x, "price"), "brandid", s(x, "brandid"), "typeid", s(x, "typeid"), "imageurl",
					s(x, "imageurl"), "attachid", "", "surcharges", surcharges, "status", "1", "createtime", now()));
			return ok("已添加到我的店铺");
		}
		case "order/shoporders.html": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> x : own == null ? new ArrayList<Map<String, Object>>() : st.all("orders", "shopid", s(own, "shopid"))) {
				items.add(o("orderno", s(x, "orderno"), "productname", s(x, "productname"), "amount", s(x, "amount"),
						"paymethodstr", payMethodStr(x), "orderstatusstr", orderStatusStr(x), "orderstatus", s(x, "orderstatus"),
						"imageurl", url(s(x, "imageurl")), "requiretime", s(x, "requiretime")));
			}
			items.sort((a, b) -> b.optString("orderno").compareTo(a.optString("orderno")));
			return ok("获取成功", page(r, "items", items));
		}
		case "order/order.html":
		case "order/completeservice.html":
		case "order/rejectcancel.html":
		case "order/refund.html": {
			Map<String, Object> x = st.find("orders", "orderno", r.p("orderno"));
			if (x == null || own == null || !s(x, "shopid").equals(s(own, "shopid"))) {
				return fail("订单不存在");
			}
			String status = s(x, "orderstatus");
			switch (path) {
			case "order/order.html":
				return ok("获取成功", o("orderno", s(x, "orderno"), "productname", s(x, "productname"), "imageurl",
						url(s(x, "imageurl")), "productdescription", s(x, "productdescription"), "amount", s(x, "amount"),
						"paymethodstr", payMethodStr(x), "orderstatusstr", orderStatusStr(x), "carinfo", s(x, "carinfo"),
						"contacttel", s(x, "contacttel"), "requiretime", s(x, "requiretime"), "remark", s(x, "remark"),
						"orderstatus", status, "paystatus", s(x, "paystatus"), "paymethod", s(x, "paymethod"), "cancelnote",
						s(x, "cancelnote")));
			case "order/completeservice.html":
				if (!status.equals("1")) {
					return fail("该订单当前不能确认服务");
				}
				if (!s(x, "consumecode").equals(r.p("consumecode"))) {
					return fail("服务码错误");
				}
				x.put("orderstatus", "2");
				x.put("paystatus", "1");
				return ok("服务码验证成功，订单已完成");
			case "order/rejectcancel.html":
				if (!status.equals("-1")) {
					return fail("该订单没有取消申请");
				}
				if (r.p("note").equals("")) {
					return fail("原因不能为空");
				}
				x.put("orderstatus", "1");
				x.put("rejectnote", r.p("note"));
				return ok("已拒绝取消申请");
			default:
				if (!status.equals("-1")) {
					return fail("该订单没有取消申请");
				}
				x.put("orderstatus", "-2");
				if (s(x, "paystatus").equals("1")) {
					x.put("paystatus", "2");
				}
				return ok("已同意取消，款项将退回客户");
			}
		}
		default:
			return null;
		}
	}

	private static Map<String, Object> setProduct(Req r, Map<String, Object> p) {
		for (String k : new String[] { "productname", "fulldescription", "brandid", "typeid", "imageurl", "price", "faceprice",
				"attachid" }) {
			p.put(k, r.p(k));
		}
		p.put("shortdescription", "");
		return p;
	}

	/** The stored short text, else the first 30 characters of the description without tags. */
	private static String shortText(Map<String, Object> p) {
		String text = s(p, "shortdescription").equals("") ? s(p, "fulldescription").replaceAll("<[^>]*>", "").trim()
				: s(p, "shortdescription");
		return text.length() > 30 ? text.substring(0, 30) : text;
	}

	private static List<Map<String, Object>> onShelf(Store st, Map<String, Object> shop) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : st.all("products", "shopid", s(shop, "shopid"))) {
			if (s(p, "status").equals("1")) {
				list.add(p);
			}
		}
		return list;
	}

	/** The mean comment score of a shop or product as a float string ("0.0" without comments). */
	private static String score(Store st, String key, String id) {
		double sum = 0;
		List<Map<String, Object>> comments = st.all("comments", key, id);
		for (Map<String, Object> c : comments) {
			sum += d(s(c, "record"));
		}
		return String.format(Locale.ROOT, "%.1f", comments.isEmpty() ? 0 : sum / comments.size());
	}

	/**
	 * Kilometres from the caller to the shop (lat and lng as the app sends them), or -1 when either
	 * place is unknown.
	 */
	private static double distance(Req r, Map<String, Object> shop) {
		double lat1 = d(r.p("lat")), lng1 = d(r.p("lng")), lat2 = d(s(shop, "lat")), lng2 = d(s(shop, "lng"));
		if (lat1 == 0 || lng1 == 0 || lat2 == 0 || lng2 == 0) {
			return -1;
		}
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double far(double km) {
		return km < 0 ? Double.MAX_VALUE : km;
	}

	private static String distanceText(double km) {
		return km < 0 ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
	}

	private static String payMethodStr(Map<String, Object> order) {
		return s(order, "paymethod").equals("1") ? "在线支付" : "到店支付";
	}

	private static String orderStatusStr(Map<String, Object> order) {
		switch (s(order, "orderstatus")) {
		case "0":
			return "待付款";
		case "1":
			return "待服务";
		case "2":
			return "已完成";
		case "-1":
			return "申请取消";
		default:
			return "已取消";
		}
	}
}
