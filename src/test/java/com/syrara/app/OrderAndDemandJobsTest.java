/*
 * Robolectric tests for the shop owner's order screens, the standard-case screens and the car
 * owners' demand screens, all running against an in-process backend. The tests seed rows into its
 * Store and read them back, always under the Store's lock. Each test logs in or sets
 * YycApplication.loginResult, opens an activity, and waits for its asynchronous load. It then taps
 * controls and checks the toast, the shown texts, the next started intent and the stored rows.
 * Tests that change orders use their own order numbers or names, so the seed rows other tests read
 * keep their expected state. The helpers at the end open an order or demand detail and wait for
 * its data, append raw order rows, and find the shop product copied from a case.
 */
package com.syrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrara.app.app.YycApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

/**
 * J57-J67: orders of the seed owner's shop (its orders 20150601001..20150606006 are reserved for
 * this class), standard cases, and car owners' demands.
 */
public class OrderAndDemandJobsTest extends AppTestSupport {

	@Test
	public void J57_orderList() {
		loginOwner();
		// Every screen in this class is opened with loginResult 0; the openOrder and openDemand
		// helpers set it themselves.
		YycApplication.loginResult = 0;
		Act_OrderList grid = open(Act_OrderList.class); // grid 订单管理
		assertEquals("订单", text(grid, R.id.tv_title));
		ListView lv = (ListView) grid.findViewById(R.id.mListview);
		// The list fills asynchronously, so the test waits for at least five rows before looking
		// up the to-serve air-conditioning order, whose number must reach the detail intent.
		waitUntil(() -> rows(lv).size() >= 5);
		List<String> rows = rows(lv);
		int row = rows.indexOf("空调清洗|价格:168.00元|支付方式：到店支付|订单状态:待服务");
		assertTrue(rows.toString(), row >= 0);
		assertTrue(rows.contains("小保养（机油+机滤）|价格:299.00元|支付方式：在线支付|订单状态:已完成"));
		tapRow(lv, row);
		Intent next = nextStarted();
		assertEquals(Act_OrderDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("20150603003", next.getStringExtra("_orderno"));
		// The Me tab starts Act_Me and finishes this grid, which is what the two checks below
		// assert.
		grid.findViewById(R.id.rb_me).performClick(); // bottom tab
		assertEquals(Act_Me.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(grid.isFinishing());

		// With the _actname extra the same activity takes its title from the extra and hides the
		// bottom tab bar.
		Act_OrderList mine = open(Act_OrderList.class, new Intent().putExtra("_actname", "我的订单")); // Act_Me tv_order
		assertEquals("我的订单", text(mine, R.id.tv_title));
		assertEquals(View.GONE, mine.findViewById(R.id.ly_bottom).getVisibility());
	}

	@Test
	public void J58_orderDetail() {
		loginOwner();
		// openOrder returns only once the product name has arrived, so every field read below is
		// already filled.
		Act_OrderDetail d = openOrder("20150603003").get();
		assertEquals("空调清洗", text(d, R.id.tv_productname));
		assertEquals("蒸发箱清洗除菌", text(d, R.id.tv_productdescription));
		assertEquals("￥168.00", text(d, R.id.tv_amount));
		assertEquals("付款方式:到店支付", text(d, R.id.tv_paymethod));
		assertEquals("订单状态:待服务", text(d, R.id.tv_orderstatusstr));
		assertEquals("用户车型:宝马 3系 粤B24680", text(d, R.id.tv_carinfo));
		assertEquals("车主电话:13500135000", text(d, R.id.tv_contacttel));
		assertEquals("2015-06-12 09:30", text(d, R.id.tv_requiretime));
		// The remark line hides when the order has none; J59's order has one and shows it.
		assertEquals(View.GONE, d.findViewById(R.id.tv_remark).getVisibility()); // no remark
		// For a to-serve order paid at the shop, btn_op leads to the service-code screen and
		// carries the same order number.
		click(d, R.id.btn_op);
		Intent next = nextStarted();
		assertEquals(Act_CheckCode.class.getName(), next.getComponent().getClassName());
		assertEquals("20150603003", next.getStringExtra("_orderno"));
	}

	@Test
	public void J59_confirmServiceCode() {
		loginOwner();
		// The controller is kept, not just the activity, so the detail can be paused and resumed
		// later to make it reload.
		ActivityController<Act_OrderDetail> c = openOrder("20150601001");
		assertEquals("请提前备好机油", text(c.get(), R.id.tv_remark));
		click(c.get(), R.id.btn_op);
		Act_CheckCode check = open(Act_CheckCode.class, nextStarted());
		// Three tries in order: an empty code, a wrong code, then the seed's code. Each gives its
		// own toast, and only the last finishes the check screen.
		click(check, R.id.btn_code);
		assertEquals("请输入服务码!", toast());
		type(check, R.id.et_consumecode, "000000");
		click(check, R.id.btn_code);
		assertEquals("服务码错误", toast());
		type(check, R.id.et_consumecode, "123456");
		click(check, R.id.btn_code);
		assertEquals("服务码验证成功，订单已完成", toast());
		assertTrue(check.isFinishing());
		// Pausing and resuming stands for coming back from the check screen. The detail reloads on
		// resume, so the status becomes completed and btn_op hides.
		c.pause().resume(); // back on the detail, which reloads
		waitUntil(() -> text(c.get(), R.id.tv_orderstatusstr).equals("订单状态:已完成"));
		assertEquals(View.GONE, c.get().findViewById(R.id.btn_op).getVisibility());
	}

	@Test
	public void J60_acceptCancellation() {
		loginOwner();
		Act_OrderDetail d = openOrder("20150602002").get();
		// This order has a pending cancel request, so the cancel box shows with the customer's
		// note.
		assertEquals(View.VISIBLE, d.findViewById(R.id.ly_order).getVisibility());
		assertEquals("临时出差，无法到店", text(d, R.id.tv_note));
		// Accepting works in place, with no other screen. The status text is reloaded and the box
		// hides.
		click(d, R.id.btn_yes);
		assertEquals("已同意取消，款项将退回客户", toast());
		waitUntil(() -> text(d, R.id.tv_orderstatusstr).equals("订单状态:已取消"));
		assertEquals(View.GONE, d.findViewById(R.id.ly_order).getVisibility());
	}

	@Test
	public void J61_rejectCancellation() {
		loginOwner();
		ActivityController<Act_OrderDetail> c = openOrder("20150606006");
		assertEquals("车已送4S店", text(c.get(), R.id.tv_note));
		// Rejecting goes through Act_OrderCancel, which gets the same order number.
		click(c.get(), R.id.btn_order_no);
		Intent next = nextStarted();
		assertEquals("20150606006", next.getStringExtra("_orderno"));
		Act_OrderCancel cancel = open(Act_OrderCancel.class, next);
		assertEquals("提交", text(cancel, R.id.btn_ok));
		click(cancel, R.id.btn_ok);
		assertEquals("原因不能为空!", toast());
		// new char[201] holds 201 NUL characters and each becomes one 长, giving 201 characters,
		// one over the limit of 200 that the toast names.
		type(cancel, R.id.et_content, new String(new char[201]).replace('\0', '长'));
		click(cancel, R.id.btn_ok);
		assertEquals("不能超过200个字符!", toast());
		type(cancel, R.id.et_content, "服务已安排，请按时到店");
		click(cancel, R.id.btn_ok);
		assertEquals("已拒绝取消申请", toast());
		assertTrue(cancel.isFinishing());
		c.pause().resume();
		waitUntil(() -> text(c.get(), R.id.tv_orderstatusstr).equals("订单状态:待服务"));
		assertEquals(View.GONE, c.get().findViewById(R.id.ly_order).getVisibility());
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.btn_op).getVisibility());
		// The typed reason is kept on the order row as rejectnote.
		synchronized (store().lock()) {
			assertEquals("服务已安排，请按时到店", Store.s(store().find("orders", "orderno", "20150606006"), "rejectnote"));
		}
	}

