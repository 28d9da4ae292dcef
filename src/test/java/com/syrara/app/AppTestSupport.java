package com.syrara.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Shared test support: starts the replacement server in stubs/ once, lets background work (AsyncTask,
 * image loader) finish, and reads what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	@BeforeClass
	public static void startServer() {
		BackendServer.start();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until cond holds; background threads post their results to it. */
	static void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	/** Waits for the next activity the app starts and returns its intent. */
	static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for a toast and returns its text. */
	static String toast() {
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue(v.performClick());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String pref(String file, String key) {
		return app().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	/** Logs in through the login screen, as a user would. */
	static void login(String phone, String password) {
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
}
