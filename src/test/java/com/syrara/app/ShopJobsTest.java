package com.syrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrara.app.api.ShopApi;
import com.syrara.app.app.YycApplication;
import com.syrara.app.dialog.ListSelectPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.Store;

/** Daily reports, costs, diagnosis, the own shop, its services and bulk SMS (J39-J43, J50-J56). */
public class ShopJobsTest extends AppTestSupport {

	@Test
	public void J39_dailyListFiltersAndExport() {
		String uid = newUser("13500050001");
		serve(uid, "张三", "1", "2", "1", "300", day(0) + " 09:00");
		serve(uid, "李四", "2", "1", "2", "80", day(0) + " 10:00");
		serve(uid, "王五", "1", "3", "3", "1000", day(-3) + " 15:00");
		Act_DailyList a = open(Act_DailyList.class);
		ListView list = (ListView) a.findViewById(R.id.mListview);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("合计 ￥1380 3台", row(list, 0));
		assertEquals(day(0) + " ￥380 2台", row(list, 1));
		assertEquals(day(-3) + " ￥1000 1台", row(list, 2));

		// each popup applies its own filter and closes (levels: service price, "4": service type,
		// user: customer source, price: car price)
		choose(a, R.id.ly_level, () -> a.levelPopup, 1);
		waitUntil(() -> row(list, 0).endsWith("￥300 1台"));
		assertEquals("筛选条件100-500元", text(a, R.id.tv_msg));
		choose(a, R.id.ly_serve, () -> a.servePopup, 1);
		waitUntil(() -> row(list, 0).endsWith("￥80 1台"));
		choose(a, R.id.ly_user, () -> a.userPopup, 0);
		waitUntil(() -> row(list, 0).endsWith("￥1300 2台"));
		choose(a, R.id.ly_price, () -> a.pricePopup, 2);
		waitUntil(() -> row(list, 0).endsWith("￥1000 1台"));
		assertEquals("筛选条件:20-50万", text(a, R.id.tv_msg));

		type(a, R.id.tv_begintime, day(-40));
		click(a, R.id.btn_search);
		assertEquals("开始时间和结束时间不能大于31天", toast());
		type(a, R.id.tv_begintime, day(-1));
		click(a, R.id.btn_search);
		waitUntil(() -> list.getAdapter().getCount() == 2 && row(list, 0).endsWith("￥380 2台"));

		click(a, R.id.fl_download);
		Intent export = nextStarted();
		assertEquals(Intent.ACTION_VIEW, export.getAction());
		assertTrue(export.getDataString(), export.getDataString().matches("http://api\\.carservice\\.example/files/daily\\d+\\.xlsx"));

		list.performItemClick(null, 1, 0);
		Intent day = nextStarted();
		assertEquals(Act_UserList.class.getName(), day.getComponent().getClassName());
		assertEquals(day(0), day.getStringExtra("_time"));
	}