	/** Which order states show the service-code button (btn_op) and the cancel box (ly_order). */
	@Test
	public void orderDetailControlsByState() {
		loginOwner();
		// orders the owners' app would have made: a cancel asked on an unpaid or a pay-at-shop order
		addOrder("20150690601", "-1", "0", "1");
		addOrder("20150690602", "-1", "1", "2");
		addOrder("20150690603", "-1", "1", "1");
		// A completed order shows neither the service-code button nor the cancel box.
		assertControls("20150604004", View.GONE, View.GONE); // completed
		assertControls("20150603003", View.VISIBLE, View.GONE); // to serve, pay at shop
		assertControls("20150690601", View.GONE, View.GONE);
		assertControls("20150690602", View.GONE, View.GONE);
		assertControls("20150690603", View.GONE, View.VISIBLE); // paid online, cancel asked
	}

	@Test
	public void J62_browseStandardCases() {
		initDicts();
		// These ten 改装 rows sit on top of the seed's two. The price is the string "100"+i, so case
		// 10 costs 10010 and is shown as stored, without the two decimals of the seed rows.
		synchronized (store().lock()) { // more 改装 cases than one page holds
			for (int i = 1; i <= 10; i++) {
				store().add("standardproducts", "productid", Store.m("typeid", "4", "brandid", "0", "brandpath", "",
						"productname", "改装案例" + i, "price", "100" + i, "imageurl", "", "status", "1", "sortby", "10" + i,
						"createtime", "", "updatetime", "", "createby", "", "updateby", "", "fulldescription", ""));
			}
		}
		Act_CaseList a = open(Act_CaseList.class);
		assertEquals("精品服务", text(a, R.id.tv_title));
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.rg_title);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			names.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		assertEquals("[保养, 维修, 美容, 改装]", names.toString());
		ListView lv = (ListView) a.findViewById(R.id.mListview);
		// The hidden loading view marks the end of the first load. The 保养 tab's two cases fit one
		// page, so the footer stays hidden.
		waitUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals("[标准小保养套餐|参考价格:280.00元, 标准大保养套餐|参考价格:680.00元]", rows(lv).toString());
		assertEquals(View.GONE, footer(lv).getVisibility());

