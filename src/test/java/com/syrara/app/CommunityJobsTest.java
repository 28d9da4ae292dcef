/*
 * Robolectric tests that drive the community screens against the backend store: browsing and
 * asking questions, answering them, reading articles, and listing, reading and sending private
 * messages. Each test opens activities, acts on their views, and then checks the texts, the
 * intents the screens start and the toasts they show. It uses waitUntil wherever a screen loads
 * asynchronously. Tests that need a screen to outlive a login detour build it with an
 * ActivityController, so it can be paused while loginWhenAsked logs in and then resumed to resend.
 * The private helpers flatten list adapters into strings, and threadUser writes private and system
 * threads straight into the store under its lock.
 */
package com.syrara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.syrara.app.adapter.MessageDetailAdapter;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.MessageInfo;
import com.syrara.app.xlist.XListView;

import backend.BackendServer;
import backend.Store;

/**
 * J68-J77: questions and answers, articles, message threads.
 */
public class CommunityJobsTest extends AppTestSupport {

	@Test
	public void J68_browseQuestionsByType() {
		// startApp runs the splash screen and returns the intent it started, so MainActivity opens
		// as the home screen would.
		MainActivity main = open(MainActivity.class, startApp());
		GridView menu = (GridView) main.findViewById(R.id.mGridView);
		List<String> item = new ArrayList<String>();
		// Renders the grid cell at position 3 and gathers its texts, so the label check proves
		// which entry the click below, at the same position, taps.
		collect(menu.getAdapter().getView(3, null, menu), item);
		assertEquals("[有问必答]", item.toString());
		// No view is passed; only position and id reach the grid's item listener, and the test
		// checks just the intent that listener starts.
		menu.performItemClick(null, 3, 3);
		Intent next = nextStarted();
		assertEquals(Act_AskList.class.getName(), next.getComponent().getClassName());
		Act_AskList list = open(Act_AskList.class, next);
		assertEquals("有问必答", text(list, R.id.tv_title));
		RadioGroup tabs = (RadioGroup) list.findViewById(R.id.rg_title);
		assertEquals("保养 维修 美容 改装", tabTexts(tabs));
		// The tab buttons use the ids 1, 2 and 3 rather than resource ids. The first tab is
		// checked on open, and findViewById(2) or findViewById(3) below selects the later tabs.
		assertEquals(1, tabs.getCheckedRadioButtonId());
		waitForRows(list);
		// A row reads as its texts joined by '|'. Only the prefix is matched, so the time text at
		// the end does not matter, and the whole row list serves as the failure message.
		assertTrue(rows(list).toString(), rowStarting(list, "新车首保要注意什么|0个回复|车主小王|") >= 0);
		// The first tab lists only its own type, so the type 2 question must be absent until its
		// tab is chosen.
		assertEquals(-1, rowStarting(list, "发动机故障灯亮了怎么办"));
		tabs.findViewById(2).performClick();
		// Changing tab reloads asynchronously, so the test waits for the new row instead of
		// checking at once.
		waitUntil(() -> rowStarting(list, "发动机故障灯亮了怎么办|2个回复|车主小王|") >= 0);
		assertEquals(-1, rowStarting(list, "新车首保要注意什么"));
		tapRow(list, rowStarting(list, "发动机故障灯亮了怎么办"));
		next = nextStarted();
		assertEquals(Act_AskDetail.class.getName(), next.getComponent().getClassName());
		// The detail screen gets the question id as the string extra _qid; this row is question 1,
		// the one J71 opens directly.
		assertEquals("1", next.getStringExtra("_qid"));
	}

