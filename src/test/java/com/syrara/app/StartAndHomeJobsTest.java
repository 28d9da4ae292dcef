package com.syrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;
import cn.jpush.android.api.JPushInterface;

import com.syrara.app.jpush.JpushActivity;
import com.syrara.app.service.DownloadService;
import com.syrara.app.util.AppUtils;

/** Jobs J01-J07 and J17-J21: start-up, update, home screen, web page, push, Me tab and settings. */
public class StartAndHomeJobsTest extends AppTestSupport {

	@Test
	public void J01_startUp() {
		open(SplashActivity.class);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("1.0", pref("sys_version", "versionName"));
		assertTrue(pref("sys_version", "_init").contains("shopdailytype"));

		// a newer version: the dialog; 取消 and Back open home, 确定 downloads the .apk and opens home
		Map<String, Object> version = BackendServer.store().map("version");
		Map<String, Object> saved = new java.util.HashMap<String, Object>(version);
		try {
			setVersion(version, 2, "http://api.carservice.example/files/carservice-2.0.apk", false);
			SplashActivity splash = open(SplashActivity.class);
			Dialog dialog = latestDialog();
			assertEquals("更新(2.0)\n新版本说明", dialogText(dialog, R.id.tv_msg).trim());
			click(dialog, R.id.btn_no);
			assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
			assertTrue(splash.isFinishing());

			open(SplashActivity.class);
			latestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

			open(SplashActivity.class);
			click(latestDialog(), R.id.btn_ok);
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
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void J02_updateDownload() throws Exception {
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		String url = "http://api.carservice.example/files/carservice-2.0.apk";
		Robolectric.buildService(DownloadService.class, new Intent().putExtra("url", url)).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("下载完成0%", notificationText(nm.getActiveNotifications()[0].getNotification()));
		List<String> shown = new ArrayList<String>();
		Intent install = null;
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
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertTrue(shown.toString(), shown.contains("下载完成100%"));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(android.os.Environment.getExternalStorageDirectory(), "car.apk");
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertTrue(apk.length() > 0);
		assertEquals(0, nm.getActiveNotifications().length);
	}

	@Test
	public void J03_homeLocationRegionAndDemands() {
		MainActivity main = open(MainActivity.class);
		waitUntil(() -> !pref("sys_version", "_regionid").isEmpty() && main.listData.size() > 0);
		assertEquals("深圳市", pref("sys_version", "_regionname"));
		assertEquals("440300", pref("sys_version", "_regionid"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ly_shop).getVisibility());
		ListView list = (ListView) main.findViewById(R.id.mListview);
		List<String> rows = rows(list);
		assertTrue(rows.toString(), rows.contains("朗逸做一次小保养|价格:300|保养|过期时间:2099-12-31"));
		assertTrue(rows.toString(), rows.contains("雅阁前保险杠补漆|价格:面议|维修|过期时间:2099-06-30"));
		assertTrue(rows.toString(), rows.contains("宝马3系贴隐形车衣|价格:6000|美容|需求已过期"));
		int pos = rows.indexOf("雅阁前保险杠补漆|价格:面议|维修|过期时间:2099-06-30");
		list.performItemClick(null, pos, pos);
		Intent detail = nextStarted();
		assertEquals(Act_DemandDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("_did"));
	}

	@Test
	public void J04_homeBanner() {
		MainActivity main = open(MainActivity.class);
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.myImageScrollView);
		waitUntil(() -> pages.getChildCount() == 3 && loaded((ImageView) pages.getChildAt(2)));
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.myPageControlView);
		assertEquals(0, selectedDot(dots));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, main.banner.getPosition());
		assertEquals(1, selectedDot(dots));
		swipe(pages, 300, 20);
		assertEquals(2, main.banner.getPosition());
		assertEquals(2, selectedDot(dots));
		swipe(pages, 20, 300);
		assertEquals(1, main.banner.getPosition());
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
		Class<?>[] screens = { Act_CaseList.class, Act_OrderList.class, Act_DemandList.class, Act_AskList.class,
				Act_CustomerList.class, Act_CostList.class, Act_DailyList.class, WapActivity.class };
		assertEquals(screens.length, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		assertEquals("[精品服务, 订单管理, 车主需求, 有问必答, 客户管理, 成本管理, 店铺日报, 改装案例]", rows(grid).toString());
		grid.performItemClick(null, 7, 7);
		Intent cases = nextStarted();
		assertEquals("http://m.shop.example/case_list", cases.getStringExtra("_url"));
		assertEquals("改装案例", cases.getStringExtra("_title"));

		int[] tabs = { R.id.rb_shop, R.id.rb_serve, R.id.rb_me };
		Class<?>[] tabScreens = { Act_Shop.class, Act_OrderList.class, Act_Me.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(tabScreens[i].getName(), nextStarted().getComponent().getClassName());
			assertTrue(main.homeTab.isChecked());
		}
		click(main, R.id.btn_lbs);
		assertEquals(Act_City.class.getName(), nextStarted().getComponent().getClassName());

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
		try {
			// the app counts from its start (real time): the first Back after 1.5 s only warns
			Thread.sleep(1600);
			pressBack(main);
			assertEquals("再按一次退出程序", toast());
			assertFalse(main.isFinishing());
			pressBack(main);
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

		wap = open(WapActivity.class, new Intent().putExtra("_url", "http://m.shop.example/case_list"));
		web = (WebView) wap.findViewById(R.id.html);
		shadowOf(web).pushEntryToHistory("http://m.shop.example/case_list");
		shadowOf(web).pushEntryToHistory("http://m.shop.example/case/1");
		click(wap, R.id.btn_ok);
		assertTrue(wap.isFinishing());
	}

	@Test
	public void J07_pushMessageToNotificationAndRouting() {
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
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(text, n.tickerText.toString());
		assertEquals("御用车", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Activity opened = Robolectric.buildActivity(JpushActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
		Intent next = nextStarted();
		assertTrue(opened.isFinishing());
		return next;
	}

	private static void setVersion(Map<String, Object> version, int code, String url, boolean force) {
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
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
		if (x != x2) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x + x2) / 2, 50, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, 50, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x2, 50, 0));
	}

	private static boolean loaded(ImageView image) {
		return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96;
	}

	/** The index of the highlighted page dot. */
	private static int selectedDot(ViewGroup dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.test_pic_point2_03) {
				return i;
			}
		}
		return -1;
	}

	private static void pressBack(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static Dialog latestDialog() {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void click(Dialog dialog, int id) {
		assertTrue(dialog.findViewById(id).performClick());
	}

	private static String notificationText(Notification n) {
		View v = n.contentView.apply(app(), new FrameLayout(app()));
		return ((TextView) v.findViewById(R.id.downs_version)).getText().toString();
	}

	/** Each list row as its visible texts joined with "|". */
	private static List<String> rows(android.widget.AbsListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collectTexts(list.getAdapter().getView(i, null, list), texts);
			rows.add(String.join("|", texts));
		}
		return rows;
	}

	private static void collectTexts(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