		// Child 3 is the fourth tab, 改装, as the tab-name check above shows.
		tabs.getChildAt(3).performClick(); // 改装
		waitUntil(() -> rows(lv).size() == 10);
		assertEquals("朗逸轮毂升级|参考价格:2600.00元", rows(lv).get(0));
		click(footer(lv));
		// The footer loads the second page, giving 10 + 2 = 12 rows. With nothing left to load,
		// the footer hides.
		waitUntil(() -> rows(lv).size() == 12);
		assertEquals("改装案例10|参考价格:10010元", rows(lv).get(11));
		assertEquals(View.GONE, footer(lv).getVisibility());
		// Row 1 is the seed case with id 6, which is passed on as _pid.
		tapRow(lv, 1);
		Intent next = nextStarted();
		assertEquals(Act_CaseDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("6", next.getStringExtra("_pid"));
	}

	@Test
	public void J63_caseDetailAddToShop() {
		loginOwner();
		YycApplication.loginResult = 0;
		Act_CaseDetail d = open(Act_CaseDetail.class, new Intent().putExtra("_pid", "2"));
		waitUntil(() -> d.findViewById(R.id.loading).getVisibility() == View.GONE);
		// The case detail loads its description as HTML into the WebView, and the shadow records
		// the last loadDataWithBaseURL call.
		assertTrue(shadowOf(d.webView).getLastLoadDataWithBaseURL().data.contains("机油、机滤、空滤、空调滤全部更换"));
		// Adding copies the case into shop 1 with no surcharge, so the copied product's detail
		// hides the surcharge line.
		click(d, R.id.btn_add_shop);
		assertEquals("已添加到我的店铺", toast());
		assertTrue(d.isFinishing());
		Act_ProductDetail p = openProduct("标准大保养套餐");
		assertEquals("￥680.00", text(p, R.id.tv_price));
		assertEquals(View.GONE, p.findViewById(R.id.tv_surcharges).getVisibility());
	}

