/*
 * Robolectric tests for the shop owner's customer book. They cover a list grouped by car make with
 * search and delete, adding and editing customers, cars and service records, avatar upload,
 * spreadsheet import and export, reminders and daily entries. Data reaches the backend two ways:
 * through the screens, and directly through ShopApi or the backend Store, which seed records and
 * read back what a screen saved. Screens that must take a car choice are built with an
 * ActivityController. pickCar pauses them, sets YycApplication.selectedCar and resumes them, as
 * the car picker leaves its caller. The helpers below flatten lists into strings, so each check
 * compares one text.
 */
package com.syrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrara.app.api.ShopApi;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.CarInfo;
import com.syrara.app.model.CustomerInfo;
import com.syrara.app.util.DateUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Store;

/**
 * J26-J38: the shop owner's customer book (customers, their cars and service records, reminders,
 * import/export, daily entry). Each test logs in as its own user (13500040xxx) so its counts are
 * its own.
 */
public class CustomerJobsTest extends AppTestSupport {

	/** No login redirect is pending when a job starts (other tests may leave the flag set). */
	@Before
	public void noPendingLogin() {
		// The flag is static and outlives activities, so it is cleared before every test.
		YycApplication.loginResult = 0;
	}

	@Test
	public void J26_customerListAndSearch() {
		// Opened while logged out, the list shows the login prompt and starts Act_Login with
		// _login_class "1".
		open(Act_CustomerList.class);
		assertEquals("您还没有登录，请先登录。", toast());
		Intent login = nextStarted();
		// Class name and extra are joined so that one assertion checks both.
		assertEquals(Act_Login.class.getName() + " 1", login.getComponent().getClassName() + " " + login.getStringExtra("_login_class"));
		loginAs("13500040026");
		// Customers are seeded through ShopApi. In the list, series 101 and 102 show as 奥迪, 201 as
		// 宝马 and 301 as 本田.
		addCustomer("张三", "13500041111", "101", "粤B11111");
		addCustomer("李四", "13500042222", "201", "粤B22222");
		addCustomer("王五", "13500043333", "301", "粤B33333");
		addCustomer("赵六", "13500044444", "102", "粤B44444");
		Act_CustomerList list = open(Act_CustomerList.class);
		ExpandableListView lv = list.findViewById(R.id.elistview);
		waitUntil(() -> lv.getExpandableListAdapter().getGroupCount() > 0);
		// grouped by make, makes in pinyin order (奥迪 A, 宝马/本田 B)
		assertEquals("[奥迪(2): 张三 13500041111 / 奥迪 A4L, 赵六 13500044444 / 奥迪 Q5,"
				+ " 宝马(1): 李四 13500042222 / 宝马 3系, 本田(1): 王五 13500043333 / 本田 雅阁]", rows(lv).toString());
		// digits match the phone only
		type(list, R.id.et_search, "4111");
		// No wait follows the typing, because the filter is applied as soon as the text changes.
		assertEquals("[奥迪(1): 张三 13500041111 / 奥迪 A4L]", rows(lv).toString());
		// other text matches name, plate or car: two matches sort without a crash (gaps §8)
		type(list, R.id.et_search, "奥迪");
		assertEquals("[奥迪(2): 张三 13500041111 / 奥迪 A4L, 赵六 13500044444 / 奥迪 Q5]", rows(lv).toString());
		type(list, R.id.et_search, "粤B2");
		assertEquals("[宝马(1): 李四 13500042222 / 宝马 3系]", rows(lv).toString());
		type(list, R.id.et_search, "赵");
		assertEquals("[奥迪(1): 赵六 13500044444 / 奥迪 Q5]", rows(lv).toString());
		type(list, R.id.et_search, "");
		// An empty search restores all three make groups.
		assertEquals(3, lv.getExpandableListAdapter().getGroupCount());
		// a row opens the customer
		lv.expandGroup(0);
		View row = childView(lv, 0, 0);
		lv.performItemClick(row, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		assertEquals(Act_CustomerEdit.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void J27_deleteCustomer() {
		loginAs("13500040027");
		addCustomer("孙一", "13500045555", "101", "粤B55555");
		addCustomer("周二", "13500046666", "201", "粤B66666");
		addCustomer("吴三", "13500047777", "401", "粤B77777");
		Act_CustomerList list = open(Act_CustomerList.class);
		ExpandableListView lv = list.findViewById(R.id.elistview);
		// The makes sort as 奥迪, 宝马, 大众, so group 1 is 宝马 with its only customer.
		waitUntil(() -> lv.getExpandableListAdapter().getGroupCount() == 3);
		longPressChild(lv, 1, 0);
		clickPopup(R.id.btnDel, "删除");
		assertEquals("删除成功", toast());
		// The deleted row leaves the shown list at once, so the check needs no wait.
		assertEquals("[奥迪(1): 孙一 13500045555 / 奥迪 A4L, 大众(1): 吴三 13500047777 / 大众 朗逸]", rows(lv).toString());
		// deleting a filtered row removes that customer (gaps §8)
		type(list, R.id.et_search, "吴");
		longPressChild(lv, 0, 0);
		clickPopup(R.id.btnDel, "删除");
		assertEquals("删除成功", toast());
		assertEquals("[奥迪(1): 孙一 13500045555 / 奥迪 A4L]", rows(lv).toString());
		// the server has them deleted too
		Act_CustomerList again = open(Act_CustomerList.class);
		ExpandableListView lv2 = again.findViewById(R.id.elistview);
		waitUntil(() -> lv2.getExpandableListAdapter().getGroupCount() > 0);
		// A fresh screen loads from the server, so both deletions must have reached it.
		assertEquals("[奥迪(1): 孙一 13500045555 / 奥迪 A4L]", rows(lv2).toString());
	}

	@Test
	public void J28_addCustomerWithFirstCar() {
		loginAs("13500040028");
		initDicts();
		Act_CustomerList list = open(Act_CustomerList.class);
		click(list, R.id.btn_ok);
		Intent add = nextStarted();
		assertEquals(Act_CustomerEdit.class.getName(), add.getComponent().getClassName());
		// No _cid extra puts the edit screen in add mode, labelled 提交.
		assertFalse(add.hasExtra("_cid"));
		// Built with a controller so pickCar can pause and resume it.
		ActivityController<Act_CustomerEdit> c = Robolectric.buildActivity(Act_CustomerEdit.class, add).setup();
		Act_CustomerEdit edit = c.get();
		assertEquals("提交", text(edit, R.id.btn_ok));
		// The name is checked first. btn_save, a button separate from btn_ok, checks that a car
		// was chosen.
		click(edit, R.id.btn_ok);
		assertEquals("客户姓名不能为空!", toast());
		type(edit, R.id.et_customername, "钱七");
		type(edit, R.id.et_customertel, "13500048888");
		click(edit, R.id.btn_save);
		assertEquals("请选择车辆!", toast());
		// Series 402 with level id "2"; the price spinner follows the chosen level.
		pickCar(c, "402", "帕萨特", "2", "大众");
		assertEquals("帕萨特", text(edit, R.id.tv_car));
		assertEquals("大众", text(edit, R.id.tv_brandname));
		assertEquals("10-20万", ((Spinner) edit.findViewById(R.id.sp_price)).getSelectedItem());
		edit.findViewById(R.id.rb_woman).performClick();
		((Spinner) edit.findViewById(R.id.sp_user)).setSelection(2);
		type(edit, R.id.et_address, "福田区彩田路1号");
		type(edit, R.id.et_occupation, "教师");
		// The third tap is refused, because extra item rows stop at two.
		for (int i = 0; i < 3; i++) {
			click(edit, R.id.tv_addview);
		}
		assertEquals("最多只能添加2个！", toast());
		ViewGroup items = edit.findViewById(R.id.ly_item);
		type(items.getChildAt(0), R.id.et_title, "爱好");
		type(items.getChildAt(0), R.id.et_desc, "钓鱼");
		type(items.getChildAt(1), R.id.et_title, "车位");
		type(items.getChildAt(1), R.id.et_desc, "B2-018");
		type(edit, R.id.et_platenum, "粤B88888");
		type(edit, R.id.et_mileage, "12000");
		waitUntil(() -> true);
		click(edit, R.id.btn_ok);
		assertEquals("客户添加成功", toast());
		assertTrue(edit.isFinishing());
		// goes on to the first service record of the new car
		Intent next = nextStarted();
		assertEquals(Act_CarServiceEdit.class.getName(), next.getComponent().getClassName());
		CarInfo car = (CarInfo) next.getSerializableExtra("CARMODEL");
		// The joined getters must read as plate, car, mileage, level id and today's date.
		assertEquals("粤B88888 大众 帕萨特 12000 2 " + DateUtils.getDateOffset(0, 0, 0), car.getMarital() + " "
				+ car.getDepartment() + " " + car.getHobby() + " " + car.getNationality() + " " + car.getDistrict());
		// read back: the list row, and the customer opened from it
		Act_CustomerList again = open(Act_CustomerList.class);
		ExpandableListView lv = again.findViewById(R.id.elistview);
		waitUntil(() -> lv.getExpandableListAdapter().getGroupCount() > 0);
		assertEquals("[大众(1): 钱七 13500048888 / 大众 帕萨特]", rows(lv).toString());
		// getMemo of the handed-on car holds the new customer's id, which reopens the customer.
		Act_CustomerEdit shown = open(Act_CustomerEdit.class, new Intent().putExtra("_cid", car.getMemo()));
		waitUntil(() -> text(shown, R.id.et_customername).length() > 0);
		// The chosen sex reads back as text, and sp_user position 2 reads back as its label.
		assertEquals("女 网络推广 福田区彩田路1号 教师", text(shown, R.id.tv_sex) + " "
				+ ((Spinner) shown.findViewById(R.id.sp_user)).getSelectedItem() + " " + text(shown, R.id.et_address) + " "
				+ text(shown, R.id.et_occupation));
		ViewGroup shownItems = shown.findViewById(R.id.ly_item);
		assertEquals(2, shownItems.getChildCount());
		assertEquals("车位 B2-018", text(shownItems.getChildAt(1), R.id.et_title) + " " + text(shownItems.getChildAt(1), R.id.et_desc));
	}

	@Test
	public void J29_viewAndEditCustomer() throws Exception {
		loginAs("13500040029");
		initDicts();
		// The response remark is JSON that carries the new customer id as cusid.
		String cid = new JSONObject(new ShopApi(app()).addCustomerDetail("", "301", "1", "", "2", "2", "13500041234", "郑八",
				"zb_wx", "南山区科技园", "1980-05-06", "工程师", "", "粤B12345", "", "2015-01-01").getRemark()).getString("cusid");
		Act_CustomerEdit edit = open(Act_CustomerEdit.class, new Intent().putExtra("_cid", cid));
		waitUntil(() -> text(edit, R.id.et_customername).length() > 0);
		// An existing customer opens read-only: labelled 编辑, with disabled fields and btn_save
		// gone.
		assertEquals("编辑", text(edit, R.id.btn_ok));
		assertEquals("郑八 13500041234 zb_wx 男 1980-05-06 老客户介绍", text(edit, R.id.et_customername) + " "
				+ text(edit, R.id.et_customertel) + " " + text(edit, R.id.et_customerchat) + " " + text(edit, R.id.tv_sex) + " "
				+ text(edit, R.id.tv_user_date) + " " + ((Spinner) edit.findViewById(R.id.sp_user)).getSelectedItem());
		assertFalse(edit.findViewById(R.id.et_customername).isEnabled());
		assertEquals(View.GONE, edit.findViewById(R.id.btn_save).getVisibility());
		// the phone row dials the customer
		assertEquals(View.VISIBLE, edit.findViewById(R.id.ly_phone).getVisibility());
		// The phone row starts a dial intent, not a call, with a tel: URI of the stored number.
		click(edit, R.id.ly_phone);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL + " tel:13500041234", dial.getAction() + " " + dial.getData());
		// btn_ok toggles between 编辑 and 保存; the first press enables the fields.
		click(edit, R.id.btn_ok);
		assertEquals("保存", text(edit, R.id.btn_ok));
		assertTrue(edit.findViewById(R.id.et_customername).isEnabled());
		// A seven-digit number fails the phone check.
		type(edit, R.id.et_customertel, "1350004");
		click(edit, R.id.btn_ok);
		assertEquals("手机号码验证不通过", toast());
		type(edit, R.id.et_customertel, "13500041235");
		type(edit, R.id.et_address, "南山区粤海街道");
		click(edit, R.id.btn_ok);
		assertEquals("客户资料保存成功", toast());
		// A successful save returns the screen to read-only, with the dial row visible again.
		assertEquals("编辑", text(edit, R.id.btn_ok));
		assertFalse(edit.findViewById(R.id.et_address).isEnabled());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.ly_phone).getVisibility());
		// read back: the birthdate is kept (gaps §8)
		Act_CustomerEdit again = open(Act_CustomerEdit.class, new Intent().putExtra("_cid", cid));
		waitUntil(() -> text(again, R.id.et_customername).length() > 0);
		assertEquals("13500041235 南山区粤海街道 1980-05-06", text(again, R.id.et_customertel) + " "
				+ text(again, R.id.et_address) + " " + text(again, R.id.tv_user_date));
	}