	@Test
	public void J69_myQuestions() {
		startApp();
		// Logs in as the existing car owner whose questions the rows below belong to.
		login("13900139000", "123456");
		Act_Me me = open(Act_Me.class);
		click(me, R.id.tv_myquestion);
		Intent next = nextStarted();
		// The Me screen marks the list as personal with _myquestion set to "1"; the same
		// Act_AskList then shows the personal title.
		assertEquals("1", next.getStringExtra("_myquestion"));
		Act_AskList list = open(Act_AskList.class, next);
		assertEquals("我的问答", text(list, R.id.tv_title));
		assertTrue(waitForRows(list).toString(), rows(list).get(0).startsWith("新车首保要注意什么|0个回复|车主小王|"));
		// the type 美容 holds only the shop owner's question: none of this user's
		list.findViewById(3).performClick();
		waitUntil(() -> rows(list).isEmpty());
		// Type 2 holds exactly one question of this user, so the filtered list shrinks to that
		// single row.
		list.findViewById(2).performClick();
		waitUntil(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("发动机故障灯亮了怎么办|"));
	}

	@Test
	public void J70_askAQuestion() {
		startApp();
		// Both statics are cleared first, because the test later proves that submitting sets
		// needsRefresh and that resuming the list clears it.
		YycApplication.loginResult = 0;
		Act_AskList.needsRefresh = false;
		// Built with a controller rather than open, so the list can be paused while the ask screen
		// is on top and resumed afterwards, which triggers its reload.
		ActivityController<Act_AskList> listCtl = Robolectric.buildActivity(Act_AskList.class,
				new Intent(app(), Act_AskList.class)).setup();
		Act_AskList list = listCtl.get();
		waitForRows(list);
		click(list, R.id.btn_ok);
		Intent next = nextStarted();
		assertEquals(Act_Ask.class.getName(), next.getComponent().getClassName());
		listCtl.pause();
		ActivityController<Act_Ask> askCtl = Robolectric.buildActivity(Act_Ask.class, next).setup();
		Act_Ask ask = askCtl.get();
		// The checks run in a fixed order: empty title, then empty content, then title length. A
		// two-character title therefore passes the first check but fails the length check only
		// once content is filled in.
		click(ask, R.id.btn_ok);
		assertEquals("标题不能为空！", toast());
		type(ask, R.id.et_title, "轮胎");
		click(ask, R.id.btn_ok);
		assertEquals("内容不能为空！", toast());
		type(ask, R.id.et_content, "跑高速时方向盘发抖，是不是要做动平衡？");
		click(ask, R.id.btn_ok);
		assertEquals("标题不能小于4个字符!", toast());
		type(ask, R.id.et_title, "方向盘抖动");
		((Spinner) ask.findViewById(R.id.sp_type)).setSelection(1);
		// Spinner position 1 maps to type id 2, but the selection callback arrives later, so the
		// test waits for selectedTypeId before submitting.
		waitUntil(() -> "2".equals(ask.selectedTypeId));
		click(ask, R.id.btn_ok);
		// not logged in: after login the question is sent again
		askCtl.pause();
		// loginWhenAsked first consumes the not-logged-in toast and the login intent, so it must
		// run before the success toast is read.
		loginWhenAsked("13500070001");
		askCtl.resume();
		assertEquals("提问成功", toast());
		// Success both finishes the ask screen and sets the static needsRefresh that the list
		// reads when it resumes.
		assertTrue(ask.isFinishing());
		assertTrue(Act_AskList.needsRefresh);
		// back on the list, which reloads; the new question is under its type 维修
		listCtl.resume();
		// The resume already reset the flag to false and started the reload whose loading view is
		// awaited next.
		assertFalse(Act_AskList.needsRefresh);
		waitUntil(() -> list.findViewById(R.id.loading).getVisibility() == View.GONE);
		list.findViewById(2).performClick();
		// The new question shows zero replies and the nickname the freshly registered account
		// received.
		waitUntil(() -> rowStarting(list, "方向盘抖动|0个回复|用户0001|") >= 0);
	}