	@Test
	public void J64_addCaseWithSurcharge() {
		loginOwner();
		YycApplication.loginResult = 0;
		// This screen asks for a surcharge, and its field and button reuse the ids et_consumecode
		// and btn_code. The 50 typed below is shown on the product as ￥50.0.
		Act_CaseAddShop a = open(Act_CaseAddShop.class, new Intent().putExtra("_pid", "3"));
		click(a, R.id.btn_code);
		assertEquals("请输入附加费!", toast());
		type(a, R.id.et_consumecode, "50");
		click(a, R.id.btn_code);
		assertEquals("已添加到我的店铺", toast());
		assertTrue(a.isFinishing());
		Act_ProductDetail p = openProduct("刹车片更换");
		assertEquals("服务附加费:￥50.0", text(p, R.id.tv_surcharges));
	}

	@Test
	public void J65_browseDemands() {
		// Eleven demands of type 3 with price type 2 and an expiry long past, added before the
		// list opens so the list needs a second page.
		synchronized (store().lock()) { // older demands of car owners, more than one page
			for (int i = 1; i <= 11; i++) {
				store().add("demands", "demandid", Store.m("uid", "2", "demandname", "旧需求" + i, "typeid", "3", "brandid",
						"40101", "price", "0", "pricetype", "2", "regionid", "440304", "usertel", "13900139000", "expiretime",
						"2015-01-31", "description", "", "createtime", "2014-01-" + (10 + i) + " 10:00"));
			}
		}
		initDicts();
		YycApplication.loginResult = 0;
		Act_DemandList a = open(Act_DemandList.class);
		assertEquals("车主需求", text(a, R.id.tv_title));
		ListView lv = (ListView) a.findViewById(R.id.mListview);
		// The first page holds 10 rows. Price type 2 shows 面议, and a passed expiry shows 需求已过期 in
		// place of the expiry time.
		waitUntil(() -> rows(lv).size() == 10);
		List<String> rows = rows(lv);
		assertTrue(rows.toString(), rows.contains("雅阁前保险杠补漆|价格:面议|维修|过期时间:2099-06-30"));
		assertTrue(rows.contains("朗逸做一次小保养|价格:300|保养|过期时间:2099-12-31"));
		assertTrue(rows.contains("宝马3系贴隐形车衣|价格:6000|美容|需求已过期"));
		click(footer(lv));
		waitUntil(() -> rows(lv).size() > 10);
		// After the footer loads the rest, old demand 1 shows 面议 for pricetype 2 and 美容 for typeid
		// 3.
		assertTrue(rows(lv).contains("旧需求1|价格:面议|美容|需求已过期"));
		tapRow(lv, rows.indexOf("朗逸做一次小保养|价格:300|保养|过期时间:2099-12-31"));
		Intent next = nextStarted();
		assertEquals(Act_DemandDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("_did"));
	}