	@Test
	public void J40_servedCustomersOfADay() {
		String uid = newUser("13500050002");
		serve(uid, "赵一", "1", "2", "1", "300", day(0) + " 09:00");
		String sid = serve(uid, "钱二", "2", "1", "2", "80", day(0) + " 10:00");
		serve(uid, "孙三", "1", "3", "3", "1000", day(-3) + " 15:00");
		Act_UserList a = open(Act_UserList.class, new Intent().putExtra("_time", day(0)));
		assertEquals(day(0) + "日报信息", text(a, R.id.tv_title));
		ListView list = (ListView) a.findViewById(R.id.mListview);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("总计 2人 ￥380", row(list, 0));
		assertEquals("钱二 本田 维修 ￥80", row(list, 1));
		assertEquals("赵一 本田 保养 ￥300", row(list, 2));
		list.performItemClick(null, 1, 0);
		Intent edit = nextStarted();
		assertEquals(Act_CarServiceEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(sid, edit.getStringExtra("_sid"));
		assertEquals(carOf(sid), edit.getStringExtra("_cid"));

		// without extras: yesterday to today
		Act_UserList all = open(Act_UserList.class);
		assertEquals(day(-1), text(all, R.id.tv_begintime));
		ListView rows = (ListView) all.findViewById(R.id.mListview);
		waitUntil(() -> rows.getAdapter().getCount() == 3);
	}

	@Test
	public void J41_costListPagingAndRowTap() {
		newUser("13500050004");
		ShopApi api = new ShopApi(app());
		for (int i = 0; i < 12; i++) {
			assertTrue(api.addShopCost(month(-i, "yyyy-MM"), "房租", String.valueOf(1000 + i), "洗洁剂", "50").isEnabled());
		}
		YycApplication.unreadCount = 0;
		ActivityController<Act_CostList> c = Robolectric.buildActivity(Act_CostList.class, new Intent(app(), Act_CostList.class)).setup();
		Act_CostList a = c.get();
		ListView list = (ListView) a.findViewById(R.id.mListview);
		waitUntil(() -> a.costList.size() == 10);
		assertEquals(month(0, "yyyy年MM月") + " 总成本:1050元 固定成本:1000 材料成本:50", row(list, 1));
		TextView more = footer(list);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertTrue(more.performClick());
		waitUntil(() -> a.costList.size() == 12);
		assertEquals(month(-11, "yyyy年MM月") + " 总成本:1061元 固定成本:1011 材料成本:50", row(list, 12));
		assertEquals(View.GONE, more.getVisibility());

		list.performItemClick(null, 2, 0);
		Intent edit = nextStarted();
		assertEquals(Act_CostEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(month(-1, "yyyy年MM月"), edit.getStringExtra("_costtime"));
		// back from the editor after a login (unreadCount 1): page 1 again, not doubled
		YycApplication.unreadCount = 1;
		c.pause().stop().restart().start().resume();
		waitUntil(() -> a.costList.size() == 10 && more.getVisibility() == View.VISIBLE);
		assertEquals(month(0, "yyyy年MM月") + " 总成本:1050元 固定成本:1000 材料成本:50", row(list, 1));
	}

	@Test
	public void J42_monthlyCosts() {
		newUser("13500050005");
		Intent month = new Intent().putExtra("_costtime", month(-2, "yyyy年MM月"));
		Act_CostEdit a = open(Act_CostEdit.class, month);
		LinearLayout fixed = (LinearLayout) a.findViewById(R.id.ly_fixed);
		waitUntil(() -> fixed.getChildCount() == 3 && a.getOkText().equals("保存"));
		click(a, R.id.btn_ok);
		assertEquals("请输入费用！", toast());
		costRow(fixed, 0, null, "1000");
		costRow(fixed, 2, null, "200");
		click(a, R.id.tv_add_fixed);
		costRow(fixed, 3, "水电", "300");
		costRow((LinearLayout) a.findViewById(R.id.ly_material), 0, null, "50");
		click(a, R.id.btn_ok);
		assertEquals("成本保存成功", toast());
		assertTrue(a.isFinishing());

		Act_CostEdit saved = open(Act_CostEdit.class, month);
		LinearLayout rows = (LinearLayout) saved.findViewById(R.id.ly_fixed);
		waitUntil(() -> saved.getOkText().equals("编辑"));
		assertEquals("本月总成本:1550", text(saved, R.id.tv_price_sum));
		assertEquals("1500", text(saved, R.id.tv_price_fixed));
		assertEquals("50", text(saved, R.id.tv_price_material));
		assertEquals("房租 1000|杂费 200|水电 300", rows(rows));
		assertFalse(rows.getChildAt(0).findViewById(R.id.et_value).isEnabled());
		click(saved, R.id.btn_ok);
		assertEquals("保存", saved.getOkText());
		assertEquals("房租 1000|人工|杂费 200|水电 300", rows(rows));
	}

	@Test
	public void J43_shopDiagnosis() {
		String uid = newUser("13500050003");
		serve(uid, "周一", "1", "2", "1", "300", month(-1, "yyyy-MM") + "-05 10:00");
		serve(uid, "吴二", "2", "1", "2", "100", month(-1, "yyyy-MM") + "-05 14:00");
		serve(uid, "郑三", "1", "3", "1", "200", month(-1, "yyyy-MM") + "-12 09:00");
		Act_Month grid = open(Act_Month.class);
		GridView types = (GridView) grid.findViewById(R.id.mGridView);
		assertEquals(4, types.getAdapter().getCount());
		types.performItemClick(null, 1, 1);
		Intent type = nextStarted();
		assertEquals("2", type.getStringExtra("_type"));
		assertEquals("服务类型分析", type.getStringExtra("_name"));

		Act_MonthAnalysis a = open(Act_MonthAnalysis.class, type);
		assertEquals("服务类型分析", text(a, R.id.tv_title));
		ListView list = (ListView) a.findViewById(R.id.mListview);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("服务类型 次数 营业额 占比", row(list, 0));
		assertEquals("保养 2 500 83%", row(list, 1));
		assertEquals("维修 1 100 17%", row(list, 2));
		click(a, R.id.btn_send);
		Intent report = nextStarted();
		assertEquals(month(-1, "yyyy-MM"), report.getStringExtra("_sid"));
		assertEquals("2", report.getStringExtra("_dailytype"));

		Act_MonthDetail detail = open(Act_MonthDetail.class, report);
		WebView web = (WebView) detail.findViewById(R.id.mWebView);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<td>保养</td><td>2</td><td>500</td><td>83%</td>"));
		assertTrue(html, html.contains("本月服务3次，营业额600元，成本0元，利润600元。"));
	}

	// ---- helpers ----

	/** Registers phone (password 123456) with the code the server keeps, logs in and loads the init dictionaries. */
	private static String newUser(String phone) {
		try {
			ShopApi api = new ShopApi(app());
			String sid = new JSONObject(api.sendSmsCode(phone).getRemark()).getString("sid");
			Store st = BackendServer.store();
			String code;
			synchronized (st.lock()) {
				code = Store.s(st.find("sms", "sid", sid), "code");
			}
			assertTrue(api.registerMember(phone, "123456", code, sid).isEnabled());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		login(phone, "123456");
		assertTrue(new ShopApi(app()).getInitInfos().isEnabled());
		return pref("login_user", "_userid");
	}

	/** A customer of uid with one car (model 30101, price level) and one service record, put in the store. */
	private static String serve(String uid, String name, String source, String level, String typeid, String price, String time) {
		Store st = BackendServer.store();
		synchronized (st.lock()) {
			Map<String, Object> c = st.add("customers", "cid", Store.m("uid", uid, "customername", name, "customertel",
					"139" + time.replaceAll("\\D", "").substring(4, 12), "sourcefrom", source, "createtime", time));
			Map<String, Object> car = st.add("cars", "cid", Store.m("uid", uid, "cusid", Store.s(c, "cid"), "brandid", "30101",
					"level", level, "platenum", "粤B" + name.hashCode() % 10000, "mileage", "", "buydate", ""));
			return Store.s(st.add("services", "sid", Store.m("uid", uid, "cid", Store.s(car, "cid"), "typeid", typeid, "typenote", "", "price",
					price, "servicetime", time, "note", "", "rocktime", "", "rockcontent", "", "attachments", new ArrayList<Object>())), "sid");
		}
	}

	private static String carOf(String sid) {
		Store st = BackendServer.store();
		synchronized (st.lock()) {
			return Store.s(st.find("services", "sid", sid), "cid");
		}
	}

	/** This month plus offset months in format. */
	private static String month(int offset, String format) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, offset);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	/** The "查看更多" text of an XListView's footer. */
	private static TextView footer(ListView list) {
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	/** Types into row i of a cost section: its title (custom rows) and value. */
	private static void costRow(LinearLayout rows, int i, String title, String value) {
		if (title != null) {
			((TextView) rows.getChildAt(i).findViewById(R.id.et_title)).setText(title);
		}
		((TextView) rows.getChildAt(i).findViewById(R.id.et_value)).setText(value);
	}

	/** The rows of a cost section as "title value|title value". */
	private static String rows(LinearLayout rows) {
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(rows.getChildAt(i), texts);
			all.add(String.join(" ", texts));
		}
		return String.join("|", all);
	}

	/** Today plus offset days, yyyy-MM-dd. */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The texts of a list row (the header included) as drawn by its adapter, joined by spaces. */
	private static String row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		if (position >= adapter.getCount()) {
			return "";
		}
		List<String> texts = new ArrayList<String>();
		collect(adapter.getView(position, null, list), texts);
		return String.join(" ", texts);
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	/** Opens a filter popup by its bar item and picks item pos; the popup must close. */
	private static void choose(Act_DailyList a, int bar, Supplier<ListSelectPopup> popup, int pos) {
		click(a, bar);
		assertTrue(popup.get().isShowing());
		ListView items = (ListView) popup.get().getContentView().findViewById(R.id.mListview);
		items.performItemClick(null, pos, pos);
		assertFalse(popup.get().isShowing());
	}
}
