/*
 * Robolectric tests drive the app's start-up, update download, home screen, web page, push
 * routing, Me tab, settings, feedback, about and fund-history screens against the in-process
 * BackendServer store. Each test opens screens with the inherited helpers (open, nextStarted,
 * waitUntil, toast, pref, rows, type, text, login) and then checks which activity or service was
 * started next. Tests that edit the shared version record copy it first and put the copy back in a
 * finally block, so later tests see the first values again. Every direct store read or write holds
 * store().lock(). Timers and posted work run only when the test drives the main looper by hand
 * with idle, idleFor or runOneTask.
 */
package com.syrara.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;
import backend.Store;
import cn.jpush.android.api.JPushInterface;

import com.syrara.app.app.YycApplication;
import com.syrara.app.jpush.JpushActivity;
import com.syrara.app.service.DownloadService;
import com.syrara.app.util.AppUtils;

/** Jobs J01-J07 and J17-J21: start-up, update, home screen, web page, push, Me tab and settings. */
public class StartAndHomeJobsTest extends AppTestSupport {

	@Test
	public void J01_startUp() {
		// With the version the store holds at first, Splash goes straight to MainActivity and
		// writes versionName and the _init data into the sys_version prefs.
		open(SplashActivity.class);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("1.0", pref("sys_version", "versionName"));
		assertTrue(pref("sys_version", "_init").contains("shopdailytype"));

		// a newer version: the dialog; 取消 and Back open home, 确定 downloads the .apk and opens home
		Map<String, Object> version = BackendServer.store().map("version");
		// A copy taken before setVersion changes anything; the finally block puts each copied key
		// back with putAll.
		Map<String, Object> saved = new HashMap<String, Object>(version);
		try {
			// versionCode 2 is newer than the installed 1.0, so the check offers an update, and
			// force false keeps the 取消 button.
			setVersion(version, 2, "http://api.carservice.example/files/carservice-2.0.apk", false);
			SplashActivity splash = open(SplashActivity.class);
			Dialog dialog = latestDialog();
			// trim drops whitespace around the message, so only the title built from the version
			// and the description are compared.
			assertEquals("更新(2.0)\n新版本说明", dialogText(dialog, R.id.tv_msg).trim());
			click(dialog, R.id.btn_no);
			assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
			assertTrue(splash.isFinishing());

			open(SplashActivity.class);
			dialog = latestDialog();
			// Back is sent to the dialog as a down and up pair, the way a real key press arrives.
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
			// getNextStartedActivity removes what it returns, so null here proves home was started
			// just once.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // home once

			open(SplashActivity.class);
			click(latestDialog(), R.id.btn_ok);
			// 确定 starts DownloadService with the apk address as the "url" extra, and still opens
			// home.
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
			assertEquals("http://api.carservice.example/files/carservice-2.0.apk", service.getStringExtra("url"));
			assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

			// forced update: no 取消; 确定 opens a web page update and not home
			setVersion(version, 2, "http://m.shop.example/update", true);
			splash = open(SplashActivity.class);
			dialog = latestDialog();
			assertEquals(View.GONE, dialog.findViewById(R.id.btn_no).getVisibility());
			click(dialog, R.id.btn_ok);
			Intent wap = nextStarted();
			assertEquals(WapActivity.class.getName(), wap.getComponent().getClassName());
			assertEquals("http://m.shop.example/update", wap.getStringExtra("_url"));
			// Nothing else was started, so a forced update never reaches home.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			assertTrue(splash.isFinishing());
		} finally {
			version.putAll(saved);
		}

		// no reply: the message, then the countdown opens home
		System.setProperty("backend.offline", "true");
		try {
			open(SplashActivity.class);
			assertEquals("网络故障，稍后再试!", toast());
		} finally {
			System.clearProperty("backend.offline");
		}
		// The failure message alone starts nothing; moving the main looper clock 4 seconds lets
		// the countdown finish and open home.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void J02_updateDownload() throws Exception {
		// The service saves the apk under external storage, so the storage state must read as
		// mounted.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		String url = "http://api.carservice.example/files/carservice-2.0.apk";
		// startCommand(0, 1) passes flags 0 and start id 1, the same as a first start.
		Robolectric.buildService(DownloadService.class, new Intent().putExtra("url", url)).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("下载完成0%", notificationText(nm.getActiveNotifications()[0].getNotification()));
		List<String> shown = new ArrayList<String>();
		Intent install = null;
		// The download runs off the main thread and posts its progress to the main looper, so the
		// loop gives it up to 15 seconds of real time. It sleeps 20 ms while the looper is idle
		// and otherwise runs one task and records the notification text. Because the notification
		// is gone at the end, the 100% step can only be seen in this record.
		long end = System.currentTimeMillis() + 15000;
		while (install == null && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.sleep(20);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
				if (nm.getActiveNotifications().length > 0) {
					shown.add(notificationText(nm.getActiveNotifications()[0].getNotification()));
				}
			}
			// The install intent ends the loop; it stays null if the deadline passes first.
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertTrue(shown.toString(), shown.contains("下载完成100%"));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file is saved as car.apk in the external storage root, and the install intent points
		// at that path.
		File apk = new File(android.os.Environment.getExternalStorageDirectory(), "car.apk");
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		synchronized (BackendServer.store().lock()) {
			assertArrayEquals(BackendServer.store().files().get("carservice-2.0.apk"), Files.readAllBytes(apk.toPath()));
		}
		assertEquals(0, nm.getActiveNotifications().length);
	}