	@Test
	public void J66_demandDetailAndCall() {
		initDicts();
		loginOwner();
		Act_DemandDetail d = openDemand("1");
		assertEquals("朗逸做一次小保养", text(d, R.id.tv_demandname));
		assertEquals("300", text(d, R.id.tv_price));
		assertEquals("保养", text(d, R.id.tv_typename));
		assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", text(d, R.id.tv_brandfullname));
		assertEquals("2099-12-31", text(d, R.id.tv_expiretime));
		assertEquals("广东省深圳市福田区", text(d, R.id.tv_city));
		assertEquals("周末到店，希望用全合成机油。", text(d, R.id.tv_description));
		// Tapping the phone of a live demand starts ACTION_DIAL with a tel: URI; the expired
		// demand 3 below gives a toast instead.
		click(d, R.id.tv_usertel);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900139000", dial.getDataString());

		assertEquals("面议", text(openDemand("2"), R.id.tv_price));
		click(openDemand("3"), R.id.tv_usertel);
		assertEquals("需求已过期，不能进行拨号!", toast());
	}

	@Test
	public void J67_postDemand() {
		initDicts();
		YycApplication.loginResult = 0;
		// The city is emptied here and picked later on Act_City, which is how the stored regionid
		// becomes 440100.
		YycApplication.cityId = "";
		YycApplication.cityName = "";
		Act_DemandAdd out = open(Act_DemandAdd.class);
		// While logged out, the post button toasts and starts Act_Login with _login_class "1".
		click(out, R.id.btn_ok);
		assertEquals("您还没有登录，请先登录。", toast());
		Intent login = nextStarted();
		assertEquals(Act_Login.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("_login_class"));

		// A new user has no car, so tv_car shows and posting stops at the car check even though a
		// name is typed.
		newUser("13500050012"); // no car: 暂无车辆, and nothing can be posted
		Act_DemandAdd noCar = open(Act_DemandAdd.class);
		assertEquals(View.VISIBLE, noCar.findViewById(R.id.tv_car).getVisibility());
		type(noCar, R.id.et_name, "无车需求");
		click(noCar, R.id.btn_ok);
		assertEquals("请选择车辆!", toast());

		// the seed's car owner: the login saves the car list
		login("13900139000", "123456");
		// The form is built through a controller so it can be resumed after the city screen
		// returns.
		ActivityController<Act_DemandAdd> c = Robolectric.buildActivity(Act_DemandAdd.class,
				new Intent(app(), Act_DemandAdd.class)).setup();
		Act_DemandAdd a = c.get();
		assertEquals("13900139000", text(a, R.id.et_phone));
		// The car spinner shows the brand name of the owner's only car.
		assertEquals("大众", ((Spinner) a.findViewById(R.id.sp_car)).getSelectedItem()); // 朗逸, the only car
		click(a, R.id.btn_ok);
		assertEquals("名称不能为空!", toast());

		type(a, R.id.et_name, "朗逸更换刹车片");
		type(a, R.id.et_price, "400");
		type(a, R.id.et_description, "前轮两片");
		((Spinner) a.findViewById(R.id.sp_type)).setSelection(1); // 维修
		click(a, R.id.et_date);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2099, 0, 15);
		click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
		waitUntil(() -> !picker.isShowing());
		assertEquals("2099-01-15", text(a, R.id.et_date));
		click(a, R.id.et_city);
		Act_City city = open(Act_City.class, nextStarted());
		// City rows join the letter header and the name, hence the "G|广州市" form.
		waitUntil(() -> rows(city.cityListView).contains("G|广州市"));
		tapRow(city.cityListView, rows(city.cityListView).indexOf("G|广州市"));
		// Resuming reads the city picked on Act_City. The car list is rebuilt, not appended to, so
		// it still holds one car.
		c.pause().resume();
		assertEquals("广州市", text(a, R.id.et_city));
		assertEquals(1, a.carList.size()); // rebuilt, not added to, on each resume