	@Test
	public void J71_questionDetailWithAnswers() {
		// The detail opens directly from _qid 1, without startApp or any login beforehand.
		Act_AskDetail detail = open(Act_AskDetail.class, new Intent().putExtra("_qid", "1"));
		// Header texts are read only after both answer rows have loaded.
		waitUntil(() -> rows(detail).size() == 2);
		assertEquals("发动机故障灯亮了怎么办", text(detail, R.id.tv_title_d));
		assertEquals("车主小王", text(detail, R.id.tv_nickname));
		assertEquals("发于2015-06-03 08:30", text(detail, R.id.tv_createtime));
		assertEquals("早上启动后故障灯常亮，开起来没有异常，需要马上处理吗？", text(detail, R.id.tv_content));
		assertEquals("维修", text(detail, R.id.tv_type));
		// Answers are listed oldest first, each row as name, reply time and content.
		assertEquals("福田车管家|回复于2015-06-03 10:00|建议尽快读取故障码，可能是氧传感器问题。", rows(detail).get(0));
		assertEquals("南山汽车美容|回复于2015-06-03 11:00|也可能是油箱盖没拧紧，先检查一下。", rows(detail).get(1));
		assertEquals("回复", text(detail, R.id.btn_ok));
		click(detail, R.id.btn_ok);
		Intent next = nextStarted();
		assertEquals(Act_Ask_Reply.class.getName(), next.getComponent().getClassName());
		// The reply screen receives the same _qid as the question it answers.
		assertEquals("1", next.getStringExtra("_qid"));
	}

	@Test
	public void J72_replyToAQuestionAfterLogin() {
		// a question of the shop owner's; J68 and J71 do not count its answers
		YycApplication.loginResult = 0;
		// Reset so the assertion after the reply proves that this reply set the flag.
		Act_AskDetail.needRefresh = false;
		ActivityController<Act_AskDetail> detailCtl = Robolectric.buildActivity(Act_AskDetail.class,
				new Intent(app(), Act_AskDetail.class).putExtra("_qid", "3")).setup();
		Act_AskDetail detail = detailCtl.get();
		// waitForRows ends only on a non-empty list, so question 3 must already have at least one
		// answer.
		waitForRows(detail);
		click(detail, R.id.btn_ok);
		Intent replyIntent = nextStarted();
		detailCtl.pause();
		ActivityController<Act_Ask_Reply> ctl = Robolectric.buildActivity(Act_Ask_Reply.class, replyIntent).setup();
		Act_Ask_Reply reply = ctl.get();
		// The empty-content check comes before the login check, so the toast is the validation
		// message, not the login prompt.
		click(reply, R.id.btn_re_ok);
		assertEquals("回复内容不能为空!", toast());
		type(reply, R.id.et_content, "镀晶一年左右，打蜡一两个月。");
		click(reply, R.id.btn_re_ok);
		// not logged in: after login the reply is sent again
		ctl.pause();
		loginWhenAsked("13500070002");
		ctl.resume();
		assertEquals("回复成功", toast());
		assertTrue(reply.isFinishing());
		assertTrue(Act_AskDetail.needRefresh);
		detailCtl.resume();
		// needRefresh made the resumed detail reload. The new answer is found by the new user's
		// nickname rather than by position.
		waitUntil(() -> rowStarting(detail, "用户0002|回复于") >= 0);
		// Compared by suffix because the reply time sits in the middle of the row and follows the
		// clock.
		assertTrue(rows(detail).get(rowStarting(detail, "用户0002|回复于")).endsWith("|镀晶一年左右，打蜡一两个月。"));
	}

