/*
 * End-to-end Robolectric tests of the member flows (login, registration, password reset and
 * change, phone change, profile view and edit, avatar upload and logout), run against the
 * in-process BackendServer and its Store. Screens are driven through the inherited helpers open,
 * click, type, toast and nextStarted. Results are checked in the "login_user" shared preferences
 * and in the server's answers. The tests share static state: YycApplication.loginResult,
 * YycApplication.timeoutSeconds and JPushInterface.alias. Each test that depends on it resets it
 * first. New accounts take numbers from a reserved range that freshPhone searches, so tests do not
 * collide on an account already in the shared store.
 */
package com.syrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.syrara.app.api.ShopApi;
import com.syrara.app.app.YycApplication;
import com.syrara.app.util.PhoneNumberValidator;

import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;
import backend.Store;
import cn.jpush.android.api.JPushInterface;

/** Member jobs J08-J16: log in, register, passwords, phone, profile, avatar, log out. */
public class MemberJobsTest extends AppTestSupport {

	@Test
	public void J08_login() {
		// loginResult is static and other tests change it, so it starts from 0 here.
		YycApplication.loginResult = 0;
		// Clearing the alias means the wait further down proves that this login set it.
		JPushInterface.alias = null;
		Act_Me me = open(Act_Me.class);
		click(me, R.id.btn_login);
		Act_Login login = open(Act_Login.class, nextStarted());
		click(login, R.id.btn_login);
		assertEquals("手机号码和密码都不能为空!", toast());
		// A ten-digit number fails phone validation before any request is sent.
		type(login, R.id.et_id, "1380013800");
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.btn_login);
		assertEquals("手机号码验证不通过", toast());
		type(login, R.id.et_id, "13800138000");
		type(login, R.id.et_pwd, "654321");
		click(login, R.id.btn_login);
		assertEquals("手机号码或密码错误", toast());
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.btn_login);
		// A successful login finishes the screen after an asynchronous reply, so the test waits
		// instead of asserting at once.
		waitUntil(login::isFinishing);
		assertEquals("1", pref("login_user", "_userid"));
		assertEquals("1", pref("login_user", "_shopid"));
		assertEquals("福田车管家", pref("login_user", "_nickname"));
		assertFalse(pref("login_user", "_token").isEmpty());
		waitUntil(() -> "1".equals(JPushInterface.alias));
		// A login opened directly leaves loginResult at 0. The redirected login further down sets
		// it to 1.
		assertEquals(0, YycApplication.loginResult);

		// code "16": a stale token sends the profile screen to the login screen, which forgets it
		prefs().edit().putString("_token", "stale").commit();
		// setup() runs the profile through create, start and resume. Its user-info load then fails
		// on the stale token.
		ActivityController<Act_User> profile = Robolectric.buildActivity(Act_User.class).setup();
		assertEquals("您还没有登录，请先登录。", toast());
		Intent redirect = nextStarted();
		// The "_login_class" extra "1" marks a login screen opened by redirect.
		assertEquals("1", redirect.getStringExtra("_login_class"));
		login = open(Act_Login.class, redirect);
		// Opening the redirected login clears the stored token.
		assertEquals("", pref("login_user", "_token"));
		type(login, R.id.et_id, "13900139000");
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.btn_login);
		waitUntil(login::isFinishing);
		assertEquals("2", pref("login_user", "_userid"));
		assertEquals(1, YycApplication.loginResult);
		// back on the profile screen, 1 reloads it for the new login
		Act_User user = profile.pause().resume().get();
		waitUntil(() -> text(user, R.id.tv_nickname).equals("车主小王"));
		// Back on a redirected login tells the caller to close
		login = open(Act_Login.class, redirect);
		click(login, R.id.btn_back);
		assertTrue(login.isFinishing());
		// Back on a redirected login sets loginResult to 2.
		assertEquals(2, YycApplication.loginResult);
		profile.pause().resume();
		// On resume, loginResult 2 closes the profile and resets the flag to 0.
		assertTrue(user.isFinishing());
		assertEquals(0, YycApplication.loginResult);
	}

	@Test
	public void J09_register() {
		// timeoutSeconds sets the SMS countdown length. The button shows "60" after one second,
		// "59" after two, and returns to its label after 61.
		YycApplication.timeoutSeconds = 60;
		Act_Login login = open(Act_Login.class);
		click(login, R.id.tv_register);
		Act_Register reg = open(Act_Register.class, nextStarted());
		// The prefix 12 fails the validator, as the rules test below also shows.
		type(reg, R.id.et_id, "12500020000");
		click(reg, R.id.btn_check);
		assertEquals("手机号码验证不通过", toast());
		String phone = freshPhone();
		type(reg, R.id.et_id, phone);
		click(reg, R.id.btn_check);
		assertEquals("验证码已发送，请注意查收", toast());
		// 60 s countdown on the button, which stays locked until it ends
		Button check = (Button) reg.findViewById(R.id.btn_check);
		assertFalse(check.isClickable());
		seconds(1);
		assertEquals("60", check.getText().toString());
		seconds(1);
		assertEquals("59", check.getText().toString());
		seconds(59);
		assertEquals("获取", check.getText().toString());
		assertTrue(check.isClickable());
		type(reg, R.id.et_check, "12345");
		click(reg, R.id.btn_register);
		assertEquals("验证码验证有误!", toast());
		type(reg, R.id.et_check, smsCode(phone));
		// Five characters are rejected. Six, on the following attempt, are accepted.
		type(reg, R.id.et_pwd, "abc12");
		click(reg, R.id.btn_register);
		assertEquals("密码不能小于6位字符!", toast());
		type(reg, R.id.et_pwd, "abc123");
		click(reg, R.id.btn_register);
		assertEquals("注册成功", toast());
		assertTrue(reg.isFinishing());
		assertEquals(phone, pref("login_user", "_usertel"));
		// The default nickname ends with the last four digits. For 13500020000, substring(7) gives
		// "0000".
		assertEquals("用户" + phone.substring(7), pref("login_user", "_nickname"));
		assertFalse(pref("login_user", "_token").isEmpty());
		// the new account logs in
		login(phone, "abc123");
	}

	@Test
	public void J10_resetPassword() throws Exception {
		YycApplication.timeoutSeconds = 60;
		String phone = newMember("old123");
		Act_Login login = open(Act_Login.class);
		click(login, R.id.tv_re_pwd);
		Act_RePwd re = open(Act_RePwd.class, nextStarted());
		type(re, R.id.et_id, phone);
		// An empty code is rejected before a code has even been requested.
		click(re, R.id.btn_confirm);
		assertEquals("验证码不能为空！", toast());
		click(re, R.id.btn_check);
		assertEquals("验证码已发送，请注意查收", toast());
		seconds(1);
		assertEquals("60", text(re, R.id.btn_check));
		type(re, R.id.et_check, smsCode(phone));
		type(re, R.id.et_pwd, "new123");
		click(re, R.id.btn_confirm);
		assertEquals("密码重置成功，请重新登录", toast());
		assertTrue(re.isFinishing());
		login(phone, "new123");
	}

	@Test
	public void J11_changePassword() throws Exception {
		String phone = newMember("old123");
		login(phone, "old123");
		Act_User user = openProfile();
		click(user, R.id.tv_modifypwd);
		Act_ChangePwd cp = open(Act_ChangePwd.class, nextStarted());
		click(cp, R.id.btn_confirm);
		assertEquals("原密码不能为空！!", toast());
		type(cp, R.id.et_oldpwd, "bad123");
		type(cp, R.id.et_newpwd, "new456");
		click(cp, R.id.btn_confirm);
		assertEquals("原密码错误", toast());
		// After a wrong old password the screen stays open, so the user can retry.
		assertFalse(cp.isFinishing());
		type(cp, R.id.et_oldpwd, "old123");
		click(cp, R.id.btn_confirm);
		assertEquals("密码修改成功", toast());
		assertTrue(cp.isFinishing());
		// Logging in with the new password proves the server changed it.
		login(phone, "new456");
	}

	@Test
	public void J12_changePhone() throws Exception {
		YycApplication.timeoutSeconds = 60;
		String phone = newMember("abc123");
		login(phone, "abc123");
		Act_User user = openProfile();
		click(user, R.id.btn_binding);
		Act_ChangePhone ch = open(Act_ChangePhone.class, nextStarted());
		String newPhone = freshPhone();
		type(ch, R.id.et_id, newPhone);
		click(ch, R.id.btn_check);
		assertEquals("验证码已发送，请注意查收", toast());
		seconds(1);
		assertEquals("60", text(ch, R.id.btn_check));
		type(ch, R.id.et_check, "12345");
		click(ch, R.id.btn_confirm);
		assertEquals("验证码验证有误!", toast());
		type(ch, R.id.et_check, smsCode(newPhone));
		click(ch, R.id.btn_confirm);
		assertEquals("手机号码修改成功", toast());
		assertTrue(ch.isFinishing());
		assertEquals(newPhone, pref("login_user", "_usertel"));
		// the account now answers to the new number
		login(newPhone, "abc123");
		// The phone saved by this login shows the server returns the new number for the account.
		assertEquals(newPhone, pref("login_user", "_usertel"));
	}

	@Test
	public void J13_profileView() {
		YycApplication.loginResult = 0;
		Act_Me me = open(Act_Me.class);
		click(me, R.id.ly_user);
		open(Act_User.class, nextStarted());
		assertEquals("您还没有登录，请先登录。", toast());
		assertEquals("1", nextStarted().getStringExtra("_login_class"));
		loginOwner();
		// the screen refreshes what login saved
		prefs().edit().putString("_nickname", "").putString("_integral", "").commit();
		Act_User user = openProfile();
		assertEquals("福田车管家", text(user, R.id.tv_nickname));
		assertEquals("13800138000", text(user, R.id.tv_zfb));
		assertEquals("张明", text(user, R.id.tv_accountname));
		assertEquals("13800138000", text(user, R.id.tv_phone));
		assertEquals("120", text(user, R.id.tv_integral));
		assertEquals("237.00", text(user, R.id.tv_activeamount));
		assertEquals("120", pref("login_user", "_integral"));
		assertEquals(Store.FILES + "avatar1.png", pref("login_user", "_headpic"));
		// the avatar is the server's 96x96 picture
		waitUntil(() -> user.avatarImage.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) user.avatarImage.getDrawable()).getBitmap().getWidth() == 96);
		// In view mode the nickname field is disabled and the button reads as edit.
		assertFalse(user.nicknameEdit.isEnabled());
		assertEquals("编辑", user.getOkText());
	}

	@Test
	public void J14_editProfile() throws Exception {
		String phone = newMember("abc123");
		login(phone, "abc123");
		Act_User user = openProfile();
		// The first tap switches to edit mode: the label changes to save, the field is enabled and
		// the exit button is hidden.
		click(user, R.id.btn_ok);
		assertEquals("保存", user.getOkText());
		assertTrue(user.nicknameEdit.isEnabled());
		assertEquals(View.GONE, user.findViewById(R.id.btn_exit).getVisibility());
		type(user, R.id.tv_nickname, "");
		click(user, R.id.btn_ok);
		assertEquals("昵称不能为空!", toast());
		type(user, R.id.tv_nickname, "老李车行");
		type(user, R.id.tv_zfb, "li@example.com");
		type(user, R.id.tv_accountname, "李四");
		click(user, R.id.btn_ok);
		assertEquals("资料修改成功", toast());
		assertEquals("编辑", user.getOkText());
		assertFalse(user.nicknameEdit.isEnabled());
		assertEquals(View.VISIBLE, user.findViewById(R.id.btn_exit).getVisibility());
		assertEquals("李四", pref("login_user", "_accountname"));
		// read back from the server
		prefs().edit().putString("_nickname", "").putString("_account", "").commit();
		user = openProfile();
		assertEquals("老李车行", text(user, R.id.tv_nickname));
		assertEquals("li@example.com", text(user, R.id.tv_zfb));
		assertEquals("李四", text(user, R.id.tv_accountname));
	}

	@Test
	public void J15_avatarUpload() throws Exception {
		String phone = newMember("abc123");
		login(phone, "abc123");
		Act_User user = openProfile();
		// camera: the shot is saved to photoFileName, then cropped
		click(user, R.id.user_Img);
		assertTrue(user.photoPopup.isShowing());
		assertTrue(user.photoPopup.getContentView().findViewById(R.id.btn_take_photo).performClick());
		assertFalse(user.photoPopup.isShowing());
		ShadowActivity.IntentForResult camera = shadowOf(user).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Request codes: 0 for gallery pick, 1 for camera, 2 for crop.
		assertEquals(1, camera.requestCode);
		shadowOf(user).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(user).getNextStartedActivityForResult();
		// The camera result carries no data, so the crop reads the file the camera intent was told
		// to write.
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
		// gallery: the picked picture is cropped to 250x250
		click(user, R.id.user_Img);
		assertTrue(user.photoPopup.getContentView().findViewById(R.id.btn_pick_photo).performClick());
		ShadowActivity.IntentForResult pick = shadowOf(user).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(0, pick.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(user).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(user).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		assertEquals(250, crop.intent.getIntExtra("outputX", 0));
		assertEquals(2, crop.requestCode);
		// A crop result without a "data" bitmap cannot be loaded, so only the failure toast
		// appears.
		shadowOf(user).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("return-data", true));
		assertEquals("无法加载该图片！", toast());
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(user).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The upload is asynchronous. The stored URL changes to one under Store.FILES beginning
		// with "up".
		waitUntil(() -> pref("login_user", "_headpic").startsWith(Store.FILES + "up"));
		String url = pref("login_user", "_headpic");
		assertEquals(cropped, ((BitmapDrawable) user.avatarImage.getDrawable()).getBitmap());
		// the server keeps the picture as the user's avatar
		byte[] jpeg = new URL(url).openStream().readAllBytes();
		// FF D8 is the JPEG start-of-image marker, so the server stored the picture as JPEG.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		prefs().edit().putString("_headpic", "").commit();
		openProfile();
		// Reloading the profile restores the same URL from the server.
		assertEquals(url, pref("login_user", "_headpic"));
	}

	@Test
	public void J16_logout() throws Exception {
		String phone = newMember("abc123");
		login(phone, "abc123");
		String token = pref("login_user", "_token");
		Act_User user = openProfile();
		click(user, R.id.btn_exit);
		assertEquals("您已退出登录", toast());
		assertTrue(user.isFinishing());
		// Logout clears the token and user id locally.
		assertEquals("", pref("login_user", "_token"));
		assertEquals("", pref("login_user", "_userid"));
		Act_Me me = open(Act_Me.class);
		assertEquals(View.VISIBLE, me.findViewById(R.id.ly_no_login).getVisibility());
		// the server has forgotten the token too
		prefs().edit().putString("_token", token).commit();
		// Replaying the old token returns code "16", so the server also dropped it.
		assertEquals("16", new ShopApi(app()).getUserInfo().getTitle());
	}

	@Test
	public void rules_phoneNumberValidator() {
		// Accepted: 11 digits with the prefix 13, 15, 17 or 18. Other prefixes, other lengths,
		// letters, spaces and a leading plus are rejected.
		for (String ok : new String[] { "13800138000", "15012345678", "17012345678", "18912345678" }) {
			assertTrue(ok, PhoneNumberValidator.isPhoneNumber(ok));
		}
		for (String bad : new String[] { "", "12012345678", "14012345678", "16012345678", "19012345678",
				"1381234567", "138123456789", "1381234567a", " 13812345678", "+8613812345678" }) {
			assertFalse(bad, PhoneNumberValidator.isPhoneNumber(bad));
		}
	}

	/** Opens the profile screen and waits for its user info to load. */
	private static Act_User openProfile() {
		Act_User user = open(Act_User.class);
		// The loading view goes GONE once the user-info request has finished.
		waitUntil(() -> user.findViewById(R.id.loading).getVisibility() == View.GONE);
		return user;
	}

	/** Lets the main looper's clock run on (the SMS countdowns tick once a second). */
	private static void seconds(int n) {
		for (int i = 0; i < n; i++) {
			// Each idleFor advances the main looper's clock and runs the tasks that fall due.
			// One-second steps let every countdown tick reschedule the next one.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	/** The first phone number of the reserved range (13500020000-13500020999) no user has. */
	private static String freshPhone() {
		// The lookup runs under the store's lock, so it is not interleaved with server writes. The
		// scan covers 1000 numbers and fails the test if all of them are taken.
		Store st = BackendServer.store();
		synchronized (st.lock()) {
			long n = 13500020000L;
			while (st.find("users", "username", String.valueOf(n)) != null) {
				n++;
			}
			assertTrue(n <= 13500020999L);
			return String.valueOf(n);
		}
	}

	/** Registers a new user of the reserved range with the server (as J09 does) and returns its phone. */
	private static String newMember(String password) {
		String phone = freshPhone();
		registerUser(phone, password);
		return phone;
	}

	private static SharedPreferences prefs() {
		// This is the same file pref reads from. The tests use it to plant or clear cached values.
		return app().getSharedPreferences("login_user", Context.MODE_PRIVATE);
	}
}
