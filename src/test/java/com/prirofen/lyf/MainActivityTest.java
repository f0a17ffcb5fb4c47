/*
 * Robolectric tests that drive MainActivity through its real views against a stub backend on local
 * port 8080 and stub social SDKs. The server starts once for the class and is never stopped, while
 * each test gets a freshly created activity. Server replies come from other threads and are posted
 * to the main looper, so await sleeps and idles the looper until the expected text appears. Within
 * a test, a stored session survives recreating the activity, which myScreen relies on.
 */
package com.prirofen.lyf;

import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.*;
import java.nio.file.Path;
import java.util.function.Supplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	// 服务器开到测试进程结束
	@BeforeClass
	public static void startServer() throws Exception {
		// Created only for its side effect: the constructor starts listening and loads accounts
		// from stubs/users.tsv, relative to the working directory.
		new StubServer(8080, Path.of("stubs/users.tsv"));
	}

	@Before
	public void start() {
		// setupActivity runs create, start and resume, so onCreate has already chosen the login
		// screen or the user request.
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void startShowsLoginScreen() {
		// These are the login screen's texts, showing that no session was stored at start.
		assertEquals("登陆", text(R.id.main_title));
		assertEquals("完成", text(R.id.main_next));
	}

	@Test
	public void passwordLogin() throws Exception {
		// Empty input is rejected without a request, so its toast is there at once. The wrong
		// password needs await because the server's reply arrives asynchronously.
		login("", "");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login("guest", "wrong");
		await("用户名或密码错误", ShadowToast::getTextOfLatestToast);
		login("guest", "guest");
		// The nickname appears only after the login, the user-message request and the switch to
		// MyFragmet have all finished.
		await("游客", () -> text(R.id.my_nickname));
		assertEquals("guest@example.com", text(R.id.my_email));
		assertFalse(activity.findViewById(R.id.my_isvip_image).isShown());
	}

	@Test
	public void weiboSignIn() throws Exception {
		// Cancellation is tried first. The success extras are the ones the stub token and UsersAPI
		// read: uid, access_token, expires_in and userName.
		signIn(R.id.loginf_weibo, "授权取消", new Intent().putExtra("uid", "1").putExtra("access_token", "t")
				.putExtra("expires_in", "60").putExtra("userName", "微博用户"), "微博用户");
	}

	@Test
	public void weixinAndQqSignIn() throws Exception {
		// WeChat login only launches an outside activity; the test checks its scope and state
		// extras and simulates no reply.
		click(R.id.loginf_weixin);
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals("snsapi_userinfo", request.getStringExtra("scope"));
		assertEquals("1605", request.getStringExtra("state"));
		signIn(R.id.loginf_qq, "取消授权", new Intent().putExtra("key_response", "{\"openid\":\"1\",\"nickname\":\"QQ用户\"}"), "QQ用户");
	}

	@Test
	public void registerAndForgetPassword() {
		// The next click asserts the forget-password button is shown, so back must return to the
		// login screen.
		click(R.id.loginf_register_quick);
		assertEquals("注册", text(R.id.main_title));
		click(R.id.main_back);
		click(R.id.loginf_forget_password_btn);
		// The option list is a PopupWindow outside the activity's view tree, so it is fetched from
		// the shadow application.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.forgetp_from_phone).performClick();
		// Idling runs work posted by the option click, such as the fragment commit, before the
		// title is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
		assertEquals("手机找回密码", text(R.id.main_title));
		click(R.id.main_back);
		click(R.id.loginf_forget_password_btn);
		// Assumes the second opening shows the same PopupWindow instance. Cancel must close it
		// without idling the looper.
		popup.getContentView().findViewById(R.id.forgetp_cancel).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void myScreen() throws Exception {
		// A second account whose nickname and VIP image differ from those of guest.
		login("lyf", "123456");
		await("小鱼", () -> text(R.id.my_nickname));
		assertTrue(activity.findViewById(R.id.my_isvip_image).isShown());
		click(R.id.my_topic_layout);
		// The topic row loads a page keyed by the current session id into the web view.
		// MyFragmet's views leave the hierarchy, so the nickname lookup below returns null.
		assertEquals("https://app.example/star/taolun/taolun_my.html?se=" + MainActivity.getSessionId(),
				shadowOf((WebView) activity.findViewById(R.id.main_webview)).getLastLoadedUrl());
		assertEquals("我的话题", text(R.id.main_title));
		assertNull(text(R.id.my_nickname));
		// Recreating the activity with the session still stored goes straight to the user request
		// and MyFragmet, skipping login.
		start();
		await("小鱼", () -> text(R.id.my_nickname));
		click(R.id.my_head_photo);
		assertEquals("个人资料", text(R.id.main_title));
	}

	private void login(String username, String password) {
		((EditText) activity.findViewById(R.id.loginf_account_edit)).setText(username);
		((EditText) activity.findViewById(R.id.loginf_password_edit)).setText(password);
		click(R.id.main_next);
	}

	private void signIn(int button, String cancelled, Intent answer, String nickname) throws Exception {
		click(button);
		// receiveResult passes the started intent back through MainActivity.onActivityResult,
		// where the registered Weibo button or QQ client handles it.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), RESULT_CANCELED, null);
		assertEquals(cancelled, ShadowToast.getTextOfLatestToast());
		click(button);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), RESULT_OK, answer);
		await(nickname, () -> text(R.id.my_nickname));
	}

	/**
	 * Polls up to 100 times, 50 ms apart, for about 5 seconds, idling the main looper after each
	 * sleep so posted callbacks run. The final assertEquals reports the last value seen.
	 */
	private void await(String expected, Supplier<String> actual) throws Exception {
		for (int i = 0; i < 100 && !expected.equals(actual.get()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, actual.get());
	}

	/**
	 * Returns null when the view is not in the current hierarchy, so tests can assert that a
	 * screen is gone.
	 */
	private String text(int id) {
		TextView view = activity.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	private void click(int id) {
		// A hidden control fails the assertion, and an absent id throws NullPointerException,
		// instead of the click doing nothing.
		assertTrue(activity.findViewById(id).isShown());
		activity.findViewById(id).performClick();
		// Runs the fragment transactions and other work that the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