	@Test
	public void J03_homeLocationRegionAndDemands() {
		MainActivity main = open(MainActivity.class);
		// Region and demand list come back asynchronously, so the test waits for both the region
		// id pref and at least one loaded row.
		waitUntil(() -> !pref("sys_version", "_regionid").isEmpty() && main.listData.size() > 0);
		assertEquals("深圳市", pref("sys_version", "_regionname"));
		assertEquals("440300", pref("sys_version", "_regionid"));
		assertEquals(22.543099, YycApplication.latitude, 1e-6);
		assertEquals(114.057868, YycApplication.longitude, 1e-6);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ly_shop).getVisibility());
		ListView list = (ListView) main.findViewById(R.id.mListview);
		// Each row is compared as its texts joined with "|". An expired demand shows 需求已过期 where
		// the other rows show their expiry time.
		List<String> rows = rows(list);
		assertTrue(rows.toString(), rows.contains("朗逸做一次小保养|价格:300|保养|过期时间:2099-12-31"));
		assertTrue(rows.toString(), rows.contains("雅阁前保险杠补漆|价格:面议|维修|过期时间:2099-06-30"));
		assertTrue(rows.toString(), rows.contains("宝马3系贴隐形车衣|价格:6000|美容|需求已过期"));
		int pos = rows.indexOf("雅阁前保险杠补漆|价格:面议|维修|过期时间:2099-06-30");
		// Position and id are both pos; the detail screen gets the demand id as the string extra
		// _did.
		list.performItemClick(null, pos, pos);
		Intent detail = nextStarted();
		assertEquals(Act_DemandDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("_did"));
	}

	@Test
	public void J04_homeBanner() {
		MainActivity main = open(MainActivity.class);
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.myImageScrollView);
		// Three slides, each holding a decoded bitmap 96 pixels wide, mean every banner image has
		// arrived.
		waitUntil(() -> pages.getChildCount() == 3 && loaded((ImageView) pages.getChildAt(0))
				&& loaded((ImageView) pages.getChildAt(1)) && loaded((ImageView) pages.getChildAt(2)));
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.myPageControlView);
		assertEquals(0, selectedDot(dots));
		// Three seconds of looper time lets the auto-scroll move from slide 0 to slide 1, and the
		// dot follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, main.banner.getPosition());
		assertEquals(1, selectedDot(dots));
		// A drag leftwards from x 300 to x 20 moves forward one slide; the reverse drag moves back
		// one.
		swipe(pages, 300, 20);
		assertEquals(2, main.banner.getPosition());
		assertEquals(2, selectedDot(dots));
		swipe(pages, 20, 300);
		assertEquals(1, main.banner.getPosition());
		// a tap opens the shown slide's link
		swipe(pages, 100, 100);
		Intent wap = nextStarted();
		assertEquals(WapActivity.class.getName(), wap.getComponent().getClassName());
		assertEquals("新店入驻送推广", wap.getStringExtra("_title"));
		assertEquals("http://m.shop.example/promo/join", wap.getStringExtra("_url"));
	}

	@Test
	public void J05_homeMenuTabsAndDoubleBackExit() throws Exception {
		MainActivity main = open(MainActivity.class);
		GridView grid = (GridView) main.findViewById(R.id.mGridView);
		// Screens listed in grid order. Clicking item i must start screens[i], and the last item
		// opens WapActivity with a fixed address and title.
		Class<?>[] screens = { Act_CaseList.class, Act_OrderList.class, Act_DemandList.class, Act_AskList.class,
				Act_CustomerList.class, Act_CostList.class, Act_DailyList.class, WapActivity.class };
		assertEquals(screens.length, grid.getAdapter().getCount());
		Intent next = null;
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			next = nextStarted();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		assertEquals("http://m.shop.example/case_list", next.getStringExtra("_url"));
		assertEquals("改装案例", next.getStringExtra("_title"));
		assertEquals("[精品服务, 订单管理, 车主需求, 有问必答, 客户管理, 成本管理, 店铺日报, 改装案例]", rows(grid).toString());

		// Each bottom tab starts its own screen while the home tab stays checked, because the tab
		// opens a separate activity.
		int[] tabs = { R.id.rb_shop, R.id.rb_serve, R.id.rb_me };
		Class<?>[] tabScreens = { Act_Shop.class, Act_OrderList.class, Act_Me.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(tabScreens[i].getName(), nextStarted().getComponent().getClassName());
			assertTrue(main.homeTab.isChecked());
		}
		click(main, R.id.btn_lbs);
		assertEquals(Act_City.class.getName(), nextStarted().getComponent().getClassName());

		// checkPermission allows everything, including restoring the old manager later. checkExit
		// throws, so System.exit(0) turns into a SecurityException that carries the status.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		MainActivity home = open(MainActivity.class);
		try {
			// The inner catch turns an exit on the first press into a failure. Without it, the
			// outer catch would accept that exit as a pass.
			try { // the first Back only warns, however soon after the start
				pressBack(home);
			} catch (SecurityException e) {
				fail("first Back: " + e.getMessage());
			}
			assertEquals("再按一次退出程序", toast());
			assertFalse(home.isFinishing());
			Thread.sleep(10); // a press in the same millisecond counts as a first one
			pressBack(home);
			// Reached only when the second Back did not call exit.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void J06_webPage() {
		WapActivity wap = open(WapActivity.class,
				new Intent().putExtra("_url", "http://m.shop.example/case_list").putExtra("_title", "改装案例"));
		assertEquals("改装案例", text(wap, R.id.tv_title));
		assertEquals("关闭", text(wap, R.id.btn_ok));
		WebView web = (WebView) wap.findViewById(R.id.html);
		assertEquals("http://m.shop.example/case_list", shadowOf(web).getLastLoadedUrl());
		ProgressBar bar = (ProgressBar) wap.findViewById(R.id.pbView);
		// Progress is fed to the chrome client directly. At 40 the bar is shown with progress 40,
		// and at 100 it is hidden.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());

		// a link opens in the page (the web engine records both pages); back walks the history, then closes
		shadowOf(web).pushEntryToHistory("http://m.shop.example/case_list");
		shadowOf(web).pushEntryToHistory("http://m.shop.example/case/1");
		click(wap, R.id.btn_back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(wap.isFinishing());
		click(wap, R.id.btn_back);
		assertTrue(wap.isFinishing());

		// A second page with no _title checks that 关闭 finishes the screen even while history
		// remains.
		wap = open(WapActivity.class, new Intent().putExtra("_url", "http://m.shop.example/case_list"));
		web = (WebView) wap.findViewById(R.id.html);
		shadowOf(web).pushEntryToHistory("http://m.shop.example/case_list");
		shadowOf(web).pushEntryToHistory("http://m.shop.example/case/1");
		click(wap, R.id.btn_ok);
		assertTrue(wap.isFinishing());
	}

	@Test
	public void J07_pushMessageToNotificationAndRouting() {
		// The "type" field of the extra JSON picks the target. wap opens WapActivity with the url
		// and a fixed title, msg opens the message list, and any other type or text that is not
		// JSON opens Splash.
		Intent wap = push("春季保养活动开始了", "{\"type\":\"wap\",\"url\":\"http://m.shop.example/promo/spring\"}");
		assertEquals(WapActivity.class.getName(), wap.getComponent().getClassName());
		assertEquals("http://m.shop.example/promo/spring", wap.getStringExtra("_url"));
		assertEquals("御用车", wap.getStringExtra("_title"));
		assertEquals(Act_MessageList.class.getName(), push("您有一条新消息", "{\"type\":\"msg\"}").getComponent().getClassName());
		assertEquals(SplashActivity.class.getName(), push("欢迎回来", "{\"type\":\"news\"}").getComponent().getClassName());
		assertEquals(SplashActivity.class.getName(), push("欢迎回来", "not json").getComponent().getClassName());
	}

	/** Sends a custom message as the push service does, checks its notification, taps it and returns what opens. */
	private static Intent push(String text, String extra) {
		app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, text)
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
		// Idling runs the broadcast receiver, which posts the notification.
		shadowOf(Looper.getMainLooper()).idle();
		// Only notification id 1 is read, so each push is checked against the one it just posted.
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(text, n.tickerText.toString());
		assertEquals("御用车", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's pending intent is replayed into JpushActivity. That activity starts
		// the target and finishes itself.
		Activity opened = Robolectric.buildActivity(JpushActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		Intent next = nextStarted();
		assertTrue(opened.isFinishing());
		return next;
	}

	@Test
	public void J17_meTab() {
		Act_Me me = open(Act_Me.class);
		// With no user signed in, the signed-out panel shows and its buttons lead to login and
		// register.
		assertEquals(View.VISIBLE, me.findViewById(R.id.ly_no_login).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.ly_login).getVisibility());
		click(me, R.id.btn_login);
		assertEquals(Act_Login.class.getName(), nextStarted().getComponent().getClassName());
		click(me, R.id.btn_register);
		assertEquals(Act_Register.class.getName(), nextStarted().getComponent().getClassName());

		// The nickname is 用户 plus the phone number from index 7 on, so a number ending 0017 shows
		// 用户0017.
		addUser("13500010017");
		login("13500010017", "123456");
		me = open(Act_Me.class);
		assertEquals(View.GONE, me.findViewById(R.id.ly_no_login).getVisibility());
		assertEquals("用户0017", text(me, R.id.tv_nickname));
		int[] rows = { R.id.ly_user, R.id.tv_order, R.id.tv_shopextension, R.id.tv_me_shop, R.id.tv_myquestion,
				R.id.tv_shop_diagnosis, R.id.tv_set };
		Class<?>[] screens = { Act_User.class, Act_OrderList.class, Act_ShopAssistant.class, Act_MyShop.class,
				Act_AskList.class, Act_Month.class, Act_Set.class };
		for (int i = 0; i < rows.length; i++) {
			click(me, rows[i]);
			Intent next = nextStarted();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Two rows also pass extras: the order list gets a fixed screen name and the question
			// list gets the _myquestion flag "1".
			if (rows[i] == R.id.tv_order) {
				assertEquals("我的订单", next.getStringExtra("_actname"));
			} else if (rows[i] == R.id.tv_myquestion) {
				assertEquals("1", next.getStringExtra("_myquestion"));
			}
		}
		// The serve tab starts the order list and finishes Me. The home tab only finishes Me,
		// which uncovers the home screen beneath it.
		me.findViewById(R.id.rb_serve).performClick();
		assertEquals(Act_OrderList.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(me.isFinishing());
		me = open(Act_Me.class);
		me.findViewById(R.id.rb_home).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(me.isFinishing());
	}

	@Test
	public void J18_settings() {
		String uid = addUser("13500010018");
		login("13500010018", "123456");
		AppUtils.collectDeviceInfo(app());
		Store st = BackendServer.store();
		Map<String, Object> msg;
		// An unread message to this user makes the red spot on the settings screen visible.
		synchronized (st.lock()) {
			msg = st.add("messages", "mid", Store.m("sid", "", "fromuid", "0", "touid", uid, "content", "欢迎使用",
					"createtime", Store.now(), "read", "0"));
		}
		ActivityController<Act_Set> c = Robolectric.buildActivity(Act_Set.class).setup();
		Act_Set set = c.get();
		assertEquals("设置", text(set, R.id.tv_title));
		assertEquals("1.0", text(set, R.id.tv_version));
		waitUntil(() -> set.findViewById(R.id.img_spot).getVisibility() == View.VISIBLE);
		synchronized (st.lock()) {
			// After the message is marked read, a pause and resume makes the screen check again,
			// and the spot goes away.
			msg.put("read", "1");
		}
		c.pause().resume();
		waitUntil(() -> set.findViewById(R.id.img_spot).getVisibility() == View.GONE);

		// With the first version record the check answers up to date, and only 确定 is offered.
		click(set, R.id.ll_version);
		Dialog dialog = messageDialog();
		assertEquals("已经是最新版本了!", dialogText(dialog, R.id.tv_msg));
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_no).getVisibility());
		click(dialog, R.id.btn_ok);
		assertFalse(dialog.isShowing());

		Map<String, Object> version = st.map("version");
		Map<String, Object> saved = new HashMap<String, Object>(version);
		try {
			// With a newer version the same row shows the update dialog. Its 确定 starts
			// DownloadService and dismisses the dialog.
			setVersion(version, 2, "http://api.carservice.example/files/carservice-2.0.apk", false);
			click(set, R.id.ll_version);
			dialog = messageDialog();
			assertEquals("更新(2.0)\n新版本说明", dialogText(dialog, R.id.tv_msg).trim());
			click(dialog, R.id.btn_ok);
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
			assertEquals("http://api.carservice.example/files/carservice-2.0.apk", service.getStringExtra("url"));
			assertFalse(dialog.isShowing());
		} finally {
			version.putAll(saved);
		}

		int[] rows = { R.id.tv_feedback, R.id.tv_bout, R.id.tv_message };
		Class<?>[] screens = { Act_Feedback.class, Act_About.class, Act_MessageList.class };
		for (int i = 0; i < rows.length; i++) {
			click(set, rows[i]);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void J19_feedback() {
		String uid = addUser("13500010019");
		login("13500010019", "123456");
		Act_Feedback fb = open(Act_Feedback.class);
		assertEquals("反馈", text(fb, R.id.tv_title));
		// The contact field is filled with the signed-in phone number.
		assertEquals("13500010019", text(fb, R.id.et_contact));
		// Checks run in order: empty text, fewer than 10 characters (the 5-character text), more
		// than 100 characters (101 copies of one character), then a valid 15-character text that
		// is saved and closes the screen.
		click(fb, R.id.btn_ok);
		assertEquals("您还没有写意见！", toast());
		type(fb, R.id.et_content, "预约太难了");
		click(fb, R.id.btn_ok);
		assertEquals("意见不能小于10个字符!", toast());
		// A new char[101] holds 101 NUL characters; replace turns each into 长.
		type(fb, R.id.et_content, new String(new char[101]).replace('\0', '长'));
		click(fb, R.id.btn_ok);
		assertEquals("不能超过100个字符!", toast());
		type(fb, R.id.et_content, "希望订单列表能按服务日期筛选。");
		click(fb, R.id.btn_ok);
		assertEquals("感谢您的反馈，我们会尽快处理", toast());
		assertTrue(fb.isFinishing());
		Store st = BackendServer.store();
		synchronized (st.lock()) {
			// The saved entry is looked up by the user's id and holds the text and the contact.
			Map<String, Object> saved = st.find("feedback", "uid", uid);
			assertEquals("希望订单列表能按服务日期筛选。", saved.get("content"));
			assertEquals("13500010019", saved.get("contact"));
		}
	}

	@Test
	public void J20_about() {
		Act_About about = open(Act_About.class);
		assertEquals("关于我们", text(about, R.id.tv_title));
		List<String> texts = new ArrayList<String>();
		// All texts under the body are gathered, so the check does not depend on where the name
		// lines sit.
		collect(about.findViewById(R.id.ly_body), texts);
		assertTrue(texts.toString(), texts.contains("御用车") && texts.contains("汽车服务商家版"));
		click(about, R.id.btn_back);
		assertTrue(about.isFinishing());
	}

	@Test
	public void J21_fundHistory() {
		String uid = addUser("13500010021");
		Store st = BackendServer.store();
		// Seeding runs only when this user has no ledger rows yet, so running again adds no
		// duplicates. The amount for i is i followed by "0.00", so 12 gives 120.00. Type 2 (支出)
		// goes to every i divisible by 3, so 12 is 支出 and 11 is 收入.
		synchronized (st.lock()) {
			if (st.all("ledger", "uid", uid).isEmpty()) {
				for (int i = 1; i <= 12; i++) {
					st.add("ledger", "id", Store.m("uid", uid, "amount", i + "0.00", "atype", i % 3 == 0 ? "2" : "1",
							"createtime", String.format("2015-07-%02d 10:00", i), "description", "第" + i + "笔"));
				}
			}
		}
		login("13500010021", "123456");
		Act_MoneyDetail md = open(Act_MoneyDetail.class);
		ListView list = (ListView) md.findViewById(R.id.mListview);
		// The first page holds 10 rows, newest first (12 down to 3), so entry 2 is not on it yet.
		waitUntil(() -> md.dataList.size() == 10);
		assertEquals("资金明细", text(md, R.id.tv_title));
		List<String> rows = rows(list);
		assertTrue(rows.toString(), rows.contains("第12笔|120.00|支出|2015-07-12 10:00"));
		assertTrue(rows.toString(), rows.contains("第11笔|110.00|收入|2015-07-11 10:00"));
		assertFalse(rows.toString(), rows.contains("第2笔|20.00|收入|2015-07-02 10:00"));
		// 查看更多 loads the remaining two entries and is hidden once all 12 are shown.
		TextView more = (TextView) findText(list, "查看更多");
		assertTrue(more.performClick());
		waitUntil(() -> md.dataList.size() == 12);
		rows = rows(list);
		assertTrue(rows.toString(), rows.contains("第1笔|10.00|收入|2015-07-01 10:00"));
		assertEquals(View.GONE, more.getVisibility());
	}

	/** A member in the reserved phone range (as member/apply.html stores one), password 123456; returns the userid. */
	private static String addUser(String phone) {
		Store st = BackendServer.store();
		synchronized (st.lock()) {
			// An existing account with this username is reused, so repeated calls return the same
			// userid. The password is stored as the md5 of 123456, the value login sends.
			Map<String, Object> u = st.find("users", "username", phone);
			if (u == null) {
				u = st.add("users", "userid", Store.m("username", phone, "usertel", phone, "password", AppUtils.md5("123456"),
						"nickname", "用户" + phone.substring(7), "headpic", "", "integral", "0", "account", "", "accountname", "",
						"shopid", "", "token", ""));
			}
			return Store.s(u, "userid");
		}
	}

	/** The update or up-to-date dialog once the version check has answered. */
	private static Dialog messageDialog() {
		// Besides being shown, the dialog must contain tv_msg, so a showing dialog without that
		// view is not returned. Clearing ShadowDialog afterwards makes the next call wait for a
		// newly shown dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ShadowDialog.reset();
		return dialog;
	}

	private static View findText(android.widget.AbsListView list, String text) {
		// Every row is built fresh through getView with no view to reuse, so rows that are not on
		// screen are searched too. The first matching view is returned, or null when no row has
		// the text.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<View> found = new ArrayList<View>();
			// The cast holds because found is created as an ArrayList.
			list.getAdapter().getView(i, null, list).findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return found.get(0);
			}
		}
		return null;
	}

	private static void setVersion(Map<String, Object> version, int code, String url, boolean force) {
		// Written under the store lock, like every other access to the store. The version string
		// is code + ".0", so 2 gives "2.0", which appears in the dialog as 更新(2.0).
		synchronized (BackendServer.store().lock()) {
			version.put("versionCode", code);
			version.put("version", code + ".0");
			version.put("description", "新版本说明");
			version.put("url", url);
			version.put("forceUpdate", force);
		}
	}

	/** A finger moving from x to x2 across the middle of v, then lifting; the same x is a tap. */
	private static void swipe(View v, float x, float x2) {
		// Every event uses y 50 and the same down time t. The middle move sits halfway, so 300 to
		// 20 passes x 160.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
		if (x != x2) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x + x2) / 2, 50, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, 50, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x2, 50, 0));
	}

	private static boolean loaded(ImageView image) {
		// A drawable counts as loaded only when it is a bitmap 96 pixels wide.
		return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96;
	}

	private static void pressBack(Activity a) {
		// Both the down and the up event are sent, because Back is handled when the key is
		// released.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The next dialog shown; dialogs shown before are forgotten. */
	private static Dialog latestDialog() {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ShadowDialog.reset();
		return dialog;
	}

	private static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void click(Dialog dialog, int id) {
		assertTrue(dialog.findViewById(id).performClick());
	}

	private static String notificationText(Notification n) {
		// The notification's RemoteViews are inflated into a throwaway FrameLayout parent so the
		// text of downs_version can be read.
		View v = n.contentView.apply(app(), new FrameLayout(app()));
		return ((TextView) v.findViewById(R.id.downs_version)).getText().toString();
	}
}
