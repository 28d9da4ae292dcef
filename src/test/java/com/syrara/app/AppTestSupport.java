/*
 * Base class for the Robolectric tests. A class-level hook starts BackendServer, and static
 * helpers build activities, drive views and read what they show. Most helpers rest on waitUntil,
 * which idles the main looper in a loop so results posted from background threads are delivered,
 * and fails after 15 seconds. The account helpers build on each other: registerUser reads the SMS
 * code straight from the server's store, login goes through the login screen and waits for the
 * token pref, and newUser adds the dictionaries and clears YycApplication.loginResult. The list
 * helpers unwrap HeaderViewListAdapter, so rows count data rows only and tapRow adds the header
 * offset.
 */
package com.syrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrara.app.api.ShopApi;
import com.syrara.app.app.YycApplication;
import com.syrara.app.view.picker.NumberPicker;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;

/**
 * Shared test support: starts the replacement server in stubs/ once, lets background work (AsyncTask,
 * image loader) finish, and reads what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	@BeforeClass
	public static void startServer() {
		// Runs once per test class, before any test in it.
		BackendServer.start();
	}

	static Context app() {
		// The Robolectric application context that ShopApi and the prefs helpers use.
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until cond holds; background threads post their results to it. */
	static void waitUntil(BooleanSupplier cond) {
		// 15-second deadline, after which the assert fails with "timed out waiting".
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs everything queued on the main looper, including results just posted by
			// background threads, before checking cond.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				// The short sleep gives background threads time to finish before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass retargets the intent, so an intent caught from the app opens the requested
		// type; setup drives the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	/** Waits for the next activity the app starts and returns its intent. */
	static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call gets the next one;
		// the array carries the value out of the lambda.
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for a toast and returns its text. */
	static String toast() {
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		// Reset so the next call waits for a new toast instead of seeing this one again.
		ShadowToast.reset();
		return text;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick returns false when no click listener is set, so a view that does not react
		// fails the test.
		assertTrue(v.performClick());
	}

	/** Clicks v, which must take the click. */
	static void click(View v) {
		assertTrue(v.performClick());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of view id under parent. */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String pref(String file, String key) {
		// A missing key reads as empty text, which login's wait uses to mean no token yet.
		return app().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Logs in through the login screen, as a user would. An earlier login is cleared first, so the
	 * wait is for this one.
	 */
	static void login(String phone, String password) {
		// commit writes synchronously, so the old token is gone before the screen opens and the
		// wait below cannot pass on it.
		app().getSharedPreferences("login_user", Context.MODE_PRIVATE).edit().clear().commit();
		Act_Login login = open(Act_Login.class);
		type(login, R.id.et_id, phone);
		type(login, R.id.et_pwd, password);
		click(login, R.id.btn_login);
		waitUntil(() -> !pref("login_user", "_token").isEmpty());
	}

	/** The seed's shop owner (stubs/seed.json). */
	static void loginOwner() {
		login("13800138000", "123456");
	}

	/** Registers phone with password through ShopApi, with the SMS code the server keeps. */
	static void registerUser(String phone, String password) {
		try {
			ShopApi api = new ShopApi(app());
			// The data of the SMS reply carries the sid that registration sends along with the
			// code.
			String sid = new JSONObject(api.sendSmsCode(phone).getRemark()).getString("sid");
			assertTrue(api.registerMember(phone, password, smsCode(phone), sid).isEnabled());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Registers phone (password 123456), logs in and loads the init dictionaries; no screen signal
	 * (loginResult) is pending, as after a plain start. Returns the userid.
	 */
	static String newUser(String phone) {
		registerUser(phone, "123456");
		login(phone, "123456");
		initDicts();
		YycApplication.loginResult = 0;
		return pref("login_user", "_userid");
	}

	/** The code of the latest SMS the server sent to phone (it keeps them in its store). */
	static String smsCode(String phone) {
		Store st = BackendServer.store();
		// Reads under the store's lock, so the read does not interleave with writes that hold the
		// same lock.
		synchronized (st.lock()) {
			List<Map<String, Object>> sent = st.all("sms", "phone", phone);
			// The last entry is the newest code; an empty list, with nothing sent to phone, throws
			// here.
			return (String) sent.get(sent.size() - 1).get("code");
		}
	}

	/** The dictionaries the start screen caches (prefs sys_version _init), as SplashActivity loads them. */
	static void initDicts() {
		assertTrue(new ShopApi(app()).getInitInfos().isEnabled());
	}

	/** Each data row of a list (headers and footers left out) as its visible texts joined by "|". */
	static List<String> rows(AbsListView list) {
		ListAdapter ad = list.getAdapter();
		// Lists with headers or footers wrap their adapter; unwrapping leaves only the data rows.
		if (ad instanceof HeaderViewListAdapter) {
			ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		}
		List<String> rows = new ArrayList<String>();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			// A fresh view per row (convertView null), so rows off screen are read too.
			collect(ad.getView(i, null, list), texts);
			rows.add(String.join("|", texts));
		}
		return rows;
	}

	/** Adds the non-empty texts of v and of its children that are visible, in layout order. */
	static void collect(View v, List<String> texts) {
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

	/** Taps data row index of a list (its headers skipped). */
	static void tapRow(ListView lv, int index) {
		// Adapter positions count header rows first; with XListView's single header, data row 0 is
		// position 1.
		int position = lv.getHeaderViewsCount() + index;
		assertTrue(lv.performItemClick(null, position, lv.getAdapter().getItemId(position)));
	}

	/** The "查看更多" text of an XListView's footer. */
	static TextView footer(ListView list) {
		// The footer is the last adapter position; its view is the LinearLayout that XListView
		// adds, whose first child is the text.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	/** Drags a wheel by rows (down: earlier values), slowly, as a finger would. */
	static void drag(NumberPicker wheel, int rows) {
		// One row is 40dp in pixels; at density 2, rows = 2 moves the finger from y 200 to 360.
		float y = 200, to = y + rows * (int) (40 * wheel.getResources().getDisplayMetrics().density);
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 50, to, 0));
		// A second move at the same point and an up 100 ms later leave the last stretch of the
		// drag with no speed.
		wheel.onTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_MOVE, 50, to, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 50, to, 0));
	}

	/** Answers the camera the photo popup started: it writes a 300x200 JPEG where it was told to and returns. */
	static void takePhoto(Activity a) {
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		// Fails unless the last activity started for a result was the camera.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The image goes to the path given in EXTRA_OUTPUT, where the app reads the photo from.
		File out = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try {
			out.getParentFile().mkdirs();
			assertTrue(ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", out));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Delivers RESULT_OK to the activity, as a camera app returning would.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
	}

	/** The index of the highlighted page dot of a banner. */
	static int selectedDot(ViewGroup dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// A dot counts as highlighted when its drawable was created from test_pic_point2_03;
			// -1 means no dot is.
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.test_pic_point2_03) {
				return i;
			}
		}
		return -1;
	}
}