	@Test
	public void J30_customerAvatarUpload() throws Exception {
		loginAs("13500040030");
		String cid = addCustomer("冯九", "13500041313", "101", "粤B13131");
		Act_CustomerEdit edit = open(Act_CustomerEdit.class, new Intent().putExtra("_cid", cid));
		waitUntil(() -> text(edit, R.id.et_customername).length() > 0);
		// In read mode the avatar tap opens no picker; the picker opens only after 编辑 is pressed.
		click(edit, R.id.user_Img);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		click(edit, R.id.btn_ok);
		// picker: the gallery, answered without a picture
		click(edit, R.id.user_Img);
		clickPopup(R.id.btn_pick_photo, "从相册选择");
		// The gallery is started for a result. Answering RESULT_OK with no data intent gives the
		// load-error toast.
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, null);
		assertEquals("无法加载该图片！", toast());
		// a picture, cropped to 250x250
		click(edit, R.id.user_Img);
		clickPopup(R.id.btn_pick_photo, "从相册选择");
		pick = shadowOf(edit).getNextStartedActivityForResult();
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		// A chosen picture leads to a crop request on the same URI through the CROP action, asking
		// for an output 250 pixels wide.
		ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP " + picture + " 250", crop.intent.getAction() + " "
				+ crop.intent.getData() + " " + crop.intent.getIntExtra("outputX", 0));
		// The crop answer carries the bitmap in the data extra.
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		ImageView avatar = edit.findViewById(R.id.user_Img);
		// shown once the server has it
		waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap() == cropped);
		click(edit, R.id.btn_ok);
		assertEquals("客户资料保存成功", toast());
		// read back: the customer's picture is the uploaded JPEG
		JSONObject shown = new JSONObject(new ShopApi(app()).getCustomer(cid).getRemark());
		// The picture URL starts with Store.FILES; removing that prefix gives the file's key in
		// the store.
		String name = shown.getString("custpicurl").substring(Store.FILES.length());
		byte[] jpeg = BackendServer.store().files().get(name);
		// 0xFF 0xD8 open every JPEG file. Masking with 0xFF turns Java's signed bytes into 0 to
		// 255 before comparing.
		assertEquals(0xFF, jpeg[0] & 0xFF);
		assertEquals(0xD8, jpeg[1] & 0xFF);
	}

	@Test
	public void J31_customersCars() {
		loginAs("13500040031");
		String cid = addCustomer("陈十", "13500043131", "101", "粤B31311");
		// A second car, series 301, is added to the same customer through ShopApi.
		new ShopApi(app()).addCar(cid, "", "2", "301", "2016-02-02", "粤B31312", "5000");
		Act_CustomerEdit edit = open(Act_CustomerEdit.class, new Intent().putExtra("_cid", cid));
		ListView cars = edit.findViewById(R.id.mlistView);
		// The car list's adapter is set only after its load, so it is checked for null first.
		waitUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
		assertEquals("[奥迪 车牌:粤B31311 购车时间:2015-01-01, 本田 车牌:粤B31312 购车时间:2016-02-02]", carRows(cars).toString());
		// a row opens the car, its button the car's services
		View row = cars.getAdapter().getView(0, null, cars);
		// The row click and the row's service button start different screens, and each is given
		// the car as CARMODEL.
		cars.performItemClick(row, 0, 0);
		Intent car = nextStarted();
		assertEquals(Act_CarEdit.class.getName(), car.getComponent().getClassName());
		assertEquals("粤B31311", ((CarInfo) car.getSerializableExtra("CARMODEL")).getMarital());
		assertTrue(row.findViewById(R.id.btn_service).performClick());
		Intent services = nextStarted();
		assertEquals(Act_CarServiceList.class.getName(), services.getComponent().getClassName());
		assertEquals("粤B31311", ((CarInfo) services.getSerializableExtra("CARMODEL")).getMarital());
		click(edit, R.id.btn_addcar);
		Intent add = nextStarted();
		// Adding a car passes the customer id as _cusid.
		assertEquals(Act_CarEdit.class.getName() + " " + cid, add.getComponent().getClassName() + " " + add.getStringExtra("_cusid"));
		// long-press deletes, and the list reloads
		assertTrue(cars.getOnItemLongClickListener().onItemLongClick(cars, cars.getAdapter().getView(1, null, cars), 1, 1));
		clickPopup(R.id.btnDel, "删除");
		assertEquals("删除成功", toast());
		// The deletion reloads the list, so the test waits for the count.
		waitUntil(() -> cars.getAdapter().getCount() == 1);
		assertEquals("[奥迪 车牌:粤B31311 购车时间:2015-01-01]", carRows(cars).toString());
	}

	@Test
	public void J32_addAndEditCar() {
		loginAs("13500040032");
		initDicts();
		String cid = addCustomer("褚一", "13500043232", "101", "粤B32320");
		// With only _cusid, the car editor is in add mode.
		ActivityController<Act_CarEdit> c = Robolectric.buildActivity(Act_CarEdit.class,
				new Intent(app(), Act_CarEdit.class).putExtra("_cusid", cid)).setup();
		Act_CarEdit add = c.get();
		assertEquals("提交", text(add, R.id.btn_ok));
		click(add, R.id.btn_ok);
		assertEquals("请选择车辆!", toast());
		pickCar(c, "201", "3系", "3", "宝马");
		assertEquals("3系 宝马 20-50万", text(add, R.id.tv_car) + " " + text(add, R.id.tv_brandname) + " "
				+ ((Spinner) add.findViewById(R.id.sp_price)).getSelectedItem());
		type(add, R.id.et_platenum, "粤B32321");
		type(add, R.id.et_mileage, "8000");
		// buy date: three years back on the year wheel
		click(add, R.id.tv_car_date);
		Dialog picker = ShadowDialog.getLatestDialog();
		// drag moves the year wheel three steps back. The expected text is this year minus three
		// followed by today's date after its four-digit year, which substring(4) keeps.
		drag(picker.findViewById(R.id.number_Year), 3);
		click(picker.findViewById(R.id.btn_ok));
		String bought = (Calendar.getInstance().get(Calendar.YEAR) - 3) + DateUtils.getDateOffset(0, 0, 0).substring(4);
		assertEquals(bought, text(add, R.id.tv_car_date));
		click(add, R.id.btn_ok);
		assertEquals("车辆保存成功", toast());
		assertTrue(add.isFinishing());
		// read back in the customer's cars, then open it, edit the plate and save
		Act_CustomerEdit customer = open(Act_CustomerEdit.class, new Intent().putExtra("_cid", cid));
		ListView cars = customer.findViewById(R.id.mlistView);
		waitUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
		// The new car is the second row, after the car the customer was created with.
		assertEquals("宝马 车牌:粤B32321 购车时间:" + bought, carRows(cars).get(1));
		cars.performItemClick(cars.getAdapter().getView(1, null, cars), 1, 1);
		Act_CarEdit edit = open(Act_CarEdit.class, nextStarted());
		assertEquals("编辑 宝马 宝马 3系 粤B32321 8000 20-50万", text(edit, R.id.btn_ok) + " " + text(edit, R.id.tv_car) + " "
				+ text(edit, R.id.tv_brandname) + " " + text(edit, R.id.et_platenum) + " " + text(edit, R.id.et_mileage) + " "
				+ ((Spinner) edit.findViewById(R.id.sp_price)).getSelectedItem());
		// Reopened from the list, the car is read-only until btn_ok switches it to 保存.
		assertFalse(edit.findViewById(R.id.et_platenum).isEnabled());
		click(edit, R.id.btn_ok);
		assertEquals("保存", text(edit, R.id.btn_ok));
		type(edit, R.id.et_platenum, "粤B32322");
		click(edit, R.id.btn_ok);
		assertEquals("车辆保存成功", toast());
		Act_CustomerEdit again = open(Act_CustomerEdit.class, new Intent().putExtra("_cid", cid));
		ListView cars2 = again.findViewById(R.id.mlistView);
		waitUntil(() -> cars2.getAdapter() != null && cars2.getAdapter().getCount() == 2);
		assertEquals("宝马 车牌:粤B32322 购车时间:" + bought, carRows(cars2).get(1));
	}

	@Test
	public void J34_carServicesAndDelete() {
		loginAs("13500040034");
		initDicts();
		// addCustomerCar returns the new car; its cid is the car id the service calls take.
		String car = addCustomerCar("卫二", "13500043434", "401", "粤B34340").optString("cid");
		ShopApi api = new ShopApi(app());
		// Two services, types 1 and 3, on different days.
		api.addService(car, "", "280", "1", "2016-03-01", "小保养", "", "", "", "");
		api.addService(car, "", "150", "3", "2016-05-02", "洗车打蜡", "", "", "", "");
		// from the customer's car row (J31)
		Act_CustomerEdit customer = open(Act_CustomerEdit.class, new Intent().putExtra("_cid", customerOf(car)));
		ListView cars = customer.findViewById(R.id.mlistView);
		waitUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 1);
		// Clicks the row's own service button, as J31 does, rather than building the intent by
		// hand.
		click(cars.getAdapter().getView(0, null, cars).findViewById(R.id.btn_service));
		Act_CarServiceList list = open(Act_CarServiceList.class, nextStarted());
		assertEquals("大众 大众 朗逸", text(list, R.id.tv_car) + " " + text(list, R.id.tv_brandname));
		ListView lv = list.findViewById(R.id.mlistView);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// The newer service is row 0; type 1 shows as 保养 and type 3 as 美容.
		assertEquals("[美容 2016-05-02, 保养 2016-03-01]", serviceRows(lv).toString());
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent open = nextStarted();
		// Opening a record passes the car id as _cid and the record id as _sid.
		assertEquals(Act_CarServiceEdit.class.getName() + " " + car, open.getComponent().getClassName() + " " + open.getStringExtra("_cid"));
		assertTrue(open.getStringExtra("_sid").length() > 0);
		click(list, R.id.btn_ok);
		Intent add = nextStarted();
		// The add button passes only _cid, so _sid reads back as null.
		assertEquals(car + " null", add.getStringExtra("_cid") + " " + add.getStringExtra("_sid"));
		// Row 0, the newer service, is deleted, leaving the older one.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0, 0));
		clickPopup(R.id.btnDel, "删除");
		assertEquals("删除成功", toast());
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("[保养 2016-03-01]", serviceRows(lv).toString());
	}

	@Test
	public void J35_addAndEditServiceRecord() throws Exception {
		loginAs("13500040035");
		initDicts();
		JSONObject car = addCustomerCar("蒋三", "13500043535", "302", "粤B35350");
		// as the new customer's first car (J28) hands it on
		CarInfo model = new CarInfo();
		model.setBirthday(car.getString("cid"));
		model.setAddress(car.getString("brandname"));
		model.setDepartment(car.getString("brandfullname"));
		model.setMarital(car.getString("platenum"));
		ActivityController<Act_CarServiceEdit> c = Robolectric.buildActivity(Act_CarServiceEdit.class,
				new Intent(app(), Act_CarServiceEdit.class).putExtra("CARMODEL", model)).setup();
		Act_CarServiceEdit add = c.get();
		assertEquals("提交", text(add, R.id.btn_ok));
		// The price is the first required field.
		click(add, R.id.btn_ok);
		assertEquals("服务价格不能为空!", toast());
		((Spinner) add.findViewById(R.id.sp_type)).setSelection(1);
		type(add, R.id.et_price, "300");
		type(add, R.id.et_note, "更换刹车片");
		type(add, R.id.et_rockcontent, "检查刹车");
		// reminder date: a month on, confirmed in the date dialog
		String remind = DateUtils.getDateOffset(0, 0, 30);
		// The reminder defaults to thirty days on. Until the dialog is confirmed the field holds
		// more than the date; afterwards it holds only the date.
		assertTrue(text(add, R.id.tv_mdate).startsWith(remind));
		click(add, R.id.tv_mdate);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		assertEquals(remind, text(add, R.id.tv_mdate));
		// photos: at most 5 rows; two taken with the camera
		for (int i = 0; i < 6; i++) {
			click(add, R.id.tv_addview);
		}
		assertEquals("最多只能上传5张图片！", toast());
		ViewGroup rows = add.findViewById(R.id.ly_item);
		// Removing the last row three times leaves two.
		for (int i = 0; i < 3; i++) {
			click(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.btn_removeview));
		}
		assertEquals(2, rows.getChildCount());
		for (int i = 0; i < 2; i++) {
			click(rows.getChildAt(i).findViewById(R.id.img_service));
			clickPopup(R.id.btn_take_photo, "拍照");
			takePhoto(add);
			// Copied into an effectively final local because the lambda below cannot capture the
			// changing loop index.
			int row = i;
			// The wait ends when the image view's tag is no longer the empty string.
			waitUntil(() -> !"".equals(rows.getChildAt(row).findViewById(R.id.img_service).getTag()));
			type(rows.getChildAt(i), R.id.et_attachdescs, i == 0 ? "旧刹车片" : "新刹车片");
		}
		click(add, R.id.btn_ok);
		assertEquals("服务记录保存成功", toast());
		assertTrue(add.isFinishing());
		// A record started from CARMODEL goes on to that car's service list, carrying the same
		// model.
		Intent list = nextStarted();
		assertEquals(Act_CarServiceList.class.getName() + " " + car.getString("cid"), list.getComponent().getClassName() + " "
				+ ((CarInfo) list.getSerializableExtra("CARMODEL")).getBirthday());
		// read back from the car's list row (J34), then edit the price
		String sid = new JSONObject(new ShopApi(app()).getCarServices(car.getString("cid")).getRemark()).getJSONArray("items")
				.getJSONObject(0).getString("sid");
		Intent open = new Intent().putExtra("_sid", sid).putExtra("_cid", car.getString("cid"));
		Act_CarServiceEdit edit = open(Act_CarServiceEdit.class, open);
		waitUntil(() -> text(edit, R.id.et_price).length() > 0);
		// Reopened by _sid and _cid, the record shows in read mode with every saved field; spinner
		// position 1 reads back as 维修.
		assertEquals("编辑 维修 300 更换刹车片 检查刹车 " + remind, text(edit, R.id.btn_ok) + " "
				+ ((Spinner) edit.findViewById(R.id.sp_type)).getSelectedItem() + " " + text(edit, R.id.et_price) + " "
				+ text(edit, R.id.et_note) + " " + text(edit, R.id.et_rockcontent) + " " + text(edit, R.id.tv_mdate));
		ViewGroup shown = edit.findViewById(R.id.ly_item);
		assertEquals("旧刹车片 新刹车片", text(shown.getChildAt(0), R.id.et_attachdescs) + " " + text(shown.getChildAt(1), R.id.et_attachdescs));
		click(edit, R.id.btn_ok);
		assertEquals("保存", text(edit, R.id.btn_ok));
		type(edit, R.id.et_price, "320");
		click(edit, R.id.btn_ok);
		assertEquals("服务记录保存成功", toast());
		Act_CarServiceEdit again = open(Act_CarServiceEdit.class, open);
		waitUntil(() -> text(again, R.id.et_price).length() > 0);
		assertEquals("320", text(again, R.id.et_price));
		// Both photo rows survive an edit that changed only the price.
		assertEquals(2, ((ViewGroup) again.findViewById(R.id.ly_item)).getChildCount());
	}

	@Test
	public void J36_customerImportExportTemplate() throws Exception {
		loginAs("13500040036");
		addCustomer("沈四", "13500043636", "101", "粤B36361");
		addCustomer("韩五", "13500043637", "201", "粤B36362");
		Act_CustomerList list = open(Act_CustomerList.class);
		// The list's img_pic button leads to the import and export screen.
		click(list, R.id.img_pic);
		Act_Down_User down = open(Act_Down_User.class, nextStarted());
		// the template and the export open their files in the browser
		click(down, R.id.btn_downloadxls);
		Intent template = nextStarted();
		assertEquals(Intent.ACTION_VIEW, template.getAction());
		assertTrue(template.getDataString().endsWith("customer_template.xlsx"));
		// An .xlsx file is a zip archive, so its first byte is the 'P' of the zip signature.
		assertEquals('P', fetch(template.getDataString())[0]);
		click(down, R.id.btn_download);
		// The exported sheet is written to a temp file with a unique name, so it can be fed back
		// to the import.
		File sheet = new File(System.getProperty("java.io.tmpdir"), "customers" + System.nanoTime() + ".xlsx");
		Files.write(sheet.toPath(), fetch(nextStarted().getDataString()));
		// import: the file chooser answers a file
		click(down, R.id.btn_upload);
		ShadowActivity.IntentForResult chooser = shadowOf(down).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		// A file that is not xls or xlsx is refused by its extension.
		shadowOf(down).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/tmp/customers.csv"))));
		assertEquals("必须是xls/xlsx格式!", toast());
		click(down, R.id.btn_upload);
		chooser = shadowOf(down).getNextStartedActivityForResult();
		shadowOf(down).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sheet)));
		// Importing the exported sheet adds both customers again.
		assertEquals("成功导入2个客户", toast());
		Act_CustomerList again = open(Act_CustomerList.class);
		ExpandableListView lv = again.findViewById(R.id.elistview);
		waitUntil(() -> lv.getExpandableListAdapter().getGroupCount() > 0);
		// Imported rows come back without cars and form the 其他 group. The originals are kept
		// beside them.
		assertEquals("[奥迪(1): 沈四 13500043636 / 奥迪 A4L, 宝马(1): 韩五 13500043637 / 宝马 3系,"
				+ " 其他(2): 沈四 13500043636 / , 韩五 13500043637 / ]", rows(lv).toString());
	}

	@Test
	public void J37_addReminder() {
		loginAs("13500040037");
		String cid = addCustomer("杨六", "13500043737", "101", "粤B37371");
		CustomerInfo customer = new CustomerInfo();
		// The reminder screen reads the customer id from CustomerInfo's plateNo.
		customer.setPlateNo(cid);
		Act_RemindAdd remind = open(Act_RemindAdd.class, new Intent().putExtra("CUSTOMER", customer));
		assertEquals("设置提醒 提交", text(remind, R.id.tv_title) + " " + text(remind, R.id.btn_ok));
		// The date defaults to tomorrow.
		assertTrue(text(remind, R.id.tv_date).startsWith(DateUtils.getDateOffset(0, 0, 1)));
		click(remind, R.id.btn_ok);
		assertEquals("提醒内容不能为空!", toast());
		// typing stops at 70 characters
		EditText description = remind.findViewById(R.id.et_description);
		// Inserts 71 characters one at a time at the cursor. The field keeps 70, so the last
		// insert is dropped.
		for (int i = 0; i < 71; i++) {
			description.getText().insert(description.getSelectionEnd(), i < 69 ? "保" : "养");
		}
		assertEquals(70, description.length());
		assertEquals("还能输入0个文字", text(remind, R.id.tv_num));
		type(remind, R.id.et_description, "下周三上午来店保养");
		// Nine characters leave 61 of the 70.
		assertEquals("还能输入61个文字", text(remind, R.id.tv_num));
		click(remind, R.id.btn_ok);
		assertEquals("提醒保存成功", toast());
		assertTrue(remind.isFinishing());
		// kept for the customer
		Store st = BackendServer.store();
		synchronized (st.lock()) {
			// The saved reminder is found in the records table by the customer id.
			assertEquals("下周三上午来店保养", Store.s(st.find("records", "cid", cid), "content"));
		}
	}

	@Test
	public void J38_dailyEntry() {
		loginAs("13500040038");
		initDicts();
		// Built with a controller so pickCar can pause and resume it.
		ActivityController<Act_DailyAdd> c = Robolectric.buildActivity(Act_DailyAdd.class, new Intent(app(), Act_DailyAdd.class)).setup();
		Act_DailyAdd add = c.get();
		assertEquals("添加日报 提交", text(add, R.id.tv_title) + " " + text(add, R.id.btn_ok));
		click(add, R.id.btn_ok);
		assertEquals("车主姓名不能为空!", toast());
		type(add, R.id.et_customername, "朱七");
		type(add, R.id.et_customertel, "13500043838");
		click(add, R.id.btn_ok);
		assertEquals("请选择车辆!", toast());
		// The car field starts the picker screen; pickCar then returns the choice as the picker
		// would.
		click(add, R.id.tv_car);
		assertEquals(Act_Car_Select.class.getName(), nextStarted().getComponent().getClassName());
		pickCar(c, "402", "帕萨特", "2", "大众");
		// The daily entry shows make and series run together, with no space.
		assertEquals("大众帕萨特", text(add, R.id.tv_car));
		((Spinner) add.findViewById(R.id.sp_type)).setSelection(1);
		((Spinner) add.findViewById(R.id.sp_user)).setSelection(1);
		type(add, R.id.et_customerchat, "zhu7");
		type(add, R.id.ed_typenote, "补胎");
		type(add, R.id.et_note, "左前轮");
		waitUntil(() -> true);
		click(add, R.id.btn_ok);
		// The price is checked after the car.
		assertEquals("服务价格不能为空!", toast());
		type(add, R.id.et_price, "450");
		click(add, R.id.btn_ok);
		assertEquals("保存成功", toast());
		assertTrue(add.isFinishing());
		// read back: the owner is in the customer book, and opens in the entry form
		Act_CustomerList list = open(Act_CustomerList.class);
		ExpandableListView lv = list.findViewById(R.id.elistview);
		waitUntil(() -> lv.getExpandableListAdapter().getGroupCount() > 0);
		assertEquals("[大众(1): 朱七 13500043838 / 大众 帕萨特]", rows(lv).toString());
		// A list child is a CustomerInfo, and its plateNo holds the id the entry form opens by as
		// _cid.
		Intent open = new Intent().putExtra("_cid", ((CustomerInfo) lv.getExpandableListAdapter().getChild(0, 0)).getPlateNo());
		Act_DailyAdd edit = open(Act_DailyAdd.class, open);
		waitUntil(() -> text(edit, R.id.et_price).length() > 0);
		// Opened by _cid, the form shows the detail title in read mode with every saved value,
		// including both spinner labels.
		assertEquals("日报详细 编辑 朱七 13500043838 zhu7 大众 帕萨特 补胎 左前轮 450 维修 老客户介绍", text(edit, R.id.tv_title) + " "
				+ text(edit, R.id.btn_ok) + " " + text(edit, R.id.et_customername) + " " + text(edit, R.id.et_customertel) + " "
				+ text(edit, R.id.et_customerchat) + " " + text(edit, R.id.tv_car) + " " + text(edit, R.id.ed_typenote) + " "
				+ text(edit, R.id.et_note) + " " + text(edit, R.id.et_price) + " "
				+ ((Spinner) edit.findViewById(R.id.sp_type)).getSelectedItem() + " "
				+ ((Spinner) edit.findViewById(R.id.sp_user)).getSelectedItem());
		assertFalse(edit.findViewById(R.id.et_price).isEnabled());
		click(edit, R.id.btn_ok);
		assertEquals("保存", text(edit, R.id.btn_ok));
		type(edit, R.id.et_price, "480");
		click(edit, R.id.btn_ok);
		assertEquals("保存成功", toast());
		Act_DailyAdd again = open(Act_DailyAdd.class, open);
		waitUntil(() -> text(again, R.id.et_price).length() > 0);
		assertEquals("480", text(again, R.id.et_price));
	}

	// ---- helpers ----

	/** What the browser downloads from url. */
	private static byte[] fetch(String url) throws Exception {
		// try-with-resources closes the stream after the whole body is read.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The customer id of a car. */
	private static String customerOf(String carId) {
		Store st = BackendServer.store();
		synchronized (st.lock()) {
			return Store.s(st.find("cars", "cid", carId), "cusid");
		}
	}

	/**
	 * The car picker (J33) as it leaves its caller: the caller pauses, YycApplication.selectedCar is set
	 * to the chosen series (as Act_Car_Select_Version and VersionChildClickListener set it), and the
	 * caller resumes.
	 */
	private static void pickCar(ActivityController<?> c, String seriesId, String series, String levelId, String make) {
		// Paused before the static is set, so the caller reads the choice when it resumes.
		c.pause();
		CarInfo car = new CarInfo();
		car.setIdNumber(seriesId);
		car.setAddress(series);
		car.setPriceId(levelId);
		car.setBrandName(make);
		// The brand image URL points into the backend's file area under Store.FILES.
		car.setImageUrl(Store.FILES + "brand_vw.png");
		YycApplication.selectedCar = car;
		c.resume();
		waitUntil(() -> true);
	}

	private static void type(View v, int id, String text) {
		((TextView) v.findViewById(id)).setText(text);
	}

	/** Long-presses child c of group g as a finger would: the list's long-click listener gets the row. */
	private static void longPressChild(ExpandableListView lv, int g, int c) {
		int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, childView(lv, g, c), flat, lv.getItemIdAtPosition(flat)));
	}

	/** Clicks the button id of the popup now showing, after checking its label. */
	private static void clickPopup(int id, String label) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		TextView button = popup.getContentView().findViewById(id);
		assertEquals(label, button.getText().toString());
		assertTrue(button.performClick());
	}

	/** Registers phone (password 123456) on first use, then logs in through the login screen. */
	private static void loginAs(String phone) {
		Store st = BackendServer.store();
		boolean known;
		// The users table is read under the store lock. A known phone is only logged in, so tests
		// can share a user or run again.
		synchronized (st.lock()) {
			known = st.find("users", "username", phone) != null;
		}
		if (!known) {
			registerUser(phone, "123456");
		}
		login(phone, "123456");
	}

	/** A customer with a first car of the given series (as J28 saves it); returns the customer id. */
	private static String addCustomer(String name, String tel, String seriesId, String plate) {
		return addCustomerCar(name, tel, seriesId, plate).optString("cusid");
	}

	/** As addCustomer; returns the new car (cid, cusid, brandname, ...). */
	private static JSONObject addCustomerCar(String name, String tel, String seriesId, String plate) {
		try {
			// ShopApi takes positional arguments: the series id second, then tel, name, plate and
			// buy date in their places, with the rest empty. The remark is the new car as JSON.
			return new JSONObject(new ShopApi(app()).addCustomerDetail("", seriesId, "1", "", "", "", tel, name, "", "",
					"", "", "", plate, "", "2015-01-01").getRemark());
		} catch (Exception e) {
			// Wrapped in an unchecked exception so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	private static View childView(ExpandableListView lv, int g, int c) {
		// Rendered with no convertView, so every call builds a fresh row.
		return lv.getExpandableListAdapter().getChildView(g, c, false, null, lv);
	}

	/** What the grouped list shows: "group(n): name tel / car, ..." per group. */
	private static List<String> rows(ExpandableListView lv) {
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		List<String> out = new ArrayList<String>();
		for (int g = 0; g < a.getGroupCount(); g++) {
			// Each group becomes its header text, then every child as name and tel, a slash, and
			// the car.
			StringBuilder sb = new StringBuilder(text(a.getGroupView(g, true, null, lv), R.id.tv_title)).append(":");
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				View row = childView(lv, g, c);
				// Runs of whitespace in the name cell collapse to one space, so the expected
				// strings stay on one line.
				sb.append(c == 0 ? " " : ", ").append(text(row, R.id.tv_customername).replaceAll("\\s+", " ")).append(" / ")
						.append(text(row, R.id.tv_brandname));
			}
			out.add(sb.toString());
		}
		return out;
	}

	/** The service rows of a car: type, time. */
	private static List<String> serviceRows(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			out.add(text(row, R.id.tv_typename) + " " + text(row, R.id.tv_servicetime));
		}
		return out;
	}

	/** The car rows of a customer: brand, plate, buy date. */
	private static List<String> carRows(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			out.add(text(row, R.id.tv_brandname) + " " + text(row, R.id.tv_platenum) + " " + text(row, R.id.tv_buydate));
		}
		return out;
	}
}
