/*
 * Robolectric tests of the shop-owner screens: daily reports, costs, diagnosis, the shop profile
 * and its certification, services and bulk SMS. Most tests start with newUser under a phone number
 * of their own. They seed data either straight into BackendServer.store() while holding its lock,
 * or through ShopApi. They then open an activity, poll with waitUntil until its background load
 * shows, and assert on rendered row texts, toasts and the next started Intent. All seeded dates
 * come from day and month, which are relative to the current clock, so the data always falls
 * inside the date windows the screens query.
 */
package com.syrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrara.app.api.ShopApi;
import com.syrara.app.app.YycApplication;
import com.syrara.app.dialog.ListSelectPopup;
import com.syrara.app.model.CarInfo;
import com.syrara.app.model.ProductInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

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
		// Arguments after the name are source, car level, service type and price. This gives two
		// services today (300 and 80) and one three days back (1000).
		serve(uid, "张三", "1", "2", "1", "300", day(0) + " 09:00");
		serve(uid, "李四", "2", "1", "2", "80", day(0) + " 10:00");
		serve(uid, "王五", "1", "3", "3", "1000", day(-3) + " 15:00");
		Act_DailyList a = open(Act_DailyList.class);
		ListView list = (ListView) a.findViewById(R.id.mListview);
		// The count of 3 is one totals row plus one row per distinct service day.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		// Row 0 totals every service: 300 + 80 + 1000 = 1380 over 3 cars. The day rows follow
		// newest first, and today's row sums 300 + 80.
		assertEquals("合计 ￥1380 3台", row(list, 0));
		assertEquals(day(0) + " ￥380 2台", row(list, 1));
		assertEquals(day(-3) + " ￥1000 1台", row(list, 2));

		// each popup applies its own filter and closes (levels: service price, "4": service type,
		// user: customer source, price: car price)
		choose(a, R.id.ly_level, () -> a.levelPopup, 1);
		// Only 张三's 300 lies within 100-500, so the totals shrink to one car.
		waitUntil(() -> row(list, 0).endsWith("￥300 1台"));
		assertEquals("筛选条件:100-500元", text(a, R.id.tv_msg));
		// Each popup replaces the previous filter instead of narrowing it. 李四's 80 is outside
		// 100-500, yet it is the one row kept by service type index 1.
		choose(a, R.id.ly_serve, () -> a.servePopup, 1);
		waitUntil(() -> row(list, 0).endsWith("￥80 1台"));
		// Source index 0 keeps the two customers seeded with source "1", 张三 and 王五: 300 + 1000 =
		// 1300.
		choose(a, R.id.ly_user, () -> a.userPopup, 0);
		waitUntil(() -> row(list, 0).endsWith("￥1300 2台"));
		// Car price index 2 keeps only 王五, whose car was seeded at level "3".
		choose(a, R.id.ly_price, () -> a.pricePopup, 2);
		waitUntil(() -> row(list, 0).endsWith("￥1000 1台"));
		assertEquals("筛选条件:20-50万", text(a, R.id.tv_msg));

		type(a, R.id.tv_begintime, day(-40));
		click(a, R.id.btn_search);
		// A 40-day span is refused with a toast before any search, so there is no reload to wait
		// for.
		assertEquals("开始时间和结束时间不能大于31天", toast());
		type(a, R.id.tv_begintime, day(-1));
		click(a, R.id.btn_search);
		// Yesterday to today leaves two rows: the totals and today. The totals of 380 over 2 cars
		// show that the car price filter chosen above no longer applies after a search.
		waitUntil(() -> list.getAdapter().getCount() == 2 && row(list, 0).endsWith("￥380 2台"));

		click(a, R.id.fl_download);
		Intent export = nextStarted();
		assertEquals(Intent.ACTION_VIEW, export.getAction());
		// The pattern fixes only the host and path and allows any numeric file name.
		assertTrue(export.getDataString(), export.getDataString().matches("http://api\\.carservice\\.example/files/daily\\d+\\.xlsx"));

		// Position 0 is the totals row, so position 1 is the newest day, today.
		list.performItemClick(null, 1, 0);
		Intent day = nextStarted();
		assertEquals(Act_UserList.class.getName(), day.getComponent().getClassName());
		assertEquals(day(0), day.getStringExtra("_time"));

		// opened logged out: once logged in, it loads the dates it shows
		serve(uid, "周四", "1", "2", "1", "50", day(-40) + " 09:00");
		// Clearing the login_user preferences logs the user out. Setup of the list then starts
		// Act_Login, whose Intent is the next one started.
		app().getSharedPreferences("login_user", Context.MODE_PRIVATE).edit().clear().commit();
		ActivityController<Act_DailyList> out = Robolectric.buildActivity(Act_DailyList.class).setup();
		Act_Login login = open(Act_Login.class, nextStarted());
		type(login, R.id.et_id, "13500050001");
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.btn_login);
		waitUntil(() -> login.isFinishing());
		// Pausing and resuming stands in for returning from the login screen, and the resume is
		// what loads the list.
		out.pause().resume();
		ListView again = (ListView) out.get().findViewById(R.id.mListview);
		waitUntil(() -> again.getAdapter().getCount() > 1);
		// 周四's service, 40 days back, lies outside the default date range, so the totals are
		// unchanged at 1380 over 3 cars.
		assertEquals("合计 ￥1380 3台", row(again, 0));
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
		// The header covers only today's two services: 300 + 80 = 380 for 2 people. 孙三's service
		// three days back is excluded by the _time day.
		assertEquals("总计 2人 ￥380", row(list, 0));
		// Rows come newest first, so 钱二 at 10:00 is above 赵一 at 09:00. Brand 30101 is shown as 本田,
		// and type "2" as 维修.
		assertEquals("钱二 本田 维修 ￥80", row(list, 1));
		assertEquals("赵一 本田 保养 ￥300", row(list, 2));
		// Tapping 钱二's row passes both that service id and the car id that carOf reads back from
		// the store.
		list.performItemClick(null, 1, 0);
		Intent edit = nextStarted();
		assertEquals(Act_CarServiceEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(sid, edit.getStringExtra("_sid"));
		assertEquals(carOf(sid), edit.getStringExtra("_cid"));

		// without extras: yesterday to today; a filter keeps the dates shown (孙三's day is outside)
		Act_UserList all = open(Act_UserList.class);
		assertEquals(day(-1), text(all, R.id.tv_begintime));
		ListView rows = (ListView) all.findViewById(R.id.mListview);
		// Yesterday through today again gives the header plus today's two services.
		waitUntil(() -> rows.getAdapter().getCount() == 3);
		click(all, R.id.ly_user);
		((ListView) all.userMenu.getContentView().findViewById(R.id.mListview)).performItemClick(null, 0, 0);
		assertFalse(all.userMenu.isShowing());
		// Source index 0 within these dates leaves only 赵一 (source "1", 300).
		waitUntil(() -> row(rows, 0).equals("总计 1人 ￥300"));
	}

	@Test
	public void J41_costListPagingAndRowTap() {
		newUser("13500050004");
		ShopApi api = new ShopApi(app());
		for (int i = 0; i < 12; i++) {
			// Months 0 to -11 back, each with fixed cost 1000 + i and material cost 50, so every
			// month's total is distinct.
			assertTrue(api.addShopCost(month(-i, "yyyy-MM"), "房租", String.valueOf(1000 + i), "洗洁剂", "50").isEnabled());
		}
		ActivityController<Act_CostList> c = Robolectric.buildActivity(Act_CostList.class, new Intent(app(), Act_CostList.class)).setup();
		Act_CostList a = c.get();
		ListView list = (ListView) a.findViewById(R.id.mListview);
		// The first page holds 10 of the 12 months, and the footer offers more.
		waitUntil(() -> a.costList.size() == 10);
		// Row 0 is a header, so row 1 is the current month: 1000 + 50 = 1050.
		assertEquals(month(0, "yyyy年MM月") + " 总成本:1050元 固定成本:1000 材料成本:50", row(list, 1));
		TextView more = footer(list);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertTrue(more.performClick());
		waitUntil(() -> a.costList.size() == 12);
		// Row 12 is eleven months back: 1011 + 50 = 1061. With all 12 loaded the footer hides.
		assertEquals(month(-11, "yyyy年MM月") + " 总成本:1061元 固定成本:1011 材料成本:50", row(list, 12));
		assertEquals(View.GONE, more.getVisibility());

		// Position 2 is last month, because row 1 is the current month.
		list.performItemClick(null, 2, 0);
		Intent edit = nextStarted();
		assertEquals(Act_CostEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(month(-1, "yyyy年MM月"), edit.getStringExtra("_costtime"));
		// back from the editor after a login (loginResult 1): page 1 again, not doubled
		YycApplication.loginResult = 1;
		// After this stop and restart the size drops back from 12 to 10, which shows the list was
		// reloaded from page 1 rather than appended to.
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
		// A month with no saved costs starts with three preset fixed rows and the 保存 action.
		waitUntil(() -> fixed.getChildCount() == 3 && a.getOkText().equals("保存"));
		click(a, R.id.btn_ok);
		assertEquals("请输入费用！", toast());
		// Only the preset values are typed, so the preset titles stay. Row 1 is left empty.
		costRow(fixed, 0, null, "1000");
		costRow(fixed, 2, null, "200");
		click(a, R.id.tv_add_fixed);
		costRow(fixed, 3, "水电", "300");
		// Saving gives fixed 1000 + 200 + 300 = 1500 and material 50, so the month total is 1550.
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
		// Once saved, only the filled rows are listed, and their values are read-only.
		assertEquals("房租 1000|杂费 200|水电 300", rows(rows));
		assertFalse(rows.getChildAt(0).findViewById(R.id.et_value).isEnabled());
		click(saved, R.id.btn_ok);
		assertEquals("保存", saved.getOkText());
		// Editing brings the empty preset 人工 row back in its preset position.
		assertEquals("房租 1000|人工|杂费 200|水电 300", rows(rows));
		// a row added and removed again leaves the saved custom row removable
		click(saved, R.id.tv_add_fixed);
		// The new row is index 4. Removing it first must leave the saved 水电 row at index 3 still
		// removable.
		click(rows.getChildAt(4).findViewById(R.id.btn_fixed_removeview));
		click(rows.getChildAt(3).findViewById(R.id.btn_fixed_removeview));
		assertEquals("房租 1000|人工|杂费 200", rows(rows));
	}

	@Test
	public void J43_shopDiagnosis() {
		String uid = newUser("13500050003");
		// Last month: type "1" twice (300 + 200 = 500) and type "2" once (100), so 600 in total.
		serve(uid, "周一", "1", "2", "1", "300", month(-1, "yyyy-MM") + "-05 10:00");
		serve(uid, "吴二", "2", "1", "2", "100", month(-1, "yyyy-MM") + "-05 14:00");
		serve(uid, "郑三", "1", "3", "1", "200", month(-1, "yyyy-MM") + "-12 09:00");
		Act_Month grid = open(Act_Month.class);
		GridView types = (GridView) grid.findViewById(R.id.mGridView);
		assertEquals(4, types.getAdapter().getCount());
		// Grid position 1 is the service type analysis, passed on as _type "2".
		types.performItemClick(null, 1, 1);
		Intent type = nextStarted();
		assertEquals("2", type.getStringExtra("_type"));
		assertEquals("服务类型分析", type.getStringExtra("_name"));

		Act_MonthAnalysis a = open(Act_MonthAnalysis.class, type);
		assertEquals("服务类型分析", text(a, R.id.tv_title));
		ListView list = (ListView) a.findViewById(R.id.mListview);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("服务类型 次数 营业额 占比", row(list, 0));
		// Shares round to whole percents: 500/600 gives 83% and 100/600 gives 17%.
		assertEquals("保养 2 500 83%", row(list, 1));
		assertEquals("维修 1 100 17%", row(list, 2));
		click(a, R.id.btn_send);
		Intent report = nextStarted();
		// The report is keyed by last month's yyyy-MM in _sid, with the analysis type in
		// _dailytype.
		assertEquals(month(-1, "yyyy-MM"), report.getStringExtra("_sid"));
		assertEquals("2", report.getStringExtra("_dailytype"));

		Act_MonthDetail detail = open(Act_MonthDetail.class, report);
		WebView web = (WebView) detail.findViewById(R.id.mWebView);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<td>保养</td><td>2</td><td>500</td><td>83%</td>"));
		// This user saved no costs, so the cost is 0 and the profit equals the revenue, 600.
		assertTrue(html, html.contains("本月服务3次，营业额600元，成本0元，利润600元。"));
	}

	@Test
	public void J50_myShopHubAndCertificationGate() {
		newUser("13500050007");
		ShopApi api = new ShopApi(app());
		// The shop is created but not certified, so product actions are gated.
		openShop(api, "七号车行", false);
		ActivityController<Act_MyShop> c = Robolectric.buildActivity(Act_MyShop.class, new Intent(app(), Act_MyShop.class)).setup();
		Act_MyShop a = c.get();
		waitUntil(() -> text(a, R.id.tv_me_shopinfo).equals(" 店铺信息(待认证)"));
		click(a, R.id.tv_productadd);
		assertEquals("店铺认证通过后，才能操作!", toast());
		click(a, R.id.tv_productmanager);
		assertEquals("店铺认证通过后，才能操作!", toast());
		click(a, R.id.tv_me_shopinfo);
		Intent info = nextStarted();
		assertEquals(Act_ShopInfo.class.getName(), info.getComponent().getClassName());
		// An uncertified shop opens its info screen with status "1".
		assertEquals("1", info.getStringExtra("_status"));

		assertTrue(api.submitShopAuth(Store.FILES + "l.jpg", Store.FILES + "i.jpg", "440300199001011234", "王七").isEnabled());
		// The certification done through the API becomes visible only after the resume reloads the
		// shop.
		c.pause().resume();
		waitUntil(() -> text(a, R.id.tv_me_shopinfo).equals(" 店铺信息(已认证)"));
		click(a, R.id.tv_productadd);
		assertEquals(Act_ProductInfo.class.getName(), nextStarted().getComponent().getClassName());
		click(a, R.id.tv_productmanager);
		assertEquals(Act_ProductList.class.getName(), nextStarted().getComponent().getClassName());
		click(a, R.id.tv_me_shopinfo);
		// A certified shop opens its info screen with status "2".
		assertEquals("2", nextStarted().getStringExtra("_status"));
	}

	@Test
	public void J51_createAndEditShopProfile() {
		newUser("13500050006");
		ActivityController<Act_ShopInfo> c = Robolectric.buildActivity(Act_ShopInfo.class,
				new Intent(app(), Act_ShopInfo.class).putExtra("_status", "0")).setup();
		Act_ShopInfo a = c.get();
		waitUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
		// Validation stops at the first missing field; the shop name comes first.
		click(a, R.id.btn_next);
		assertEquals("请输入店铺名称!", toast());
		type(a, R.id.et_shopname, "六号汽车服务");
		type(a, R.id.et_shopaddr, "深南大道6000号");
		type(a, R.id.et_shoptel, "0755-86666666");
		type(a, R.id.et_shopdesc, "保养");
		// With the text fields filled but no picture, the image is what is now reported missing.
		click(a, R.id.btn_next);
		assertEquals("请上传店铺图片!", toast());
		type(a, R.id.et_shopdesc, "保养维修");
		type(a, R.id.et_shoptime, "08:00-20:00");
		a.shopSpinner.setSelection(1);
		click(a, R.id.btn_uploadimg);
		takePhoto(a, a.photoPopup);
		// shopImageUrl stays empty until the upload returns, so its change signals completion.
		waitUntil(() -> !a.shopImageUrl.equals(""));
		// the region as Act_SelectCity leaves it on its last pick
		click(a, R.id.ll_ctiy);
		assertEquals(Act_SelectCity.class.getName(), nextStarted().getComponent().getClassName());
		// These static fields are what the screen reads back on resume to show the region.
		Act_ShopInfo.city = "广东省深圳市福田区";
		Act_ShopInfo.district = "440304";
		c.pause().resume();
		assertEquals("广东省深圳市福田区", text(a, R.id.tv_city));
		click(a, R.id.btn_latlon);
		waitUntil(() -> text(a, R.id.tv_latlon).equals("22.543099,114.057868"));
		click(a, R.id.btn_next);
		assertEquals("店铺信息已保存，请提交认证资料", toast());
		assertEquals(Act_ShopAuth.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// The saved description is checked in the store itself, read under its lock.
		Store st = BackendServer.store();
		synchronized (st.lock()) {
			assertEquals("保养维修", Store.s(st.find("shops", "shopname", "六号汽车服务"), "shopdesc"));
		}

		// certified: the name is locked, 修改 saves and only closes
		assertTrue(new ShopApi(app()).submitShopAuth(a.shopImageUrl, a.shopImageUrl, "440300199001016666", "李六").isEnabled());
		Act_ShopInfo edit = open(Act_ShopInfo.class, new Intent().putExtra("_status", "2"));
		waitUntil(() -> text(edit, R.id.et_shopname).equals("六号汽车服务"));
		// Certified status locks the name field and changes the button to 修改.
		assertFalse(edit.findViewById(R.id.et_shopname).isEnabled());
		assertEquals("修改", text(edit, R.id.btn_next));
		assertEquals("深南大道6000号", text(edit, R.id.et_shopaddr));
		assertEquals("08:00-20:00", text(edit, R.id.et_shoptime));
		assertEquals("广东省深圳市福田区", text(edit, R.id.tv_city));
		assertEquals("22.543099,114.057868", text(edit, R.id.tv_latlon));
		type(edit, R.id.et_shoptel, "0755-86666000");
		click(edit, R.id.btn_next);
		assertEquals("店铺信息修改成功", toast());
		assertTrue(edit.isFinishing());
		Act_ShopInfo again = open(Act_ShopInfo.class, new Intent().putExtra("_status", "2"));
		// The new phone number is read back by a fresh screen, so it was saved.
		waitUntil(() -> text(again, R.id.et_shoptel).equals("0755-86666000"));
	}

	@Test
	public void J52_shopVerification() {
		newUser("13500050011");
		openShop(new ShopApi(app()), "十一号车行", false);
		Act_ShopAuth a = open(Act_ShopAuth.class);
		// An uncertified shop's auth screen opens with the 提交 action.
		assertEquals("提交", a.getOkText());
		type(a, R.id.et_idname, "陈十一");
		// Validation runs in order: ID number, then licence picture, then ID picture. The name
		// typed above passes the first check.
		click(a, R.id.btn_ok);
		assertEquals("身份证号不能为空！", toast());
		type(a, R.id.et_idnumber, "440300199001011111");
		click(a, R.id.btn_ok);
		assertEquals("请上传营业执照！", toast());
		click(a, R.id.btn_position);
		takePhoto(a, a.photoPopup);
		// licenceAttachId fills only when the licence upload finishes.
		waitUntil(() -> !a.licenceAttachId.equals(""));
		click(a, R.id.btn_ok);
		assertEquals("请上传身份证照片！", toast());
		click(a, R.id.btn_idnumber);
		takePhoto(a, a.photoPopup);
		waitUntil(() -> !a.idPhotoAttachId.equals(""));
		// After both uploads the picture preview becomes visible.
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_position).getVisibility());
		click(a, R.id.btn_ok);
		// Submitting certifies the shop at once, which the shop hub then shows.
		assertEquals("认证资料已提交，店铺已通过认证", toast());
		assertTrue(a.isFinishing());
		Act_MyShop shop = open(Act_MyShop.class);
		waitUntil(() -> text(shop, R.id.tv_me_shopinfo).equals(" 店铺信息(已认证)"));
	}

	@Test
	public void J53_shopAssistantMenu() {
		// Runs with no newUser: only navigation is checked, and nothing loads data.
		Act_ShopAssistant a = open(Act_ShopAssistant.class);
		int[] items = { R.id.tv_shop_daily, R.id.tv_customer_manage, R.id.tv_extension, R.id.tv_refit_case,
				R.id.tv_shop_diagnosis, R.id.tv_cost };
		Class<?>[] screens = { Act_DailyList.class, Act_CustomerList.class, Act_ShopExtension.class, Act_CaseList.class,
				Act_Month.class, Act_CostList.class };
		// items and screens are parallel arrays: each menu entry must start the screen at the same
		// index.
		for (int i = 0; i < items.length; i++) {
			click(a, items[i]);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void J54_bulkSmsToCustomers() {
		String uid = newUser("13500050008");
		// 冯一 (source 1, type 1, today), 陈二 (source 2, type 2, 100 days back) and 褚三 (source 1,
		// type 1, 40 days back).
		serve(uid, "冯一", "1", "2", "1", "300", day(0) + " 09:00");
		serve(uid, "陈二", "2", "1", "2", "80", day(-100) + " 10:00");
		serve(uid, "褚三", "1", "3", "1", "500", day(-40) + " 11:00");
		Act_ShopExtension a = open(Act_ShopExtension.class);
		// With every spinner at position 0, all three customers are selected.
		waitUntil(() -> text(a, R.id.tv_user_num).equals("已选择3个客户"));
		a.customerTypeSpinner.setSelection(2);
		waitUntil(() -> text(a, R.id.tv_user_num).equals("已选择1个客户"));
		a.customerTypeSpinner.setSelection(0);
		a.typeSpinner.setSelection(1);
		// Type position 1 keeps the two type "1" services, 冯一 and 褚三.
		waitUntil(() -> text(a, R.id.tv_user_num).equals("已选择2个客户"));
		a.priceSpinner.setSelection(4);
		waitUntil(() -> text(a, R.id.tv_user_num).equals("已选择0个客户"));
		// With no customer selected, the send button is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.btn_send).getVisibility());
		a.priceSpinner.setSelection(0);
		waitUntil(() -> a.findViewById(R.id.btn_send).getVisibility() == View.VISIBLE);

		click(a, R.id.btn_send);
		assertEquals("活动内容不能为空!", toast());
		// at most 70 characters: the 71st typed is dropped
		type(a, R.id.et_description, "本店周末保养八折".repeat(9).substring(0, 70));
		a.descriptionEdit.setSelection(70);
		// The cursor is put at the end, so the appended character would be the 71st. The length
		// check shows it is dropped.
		a.descriptionEdit.getText().append("!");
		assertEquals(70, text(a, R.id.et_description).length());
		assertEquals("还能输入0个文字", text(a, R.id.tv_num));
		click(a, R.id.btn_send);
		// Type position 1 still applies and price is back at 0, so the message goes to the same 2
		// customers.
		assertEquals("短信已提交，将发送给2个客户", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void J55_manageMyServices() {
		newUser("13500050009");
		ShopApi api = new ShopApi(app());
		openShop(api, "九号车行", true);
		// Both services are added through the API, and the list shows the newer one first.
		assertTrue(api.addProduct("", "打蜡", "<p>手工打蜡</p>", "", "3", "", "150", "200", "").isEnabled());
		assertTrue(api.addProduct("", "换轮胎", "<p>含动平衡</p>", "", "2", "", "80", "100", "").isEnabled());
		Act_ProductList a = open(Act_ProductList.class);
		ListView list = (ListView) a.findViewById(R.id.mListview);
		waitUntil(() -> a.productList.size() == 2);
		// Row 0 is a header, so the two services are rows 1 and 2.
		assertEquals("换轮胎 含动平衡 ￥80", row(list, 1));
		assertEquals("打蜡 手工打蜡 ￥150", row(list, 2));

		// Long-pressing 打蜡 offers 下架, because a newly added service is on sale.
		longPress(list, 2);
		assertEquals("下架", text(a.popupView, R.id.btnOp));
		assertTrue(a.popupView.findViewById(R.id.btnOp).performClick());
		assertEquals("已下架", toast());
		// Taking a service off sale marks its row 已下架 without reloading the list.
		assertEquals("打蜡 已下架 手工打蜡 ￥150", row(list, 2));
		longPress(list, 2);
		assertEquals("上架", text(a.popupView, R.id.btnOp));
		assertTrue(a.popupView.findViewById(R.id.btnOp).performClick());
		assertEquals("已上架", toast());
		assertEquals("打蜡 手工打蜡 ￥150", row(list, 2));
		longPress(list, 1);
		assertTrue(a.popupView.findViewById(R.id.btnDel).performClick());
		assertEquals("删除成功", toast());
		// After 换轮胎 is deleted, 打蜡 moves up to row 1.
		assertEquals("打蜡 手工打蜡 ￥150", row(list, 1));

		Act_ProductList again = open(Act_ProductList.class);
		ListView rows = (ListView) again.findViewById(R.id.mListview);
		waitUntil(() -> again.productList.size() == 1);
		rows.performItemClick(null, 1, 0);
		Intent edit = nextStarted();
		assertEquals(Act_ProductInfo.class.getName(), edit.getComponent().getClassName());
		// Tapping a service passes its getWorkNo value as _pid.
		assertEquals(((ProductInfo) again.productList.get(0)).getWorkNo(), edit.getStringExtra("_pid"));
	}

	@Test
	public void J56_addAndEditAService() {
		newUser("13500050010");
		openShop(new ShopApi(app()), "十号车行", true);
		ActivityController<Act_ProductInfo> c = Robolectric.buildActivity(Act_ProductInfo.class,
				new Intent(app(), Act_ProductInfo.class)).setup();
		Act_ProductInfo a = c.get();
		// The service name is the first field validated.
		click(a, R.id.btn_next);
		assertEquals("请输入服务名称!", toast());
		type(a, R.id.et_productname, "镀膜套餐");
		type(a, R.id.et_price, "199");
		type(a, R.id.et_faceprice, "299");
		type(a, R.id.et_fulldescription, "<p>全车镀膜</p>");
		a.typeSpinner.setSelection(2);
		click(a, R.id.btn_uploadimg);
		takePhoto(a, a.uploadPopup);
		// imageUrl stays empty until the upload returns.
		waitUntil(() -> !a.imageUrl.equals(""));
		// the car as the picker (Act_Car_Select_Version, VersionChildClickListener) leaves it
		click(a, R.id.ll_car);
		assertEquals(Act_Car_Select.class.getName(), nextStarted().getComponent().getClassName());
		CarInfo car = new CarInfo();
		car.setIdNumber("30101");
		car.setAddress("2015款 2.0L LX 舒适版");
		car.setPriceId("2");
		car.setBrandName("本田");
		car.setImageUrl(Store.FILES + "brand_honda.png");
		// selectedCar is static state that the screen reads back on resume, standing in for a pick
		// made in the car picker.
		YycApplication.selectedCar = car;
		c.pause().resume();
		// The car line joins the brand name and the version text with no separator.
		assertEquals("本田2015款 2.0L LX 舒适版", text(a, R.id.tv_car));
		click(a, R.id.btn_next);
		assertEquals("服务添加成功", toast());
		assertTrue(a.isFinishing());

		ProductInfo saved = new ShopApi(app()).getProductList("", 1, 10).get(0);
		// The saved price 199 is read back through getCustomerPhone.
		assertEquals("199", saved.getCustomerPhone());
		String pid = saved.getWorkNo();
		Act_ProductInfo edit = open(Act_ProductInfo.class, new Intent().putExtra("_pid", pid));
		waitUntil(() -> text(edit, R.id.et_productname).equals("镀膜套餐"));
		assertEquals("修改", text(edit, R.id.btn_next));
		assertEquals("199", text(edit, R.id.et_price));
		assertEquals("299", text(edit, R.id.et_faceprice));
		// Editing restores the type spinner position and the car id chosen when the service was
		// added.
		assertEquals(2, edit.typeSpinner.getSelectedItemPosition());
		assertEquals("30101", edit.carId);
		type(edit, R.id.et_price, "179");
		click(edit, R.id.btn_next);
		assertEquals("服务修改成功", toast());
		Act_ProductInfo again = open(Act_ProductInfo.class, new Intent().putExtra("_pid", pid));
		waitUntil(() -> text(again, R.id.et_price).equals("179"));
		// Changing only the price leaves the face price as saved.
		assertEquals("299", text(again, R.id.et_faceprice));
	}

	// ---- helpers ----

	/** A customer of uid with one car (model 30101, price level) and one service record, put in the store. */
	private static String serve(String uid, String name, String source, String level, String typeid, String price, String time) {
		Store st = BackendServer.store();
		synchronized (st.lock()) {
			// The time must hold at least 12 digits. For yyyy-MM-dd HH:mm, digits 4 to 12 are
			// MMddHHmm, so the phone is 139 plus 8 digits, 11 in all, and differs for services a
			// minute apart.
			Map<String, Object> c = st.add("customers", "cid", Store.m("uid", uid, "customername", name, "customertel",
					"139" + time.replaceAll("\\D", "").substring(4, 12), "sourcefrom", source, "createtime", time));
			// The records are linked by the ids that add stores under each key: the car's cusid is
			// the customer's cid, and the service's cid is the car's cid. Brand 30101 is fixed.
			Map<String, Object> car = st.add("cars", "cid", Store.m("uid", uid, "cusid", Store.s(c, "cid"), "brandid", "30101",
					"level", level, "platenum", "粤B" + name.hashCode() % 10000, "mileage", "", "buydate", ""));
			return Store.s(st.add("services", "sid", Store.m("uid", uid, "cid", Store.s(car, "cid"), "typeid", typeid, "typenote", "", "price",
					price, "servicetime", time, "note", "", "rocktime", "", "rockcontent", "", "attachments", new ArrayList<Object>())), "sid");
		}
	}

	private static String carOf(String sid) {
		Store st = BackendServer.store();
		synchronized (st.lock()) {
			// Returns the car id stored on the service, for comparison with the _cid extra.
			return Store.s(st.find("services", "sid", sid), "cid");
		}
	}

	/** This month plus offset months in format. */
	private static String month(int offset, String format) {
		// Calendar.add carries across years. For example, offset -2 in February lands on December
		// of the year before.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, offset);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	/** Types into row i of a cost section: its title (custom rows) and value. */
	private static void costRow(LinearLayout rows, int i, String title, String value) {
		// Preset rows keep their titles, so title is null for them and set only for rows added by
		// hand.
		if (title != null) {
			((TextView) rows.getChildAt(i).findViewById(R.id.et_title)).setText(title);
		}
		((TextView) rows.getChildAt(i).findViewById(R.id.et_value)).setText(value);
	}

	/** The rows of a cost section as "title value|title value". */
	private static String rows(LinearLayout rows) {
		// Each child row becomes its texts joined by spaces, and the rows are joined by "|".
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(rows.getChildAt(i), texts);
			all.add(String.join(" ", texts));
		}
		return String.join("|", all);
	}

	/** The logged-in user's shop in 福田区, created (and certified) through the app's API. */
	private static void openShop(ShopApi api, String name, boolean certified) {
		// Every shop is created in district 440304 with fixed coordinates and type "1".
		assertTrue(api.applyShop("", name, "440304", "深南大道1号", "0755-80000000", "<p>" + name + "</p>", "", "1",
				"22.543099", "114.057868", "09:00-18:00").isEnabled());
		if (certified) {
			// A certified shop is needed before its services can be managed, as J50 shows.
			assertTrue(api.submitShopAuth(Store.FILES + "l.jpg", Store.FILES + "i.jpg", "440300199001010000", "店主").isEnabled());
		}
	}

	/** Chooses the camera in a photo popup; the camera writes a 300x200 JPEG where asked and returns. */
	private static void takePhoto(Activity a, PopupWindow popup) {
		// Presses the camera button of the given popup, then hands over to takePhoto(a) to deliver
		// the picture.
		assertTrue(popup.getContentView().findViewById(R.id.btn_take_photo).performClick());
		takePhoto(a);
	}

	private static void longPress(ListView list, int position) {
		// Builds a fresh row view from the adapter and calls the long-click listener directly. The
		// assertion requires that the listener consumed the press.
		View row = list.getAdapter().getView(position, null, list);
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0));
	}

	/** Today plus offset days, yyyy-MM-dd. */
	private static String day(int offset) {
		// Uses the default locale and time zone, so it matches the dates the screens format from
		// the same clock.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The texts of a list row (the header included) as drawn by its adapter, joined by spaces. */
	private static String row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// Returns an empty string for a position not yet loaded. This lets waitUntil predicates
		// poll before data arrives instead of throwing.
		if (position >= adapter.getCount()) {
			return "";
		}
		List<String> texts = new ArrayList<String>();
		// Rows are rendered through the adapter itself, so the header and the data rows are read
		// the same way.
		collect(adapter.getView(position, null, list), texts);
		return String.join(" ", texts);
	}

	/** Opens a filter popup by its bar item and picks item pos; the popup must close. */
	private static void choose(Act_DailyList a, int bar, Supplier<ListSelectPopup> popup, int pos) {
		// The popup is read through the Supplier only after the click, so a field set when the bar
		// item is pressed is seen.
		click(a, bar);
		assertTrue(popup.get().isShowing());
		ListView items = (ListView) popup.get().getContentView().findViewById(R.id.mListview);
		// Picking the item must close the popup, and the caller then waits for the list to reload.
		items.performItemClick(null, pos, pos);
		assertFalse(popup.get().isShowing());
	}
}