		// Clearing the toasts makes toast() read the post's own toast.
		ShadowToast.reset(); // the city screen may have shown the located address
		click(a, R.id.btn_ok);
		assertEquals("需求发布成功", toast());
		assertTrue(a.isFinishing());
		synchronized (store().lock()) {
			Map<String, Object> x = store().find("demands", "demandname", "朗逸更换刹车片");
			// Expected stored values: pricetype 1 for a typed price, typeid 2 from 维修, regionid
			// 440100 from 广州市, and brandid 40101 from the car.
			assertEquals("2099-01-15|1|400|440100|2|40101|13900139000|前轮两片", String.join("|", Store.s(x, "expiretime"),
					Store.s(x, "pricetype"), Store.s(x, "price"), Store.s(x, "regionid"), Store.s(x, "typeid"),
					Store.s(x, "brandid"), Store.s(x, "usertel"), Store.s(x, "description")));
		}
		// The detail turns the region into province plus city text.
		Act_DemandDetail d = openDemand(Store.s(store().find("demands", "demandname", "朗逸更换刹车片"), "demandid"));
		assertEquals("2099-01-15", text(d, R.id.tv_expiretime));
		assertEquals("维修", text(d, R.id.tv_typename));
		assertEquals("广东省广州市", text(d, R.id.tv_city));
	}

	// ---- helpers ----

	private static Store store() {
		// Every Store access in these tests goes through the backend's store().
		return BackendServer.store();
	}

	private static ActivityController<Act_OrderDetail> openOrder(String orderNo) {
		// The controller is returned so callers can pause and resume the detail. The wait needs
		// both a hidden loading view and a filled product name.
		YycApplication.loginResult = 0;
		ActivityController<Act_OrderDetail> c = Robolectric.buildActivity(Act_OrderDetail.class,
				new Intent(app(), Act_OrderDetail.class).putExtra("_orderno", orderNo)).setup();
		waitUntil(() -> c.get().findViewById(R.id.loading).getVisibility() == View.GONE
				&& !text(c.get(), R.id.tv_productname).isEmpty());
		return c;
	}

	/**
	 * The row is appended straight to the orders table under the given orderno. Its other fields
	 * are fixed: product 2 of shop 1, a cancel note and a consume code.
	 */
	private static void addOrder(String orderNo, String status, String payStatus, String payMethod) {
		synchronized (store().lock()) {
			store().table("orders").add(Store.m("orderno", orderNo, "shopid", "1", "productid", "2", "productname", "四轮定位",
					"imageurl", "product2.png", "productdescription", "", "amount", "120.00", "paymethod", payMethod, "paystatus",
					payStatus, "orderstatus", status, "carinfo", "", "contacttel", "13200132000", "requiretime", "", "remark", "",
					"cancelnote", "不去了", "consumecode", "111111", "createtime", "2015-06-09 09:00"));
		}
	}

	private static void assertControls(String orderNo, int op, int cancelBox) {
		Act_OrderDetail d = openOrder(orderNo).get();
		// The order number is the assertion message, so a failing state names its order.
		assertEquals(orderNo, op, d.findViewById(R.id.btn_op).getVisibility());
		assertEquals(orderNo, cancelBox, d.findViewById(R.id.ly_order).getVisibility());
	}

	private static Act_DemandDetail openDemand(String did) {
		YycApplication.loginResult = 0;
		Act_DemandDetail d = open(Act_DemandDetail.class, new Intent().putExtra("_did", did));
		// The wait ends once the demand name is shown, so the other fields have arrived too.
		waitUntil(() -> !text(d, R.id.tv_demandname).isEmpty());
		return d;
	}

	/** The owner's shop product last copied from the standard case named name, shown in its detail screen. */
	private static Act_ProductDetail openProduct(String name) {
		// pid stays "" when no product in shop 1 has that name. When several match, the last one
		// all() returns wins.
		String pid = "";
		synchronized (store().lock()) {
			for (Map<String, Object> p : store().all("products", "shopid", "1")) {
				if (Store.s(p, "productname").equals(name)) {
					pid = Store.s(p, "productid");
				}
			}
		}
		Act_ProductDetail p = open(Act_ProductDetail.class, new Intent().putExtra("_pid", pid));
		waitUntil(() -> text(p, R.id.tv_productname).equals(name));
		return p;
	}
}