	@Test
	public void J73_browseArticlesByCategory() {
		startApp();
		Act_ArticleList list = open(Act_ArticleList.class);
		RadioGroup tabs = (RadioGroup) list.findViewById(R.id.rg_title);
		// Two category tabs; each row reads as title and summary joined by '|'.
		assertEquals("养车知识 行业资讯", tabTexts(tabs));
		waitForRows(list);
		assertEquals("[机油多久换一次|看懂保养手册, 夏季用车五大注意事项|高温天气如何保护爱车]", rows(list).toString());
		// Tab id 2 is the second category. The wait compares the whole list, so leftover rows from
		// the first tab would fail it.
		tabs.findViewById(2).performClick();
		waitUntil(() -> rows(list).toString().equals("[深圳新增汽车维修标准|维修行业新规解读, 汽车后市场O2O观察|门店如何拥抱互联网]"));
		tapRow(list, 1);
		Intent next = nextStarted();
		assertEquals(Act_ArticleDetail.class.getName(), next.getComponent().getClassName());
		// Row 1 of the second category is article 3, passed to the detail screen as the string
		// extra _aid.
		assertEquals("3", next.getStringExtra("_aid"));
	}

	@Test
	public void J74_readAnArticle() {
		Act_ArticleDetail detail = open(Act_ArticleDetail.class, new Intent().putExtra("_aid", "2"));
		// The body reaches the WebView through loadDataWithBaseURL after an asynchronous fetch.
		// The Robolectric shadow records the last such call, so a non-null record means it has
		// arrived.
		waitUntil(() -> shadowOf(detail.contentWebView).getLastLoadDataWithBaseURL() != null);
		// The HTML is the article's title as a heading followed by its body.
		assertEquals("<h3>机油多久换一次</h3><p>全合成机油一般一万公里或一年……</p>",
				shadowOf(detail.contentWebView).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void J75_messageThreads() {
		// Only the private thread's sid is needed; the system thread seeded with it still shows in
		// the list.
		String sid = threadUser("13500070003")[0];
		Act_Set set = open(Act_Set.class);
		click(set, R.id.tv_message);
		Intent next = nextStarted();
		assertEquals(Act_MessageList.class.getName(), next.getComponent().getClassName());
		Act_MessageList list = open(Act_MessageList.class, next);
		// Two threads, the private one first, each row showing a label, its latest message time
		// and that message.
		waitUntil(() -> rows(list).size() == 2);
		assertEquals("[私信|2015-06-07 09:05|营业的，九点开门。, 系统消息|2015-06-07 08:00|欢迎使用商户版]",
				rows(list).toString());
		tapRow(list, 0);
		next = nextStarted();
		assertEquals(Act_MessageDetailList.class.getName(), next.getComponent().getClassName());
		assertEquals(sid, next.getStringExtra("_sid"));
		assertEquals("2", next.getStringExtra("_msgtype"));
		// The thread screen receives its sid, message type 2 for private, and the other party's
		// uid 2, all as string extras.
		assertEquals("2", next.getStringExtra("_puid"));
	}

	@Test
	public void J76_readAThread() {
		String[] sids = threadUser("13500070004");
		// The extras are the same ones J75's tap passes.
		Act_MessageDetailList thread = open(Act_MessageDetailList.class, new Intent().putExtra("_sid", sids[0])
				.putExtra("_msgtype", "2").putExtra("_puid", "2"));
		waitUntil(() -> rows(thread).size() == 2);
		// A private thread shows the send bar.
		assertEquals(View.VISIBLE, thread.findViewById(R.id.ly_send).getVisibility());
		// The other party's message sits on the left and the user's own reply on the right, in the
		// order they were sent.
		assertEquals("[left 你好，请问周日营业吗？, right 营业的，九点开门。]", sides(thread).toString());
		// the system thread (msgtype 1) can only be read
		Act_MessageDetailList system = open(Act_MessageDetailList.class, new Intent().putExtra("_sid", sids[1])
				.putExtra("_msgtype", "1").putExtra("_puid", "0"));
		assertEquals(View.GONE, system.findViewById(R.id.ly_send).getVisibility());
		// Compared as one whole string, so the wait ends only once the single system notice has
		// loaded on the left.
		waitUntil(() -> sides(system).toString().equals("[left 欢迎使用商户版]"));
	}

	@Test
	public void J77_sendAMessage() {
		String sid = threadUser("13500070005")[0];
		Intent intent = new Intent().putExtra("_sid", sid).putExtra("_msgtype", "2").putExtra("_puid", "2");
		Act_MessageDetailList thread = open(Act_MessageDetailList.class, intent);
		waitUntil(() -> rows(thread).size() == 2);
		// Whitespace alone counts as empty and is refused with a toast.
		type(thread, R.id.et_msg, "  ");
		click(thread, R.id.btn_send);
		assertEquals("消息不能为空!", toast());
		type(thread, R.id.et_msg, "好的，周日见。");
		click(thread, R.id.btn_send);
		// Sending appends a third row on the user's side and clears the input.
		waitUntil(() -> rows(thread).size() == 3);
		assertEquals("right 好的，周日见。", sides(thread).get(2));
		assertEquals("", text(thread, R.id.et_msg));
		// the thread, opened again, holds it
		Act_MessageDetailList again = open(Act_MessageDetailList.class, intent);
		// A fresh screen built from the same intent loads from the store, so the row proves the
		// message was saved and not only shown.
		waitUntil(() -> sides(again).size() == 3 && sides(again).get(2).equals("right 好的，周日见。"));
	}

	@Test
	public void rules_threadRowSides() {
		// The current user id 7 is stored under _userid. The adapter is expected to put a message
		// on the right when its customerName equals that id.
		app().getSharedPreferences("login_user", 0).edit().putString("_userid", "7").commit();
		MessageInfo mine = new MessageInfo();
		mine.setCustomerName("7");
		// plateNo carries the message text that side() reads back.
		mine.setPlateNo("我的");
		MessageInfo theirs = new MessageInfo();
		theirs.setCustomerName("2");
		theirs.setPlateNo("对方的");
		List<MessageInfo> items = new ArrayList<MessageInfo>();
		items.add(mine);
		items.add(theirs);
		MessageDetailAdapter adapter = new MessageDetailAdapter(app(), new XListView(app()), items);
		// Rendered with no convertView, so this is a fresh row.
		View row = adapter.getView(0, null, new FrameLayout(app()));
		assertEquals("right 我的", side(row));
		// a recycled row shows the other side only
		assertEquals("left 对方的", side(adapter.getView(1, row, new FrameLayout(app()))));
	}

	/** Runs the app from its launcher until it opens the home screen (the init info is then cached). */
	private static Intent startApp() {
		open(SplashActivity.class);
		// Returns the intent the splash screen started; J68 opens MainActivity with it.
		return nextStarted();
	}

	private static String tabTexts(RadioGroup tabs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Joins the button labels in child order, separated by single spaces.
			sb.append(i == 0 ? "" : " ").append(((RadioButton) tabs.getChildAt(i)).getText());
		}
		return sb.toString();
	}

	/** The rows of the screen's list (mListview). */
	private static List<String> rows(Activity a) {
		return rows((ListView) a.findViewById(R.id.mListview));
	}

	private static List<String> waitForRows(Activity a) {
		// Waits until at least one row exists, then returns the rows.
		waitUntil(() -> !rows(a).isEmpty());
		return rows(a);
	}

	/** The index of the first row whose texts start with prefix, or -1. */
	private static int rowStarting(Activity a, String prefix) {
		List<String> rows = rows(a);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).startsWith(prefix)) {
				return i;
			}
		}
		return -1;
	}

	private static void tapRow(Activity a, int row) {
		tapRow((ListView) a.findViewById(R.id.mListview), row);
	}

	/** Registers phone (password 123456) through the register screen; the new user is then logged in. */
	private static void register(String phone) {
		Act_Register reg = open(Act_Register.class);
		type(reg, R.id.et_id, phone);
		click(reg, R.id.btn_check);
		// Requesting the SMS code shows a toast; reading it here keeps it from answering a
		// caller's later toast check.
		toast();
		// smsCode gives the code issued for this phone, which the form needs before registering.
		type(reg, R.id.et_check, smsCode(phone));
		type(reg, R.id.et_pwd, "123456");
		click(reg, R.id.btn_register);
		// Registration is complete once a token is stored in the login_user preferences.
		waitUntil(() -> !pref("login_user", "_token").isEmpty());
		// Clears toasts so callers start with none.
		ShadowToast.reset();
	}

	/**
	 * Registers phone, then puts in the store what others sent the new user: a private thread with
	 * the car owner 13900139000 (his question, the user's answer) and a system notice. Returns the
	 * sids of the private and the system thread.
	 */
	private static String[] threadUser(String phone) {
		register(phone);
		String uid = pref("login_user", "_userid");
		Store st = BackendServer.store();
		// Every direct store access in these tests is grouped under the store's lock.
		synchronized (st.lock()) {
			// add returns the new record, and its generated sid is read back with Store.s. uid1
			// "2" is the other party and msgtype "2" marks the thread as private.
			String sid = Store.s(st.add("threads", "sid", Store.m("uid1", "2", "uid2", uid, "msgtype", "2")), "sid");
			st.add("messages", "mid", Store.m("sid", sid, "fromuid", "2", "touid", uid, "content", "你好，请问周日营业吗？",
					"createtime", "2015-06-07 09:00", "read", "1"));
			st.add("messages", "mid", Store.m("sid", sid, "fromuid", uid, "touid", "2", "content", "营业的，九点开门。",
					"createtime", "2015-06-07 09:05", "read", "1"));
			// The system thread uses uid1 "0" and msgtype "1", matching the extras J76 opens it
			// with.
			String system = Store.s(st.add("threads", "sid", Store.m("uid1", "0", "uid2", uid, "msgtype", "1")), "sid");
			// Left unread, read "0", unlike the private messages.
			st.add("messages", "mid", Store.m("sid", system, "fromuid", "0", "touid", uid, "content", "欢迎使用商户版",
					"createtime", "2015-06-07 08:00", "read", "0"));
			return new String[] { sid, system };
		}
	}

	/** Each thread row as "left text" or "right text" (own messages on the right). */
	private static List<String> sides(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.mListview);
		// The list wraps its adapter in a HeaderViewListAdapter, so the inner adapter is unwrapped
		// to count only message rows, without header or footer views.
		Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> sides = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is rendered fresh, with no recycled view.
			sides.add(side(adapter.getView(i, null, list)));
		}
		return sides;
	}

	private static String side(View row) {
		// A row is "right" when its send part is visible. The receive part must then be gone, and
		// the reverse, so a row showing both parts or neither fails.
		boolean right = row.findViewById(R.id.ly_send).getVisibility() == View.VISIBLE;
		assertEquals(right ? View.GONE : View.VISIBLE, row.findViewById(R.id.ly_receive).getVisibility());
		return right ? "right " + ((TextView) row.findViewById(R.id.tv_send)).getText()
				: "left " + ((TextView) row.findViewById(R.id.tv_receive)).getText();
	}

	/** The login screen a "not logged in" answer opened: registers phone from there and logs in. */
	private static void loginWhenAsked(String phone) {
		// The refused request shows this toast and starts the login screen; the intent's
		// _login_class must be "1".
		assertEquals("您还没有登录，请先登录。", toast());
		Intent next = nextStarted();
		assertEquals("1", next.getStringExtra("_login_class"));
		// register already logs the new user in. The login screen from the intent is still driven,
		// so that it finishes and its paused caller can resend.
		register(phone);
		Act_Login login = open(Act_Login.class, next);
		type(login, R.id.et_id, phone);
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.btn_login);
		// The caller is resumed only after the login screen finishes.
		waitUntil(login::isFinishing);
	}
}
