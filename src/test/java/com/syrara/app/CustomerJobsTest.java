package com.syrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrara.app.api.ShopApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Store;

/**
 * J26-J38: the shop owner's customer book (customers, their cars and service records, reminders,
 * import/export, daily entry). Each test logs in as its own user (13500040xxx) so its counts are
 * its own.
 */
public class CustomerJobsTest extends AppTestSupport {

	@Test
	public void J26_customerListAndSearch() {
		loginAs("13500040026");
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
		assertEquals("[奥迪(1): 张三 13500041111 / 奥迪 A4L]", rows(lv).toString());
		// other text matches name, plate or car: two matches sort without a crash (gaps §8)
		type(list, R.id.et_search, "奥迪");
		assertEquals("[奥迪(2): 张三 13500041111 / 奥迪 A4L, 赵六 13500044444 / 奥迪 Q5]", rows(lv).toString());
		type(list, R.id.et_search, "粤B2");
		assertEquals("[宝马(1): 李四 13500042222 / 宝马 3系]", rows(lv).toString());
		type(list, R.id.et_search, "赵");
		assertEquals("[奥迪(1): 赵六 13500044444 / 奥迪 Q5]", rows(lv).toString());
		type(list, R.id.et_search, "");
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
		waitUntil(() -> lv.getExpandableListAdapter().getGroupCount() == 3);
		longPressChild(lv, 1, 0);
		clickPopup(R.id.btnDel, "删除");
		assertEquals("删除成功", toast());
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
		assertEquals("[奥迪(1): 孙一 13500045555 / 奥迪 A4L]", rows(lv2).toString());
	}

	// ---- helpers ----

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
		synchronized (st.lock()) {
			known = st.find("users", "username", phone) != null;
		}
		if (!known) {
			try {
				ShopApi api = new ShopApi(app());
				String sid = new JSONObject(api.sendSmsCode(phone).getRemark()).getString("sid");
				String code;
				synchronized (st.lock()) {
					code = Store.s(st.find("sms", "sid", sid), "code");
				}
				assertTrue(api.registerMember(phone, "123456", code, sid).isEnabled());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		login(phone, "123456");
	}

	/** A customer with a first car of the given series (as J28 saves it); returns the customer id. */
	private static String addCustomer(String name, String tel, String seriesId, String plate) {
		try {
			return new JSONObject(new ShopApi(app()).addCustomerDetail("", seriesId, "1", "", "", "", tel, name, "", "",
					"", "", "", plate, "", "2015-01-01").getRemark()).getString("cusid");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static View childView(ExpandableListView lv, int g, int c) {
		return lv.getExpandableListAdapter().getChildView(g, c, false, null, lv);
	}

	/** What the grouped list shows: "group(n): name tel / car, ..." per group. */
	private static List<String> rows(ExpandableListView lv) {
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		List<String> out = new ArrayList<String>();
		for (int g = 0; g < a.getGroupCount(); g++) {
			StringBuilder sb = new StringBuilder(text(a.getGroupView(g, true, null, lv), R.id.tv_title)).append(":");
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				View row = childView(lv, g, c);
				sb.append(c == 0 ? " " : ", ").append(text(row, R.id.tv_customername).replaceAll("\\s+", " ")).append(" / ")
						.append(text(row, R.id.tv_brandname));
			}
			out.add(sb.toString());
		}
		return out;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
