/*
 * Stand-in (part of the replacement backend, see BackendServer): member/* (accounts, SMS codes,
 * ledger, own shop), upload/imgupload and message/* (threads, questions, feedback).
 */
package backend;

import static backend.BackendServer.*;
import static backend.Store.m;
import static backend.Store.now;
import static backend.Store.s;
import static backend.Store.url;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

final class MemberRoutes {

	/** The same rule as the app's PhoneNumberValidator. */
	private static final Pattern PHONE = Pattern.compile("^1[3578]\\d{9}$");
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String LOGIN = " member/userinfo.html member/modifyuserinfo.html member/changepassword.html"
			+ " member/changetel.html member/accounthistory.html member/shop.html upload/imgupload"
			+ " message/receivesubject.html message/receivemessage.html message/post.html"
			+ " message/addquestion.html message/addanswer.html ";

	private MemberRoutes() {
	}

	static JSONObject handle(String path, Req r) throws Exception {
		if (LOGIN.contains(" " + path + " ") && r.user == null) {
			return needLogin();
		}
		Store st = r.st;
		Map<String, Object> u = r.user;
		switch (path) {
		case "member/applysms.html": {
			String phone = r.p("username");
			if (!PHONE.matcher(phone).matches()) {
				return fail("请输入正确的手机号码");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			String sid = s(st.add("sms", "sid", m("phone", phone, "code", code)), "sid");
			log("SMS to " + phone + ": verification code " + code + " (sid " + sid + ")");
			return ok("验证码已发送，请注意查收", o("sid", sid));
		}
		case "member/apply.html": {
			String phone = r.p("username");
			if (!PHONE.matcher(phone).matches()) {
				return fail("请输入正确的手机号码");
			}
			if (st.find("users", "username", phone) != null) {
				return fail("该手机号码已注册");
			}
			if (r.p("password").equals("")) {
				return fail("密码不能为空");
			}
			if (!smsChecked(r, phone)) {
				return fail("验证码错误");
			}
			u = st.add("users", "userid", m("username", phone, "usertel", phone, "password", r.p("password"),
					"nickname", "用户" + phone.substring(7), "headpic", "", "integral", "0", "account", "",
					"accountname", "", "shopid", "", "token", UUID.randomUUID().toString().replace("-", "")));
			return ok("注册成功", user(st, u));
		}
		case "member/login.html": {
			u = st.find("users", "username", r.p("username"));
			if (u == null || !s(u, "password").equals(r.p("password"))) {
				return fail("手机号码或密码错误");
			}
			if (s(u, "token").equals("")) {
				u.put("token", UUID.randomUUID().toString().replace("-", ""));
			}
			return ok("登录成功", user(st, u).put("carlist", carList(st, u).toString()));
		}
		case "member/loginout.html":
			if (u != null) {
				u.put("token", "");
			}
			return ok("您已退出登录");
		case "member/userinfo.html":
			return ok("获取成功", user(st, u));
		case "member/modifyuserinfo.html":
			if (r.p("nickname").equals("")) {
				return fail("昵称不能为空");
			}
			u.put("nickname", r.p("nickname"));
			u.put("account", r.p("account"));
			u.put("accountname", r.p("accountname"));
			return ok("资料修改成功", user(st, u));
		case "member/changepassword.html":
			if (!s(u, "password").equals(r.p("password"))) {
				return fail("原密码错误");
			}
			if (r.p("newpassword").equals("")) {
				return fail("新密码不能为空");
			}
			u.put("password", r.p("newpassword"));
			return ok("密码修改成功");
		case "member/changetel.html": {
			String phone = r.p("usertel");
			if (!PHONE.matcher(phone).matches()) {
				return fail("请输入正确的手机号码");
			}
			Map<String, Object> other = st.find("users", "username", phone);
			if (other != null && other != u) {
				return fail("该手机号码已被使用");
			}
			if (!smsChecked(r, phone)) {
				return fail("验证码错误");
			}
			u.put("usertel", phone);
			u.put("username", phone);
			return ok("手机号码修改成功");
		}
		case "member/repassword.html": {
			String phone = r.p("username");
			u = st.find("users", "username", phone);
			if (u == null) {
				return fail("该手机号码未注册");
			}
			if (r.p("password").equals("")) {
				return fail("密码不能为空");
			}
			if (!smsChecked(r, phone)) {
				return fail("验证码错误");
			}
			u.put("password", r.p("password"));
			return ok("密码重置成功，请重新登录");
		}
		case "member/accounthistory.html": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> e : st.all("ledger", "uid", r.uid())) {
				items.add(o("amount", s(e, "amount"), "atype", s(e, "atype"), "createtime", s(e, "createtime"),
						"description", s(e, "description")));
			}
			Collections.reverse(items);
			return ok("获取成功", page(r, "items", items));
		}
		case "member/shop.html": {
			Map<String, Object> shop = r.shop();
			if (shop == null) {
				return ok("您还没有开店", o("hasshop", false));
			}
			return ok("获取成功", o("hasshop", true, "item", o("shopid", s(shop, "shopid"), "shopname", s(shop, "shopname"),
					"shoppic", url(s(shop, "shoppic")), "shoppicurl", url(s(shop, "shoppic")), "shoptel", s(shop, "shoptel"),
					"shopdesc", s(shop, "shopdesc"), "shoptime", s(shop, "shoptime"), "shoptype", s(shop, "shoptype"),
					"regionname", st.regionPath(s(shop, "regionid")), "regionid", s(shop, "regionid"), "lat", s(shop, "lat"),
					"lng", s(shop, "lng"), "shopaddr", s(shop, "shopaddr"))));
		}
		case "upload/imgupload": {
			if (r.file == null || r.file.length == 0) {
				return fail("没有收到图片");
			}
			Map<String, Object> a = st.add("attachments", "attachid", m("type", r.p("type"), "uid", r.uid()));
			String dot = r.fileName.lastIndexOf('.') < 0 ? ".jpg" : r.fileName.substring(r.fileName.lastIndexOf('.'));
			String name = "up" + s(a, "attachid") + dot;
			st.files().put(name, r.file);
			a.put("url", url(name));
			if (r.p("type").equals("profile")) {
				u.put("headpic", url(name));
			}
			return ok("上传成功", o("attachid", s(a, "attachid"), "attachment", url(name), "url", url(name)));
		}
		case "message/receivesubject.html": {
			List<Map<String, Object>> threads = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : st.table("threads")) {
				if ((s(t, "uid1").equals(r.uid()) || s(t, "uid2").equals(r.uid())) && !st.all("messages", "sid", s(t, "sid")).isEmpty()) {
					threads.add(t);
				}
			}
			threads.sort((a, b) -> last(st, b).compareTo(last(st, a)));
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> t : threads) {
				List<Map<String, Object>> msgs = st.all("messages", "sid", s(t, "sid"));
				Map<String, Object> lastMsg = msgs.get(msgs.size() - 1);
				String other = s(t, "uid1").equals(r.uid()) ? s(t, "uid2") : s(t, "uid1");
				boolean unread = false;
				for (Map<String, Object> msg : msgs) {
					unread |= s(msg, "touid").equals(r.uid()) && s(msg, "read").equals("0");
				}
				items.add(o("sid", s(t, "sid"), "puid", other, "msgtype", s(t, "msgtype"), "msgtypestr", msgTypeStr(t),
						"title", s(lastMsg, "content"), "createtime", s(lastMsg, "createtime"), "headpic", headpic(st, other),
						"nickname", nickname(st, other), "status", unread ? "0" : "1"));
			}
			return ok("获取成功", page(r, "items", items));
		}
		case "message/receivemessage.html": {
			Map<String, Object> t = st.find("threads", "sid", r.p("sid"));
			if (t == null || !(s(t, "uid1").equals(r.uid()) || s(t, "uid2").equals(r.uid()))) {
				return fail("会话不存在");
			}
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> msg : st.all("messages", "sid", s(t, "sid"))) {
				if (s(msg, "touid").equals(r.uid())) {
					msg.put("read", "1");
				}
				items.add(message(st, t, msg));
			}
			return ok("获取成功", page(r, "items", items));
		}
		case "message/post.html": {
			String to = r.p("username");
			if (to.equals(r.uid()) || st.find("users", "userid", to) == null) {
				return fail("收信人不存在");
			}
			if (r.p("message").equals("")) {
				return fail("消息不能为空");
			}
			Map<String, Object> t = null;
			for (Map<String, Object> x : st.table("threads")) {
				if (s(x, "msgtype").equals("2") && (s(x, "uid1").equals(r.uid()) && s(x, "uid2").equals(to)
						|| s(x, "uid1").equals(to) && s(x, "uid2").equals(r.uid()))) {
					t = x;
				}
			}
			if (t == null) {
				t = st.add("threads", "sid", m("uid1", r.uid(), "uid2", to, "msgtype", "2"));
			}
			Map<String, Object> msg = st.add("messages", "mid", m("sid", s(t, "sid"), "fromuid", r.uid(), "touid", to,
					"content", r.p("message"), "createtime", now(), "read", "0"));
			return ok("发送成功", message(st, t, msg));
		}
		case "message/hasnewmessage.html": {
			boolean unread = false;
			for (Map<String, Object> msg : u == null ? new ArrayList<Map<String, Object>>() : st.all("messages", "touid", r.uid())) {
				unread |= s(msg, "read").equals("0");
			}
			return ok("获取成功", o("hasnewmessage", unread));
		}
		case "message/feedback.html":
			if (r.p("content").equals("")) {
				return fail("请填写反馈内容");
			}
			st.add("feedback", "fid", m("uid", r.uid(), "content", r.p("content"), "contact", r.p("contact"), "createtime", now()));
			return ok("感谢您的反馈，我们会尽快处理");
		case "message/questionlist.html": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			boolean mine = r.p("myquestion").equals("1");
			boolean byType = !st.searchTypeTitle("4", r.p("typeid")).equals("");
			for (Map<String, Object> q : st.table("questions")) {
				if ((!mine || u != null && s(q, "uid").equals(r.uid())) && (!byType || s(q, "typeid").equals(r.p("typeid")))) {
					// the list shows the age of a question, so it takes Unix seconds (DateUtils.getTimeAgo)
					items.add(question(st, q).put("createtime", String.valueOf(
							new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s(q, "createtime")).getTime() / 1000)));
				}
			}
			Collections.reverse(items);
			return ok("获取成功", page(r, "items", items));
		}
		case "message/question.html": {
			Map<String, Object> q = st.find("questions", "qid", r.p("qid"));
			if (q == null) {
				return fail("问题不存在");
			}
			return ok("获取成功", question(st, q).put("content", s(q, "content")));
		}
		case "message/questionanswerlist.html": {
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Map<String, Object> a : st.all("answers", "qid", r.p("qid"))) {
				items.add(o("aid", s(a, "aid"), "qid", s(a, "qid"), "uid", s(a, "uid"), "createtime", s(a, "createtime"),
						"content", s(a, "content"), "nickname", nickname(st, s(a, "uid"))));
			}
			return ok("获取成功", page(r, "items", items));
		}
		case "message/addquestion.html":
			if (r.p("title").equals("") || r.p("content").equals("")) {
				return fail("标题和内容不能为空");
			}
			st.add("questions", "qid", m("uid", r.uid(), "title", r.p("title"), "content", r.p("content"), "typeid",
					r.p("typeid"), "createtime", now()));
			return ok("提问成功");
		case "message/addanswer.html":
			if (st.find("questions", "qid", r.p("qid")) == null) {
				return fail("问题不存在");
			}
			if (r.p("content").equals("")) {
				return fail("回复内容不能为空");
			}
			st.add("answers", "aid", m("qid", r.p("qid"), "uid", r.uid(), "content", r.p("content"), "createtime", now()));
			return ok("回复成功");
		default:
			return null;
		}
	}

	/** The user as register, login, userinfo and modifyuserinfo return it (with the token). */
	private static JSONObject user(Store st, Map<String, Object> u) throws Exception {
		double balance = 0;
		for (Map<String, Object> e : st.all("ledger", "uid", s(u, "userid"))) {
			balance += (s(e, "atype").equals("1") ? 1 : -1) * d(s(e, "amount"));
		}
		Map<String, Object> shop = st.find("shops", "uid", s(u, "userid"));
		return o("userid", s(u, "userid"), "username", s(u, "username"), "usertel", s(u, "usertel"), "nickname",
				s(u, "nickname"), "token", s(u, "token"), "headpic", url(s(u, "headpic")), "integral", s(u, "integral"),
				"activeamount", String.format(Locale.ROOT, "%.2f", balance), "account", s(u, "account"), "accountname",
				s(u, "accountname"), "shopid", s(shop, "shopid"));
	}

	/** The user's own cars as login returns them: {"items":[{cid,uid,brandid,brandname,mbrandname}]}. */
	private static JSONObject carList(Store st, Map<String, Object> u) throws Exception {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (Map<String, Object> car : st.all("cars", "uid", s(u, "userid"))) {
			Map<String, Object> brand = st.brand(s(car, "brandid"));
			items.add(o("cid", s(car, "cid"), "uid", s(car, "uid"), "brandid", s(car, "brandid"), "brandname",
					brand.get("brandname"), "mbrandname", brand.get("brandfullname")));
		}
		return o("items", arr(items));
	}

	/** Checks the SMS session of sid against phone and code; a matched session is used up. */
	private static boolean smsChecked(Req r, String phone) {
		Map<String, Object> sms = r.st.find("sms", "sid", r.p("sid"));
		if (sms == null || !s(sms, "phone").equals(phone) || !s(sms, "code").equals(r.p("sms"))) {
			return false;
		}
		r.st.table("sms").remove(sms);
		return true;
	}

	private static String last(Store st, Map<String, Object> thread) {
		List<Map<String, Object>> msgs = st.all("messages", "sid", s(thread, "sid"));
		return s(msgs.get(msgs.size() - 1), "createtime");
	}

	private static String msgTypeStr(Map<String, Object> thread) {
		return s(thread, "msgtype").equals("1") ? "系统消息" : "私信";
	}

	private static JSONObject message(Store st, Map<String, Object> t, Map<String, Object> msg) throws Exception {
		String from = s(msg, "fromuid");
		return o("mid", s(msg, "mid"), "puid", from, "msgtype", s(t, "msgtype"), "msgtypestr", msgTypeStr(t), "content",
				s(msg, "content"), "createtime", s(msg, "createtime"), "headpic", headpic(st, from), "nickname",
				nickname(st, from));
	}

	private static JSONObject question(Store st, Map<String, Object> q) throws Exception {
		return o("qid", s(q, "qid"), "title", s(q, "title"), "uid", s(q, "uid"), "createtime", s(q, "createtime"),
				"answercount", String.valueOf(st.all("answers", "qid", s(q, "qid")).size()), "nickname",
				nickname(st, s(q, "uid")), "typeid", s(q, "typeid"), "typestr", st.searchTypeTitle("4", s(q, "typeid")));
	}

	/** uid "0" is the system, which sends the read-only messages. */
	private static String nickname(Store st, String uid) {
		return uid.equals("0") ? "系统消息" : s(st.find("users", "userid", uid), "nickname");
	}

	private static String headpic(Store st, String uid) {
		return url(uid.equals("0") ? "system.png" : s(st.find("users", "userid", uid), "headpic"));
	}
}
