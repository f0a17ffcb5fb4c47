/*
 * Hosts the app's single screen: a title bar with back and next buttons, a fragment container, a
 * web view, a bottom bar and a left slide menu, with public setters through which fragments drive
 * them. onCreate builds the HttpServer client. It then shows a LoginFragment when no session id is
 * stored; otherwise it requests the user's data and shows MyFragmet on success. The instance, the
 * progress dialog and the session lookup are static so code without an activity reference can
 * reach them, which works only after onCreate has run. Activity results are relayed to the last
 * registered Weibo login button and QQ client.
 */
package com.prirofen.lyf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.tauth.Tencent;
import com.prirofen.lyf.custom.view.LeftSlideMenuView;
import com.prirofen.lyf.fragment.LoginFragment;
import com.prirofen.lyf.fragment.MyFragmet;
import com.prirofen.lyf.http.HttpServer;
import com.prirofen.lyf.model.User;
import com.prirofen.utils.JsonUtils;
import com.prirofen.utils.ToastUtils;

public class MainActivity extends Activity {

	/**
	 * Set in onCreate; every static method dereferences it, so calling them before the activity is
	 * created throws a NullPointerException.
	 */
	private static MainActivity instance;
	/**
	 * Holds the dialog from the latest showLoadingProgress call; closeLoadingProgress dismisses
	 * that one.
	 */
	private static ProgressDialog progressDialog;
	public HttpServer httpServer;
	/**
	 * Set by the current screen; the next button calls it without a null check, so any screen that
	 * shows the next button must register one first.
	 */
	private OnNextActionListener onNextActionListener;
	/**
	 * Chooses what the back button does: 1 pops the fragment back stack, and any other value,
	 * including the default 0, steps the web view back.
	 */
	private int backTag;
	private LoginButton currentLoginButton;
	private Tencent tencent;
	private User currentUser;

	public interface OnNextActionListener {
		void onNext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		// Every screen reaches the backend through this public field; the base URL comes from the
		// server_url string resource.
		httpServer = new HttpServer(getString(R.string.server_url));
		// Must run before anything can toast, including the error path of loadUserMessage.
		ToastUtils.init(this);
		findViewById(R.id.main_back).setOnClickListener(v -> {
			if (backTag == 1) {
				getFragmentManager().popBackStack();
			} else {
				((WebView) findViewById(R.id.main_webview)).goBack();
			}
		});
		findViewById(R.id.main_next).setOnClickListener(v -> onNextActionListener.onNext());
		// An empty string, the default when nothing was saved, means no login yet; the login
		// screen gets isNeedShowBackBtn false and is not put on the back stack, so it becomes the
		// root screen.
		if (getSessionId().isEmpty()) {
			LoginFragment loginFragment = new LoginFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isNeedShowBackBtn", false);
			loginFragment.setArguments(bundle);
			startFragment(loginFragment, false, "LoginFragment");
		} else {
			loadUserMessage();
		}
	}

	/**
	 * Reads the private preferences file named sessionId and returns an empty string when no value
	 * is stored.
	 */
	public static String getSessionId() {
		return instance.getSharedPreferences("sessionId", MODE_PRIVATE).getString("sessionId", "");
	}

	/**
	 * Posts the stored session id. The callback runs on the main thread because HttpServer posts
	 * it there, so it may touch views. errorcode "0" keeps the whole JSON reply as a User and
	 * shows MyFragmet as the root screen. Any other code, including -1 from a network failure,
	 * toasts the reply's massage field.
	 */
	public void loadUserMessage() {
		httpServer.requestUserMessage(getSessionId(), result -> {
			String str = new String(result);
			if (JsonUtils.getValue(str, "errorcode").equals("0")) {
				currentUser = new User(str);
				startFragment(new MyFragmet(), false, "MyFragmet");
			} else {
				ToastUtils.toast(JsonUtils.getValue(str, "massage"));
			}
		});
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void startFragment(Fragment fragment, boolean addToBackStack, String tag) {
		startFragment(fragment, addToBackStack, false, tag);
	}

	/**
	 * Replaces whatever fragment is in main_fragment_container and tags it so removeFragment can
	 * find it. anim picks the standard open transition or none. Only with addToBackStack can a
	 * back press with backTag 1 undo the replacement, and the tag doubles as the back-stack entry
	 * name. commit only schedules the transaction, so the new fragment is not yet attached when
	 * this method returns.
	 */
	public void startFragment(Fragment fragment, boolean addToBackStack, boolean anim, String tag) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment, tag)
				.setTransition(anim ? FragmentTransaction.TRANSIT_FRAGMENT_OPEN : FragmentTransaction.TRANSIT_NONE);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
	}

	/**
	 * A tag with no matching fragment is ignored.
	 */
	public void removeFragment(String tag) {
		Fragment fragment = getFragmentManager().findFragmentByTag(tag);
		if (fragment != null) {
			getFragmentManager().beginTransaction().remove(fragment).commit();
		}
	}

	public void setTitleText(String text) {
		((TextView) findViewById(R.id.main_title)).setText(text);
	}

	public void setNextText(String text) {
		((TextView) findViewById(R.id.main_next)).setText(text);
	}

	/**
	 * INVISIBLE rather than GONE keeps each button's space reserved in the layout.
	 */
	public void setTitleBarWidgetVisible(boolean back, boolean next) {
		findViewById(R.id.main_back).setVisibility(back ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.main_next).setVisibility(next ? View.VISIBLE : View.INVISIBLE);
	}

	public void setOnNextActionListener(OnNextActionListener listener) {
		onNextActionListener = listener;
	}

	public void setBackTag(int tag) {
		backTag = tag;
	}

	public static void showLoadingProgress(String message) {
		progressDialog = ProgressDialog.show(instance, null, message);
	}

	public static void closeLoadingProgress() {
		progressDialog.dismiss();
	}

	public void hideSoftInput(View view) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * GONE, unlike the title-bar setter, takes the bar out of the layout entirely.
	 */
	public void needShowBottomBar(boolean show) {
		findViewById(R.id.main_bottom_bar).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void hideSlideMenu() {
		getLeftSlideMenuView().setVisibility(View.GONE);
	}

	public LeftSlideMenuView getLeftSlideMenuView() {
		// Relies on main_slide_menu in the layout being a LeftSlideMenuView; the generic
		// findViewById casts to it.
		return findViewById(R.id.main_slide_menu);
	}

	public void setMyPageTitle(String title) {
		setTitleText(title);
	}

	public void setMyPageUrl(String url) {
		((WebView) findViewById(R.id.main_webview)).loadUrl(url);
	}

	/**
	 * Registered by a login screen so that onActivityResult can hand the Weibo sign-in result back
	 * to it.
	 */
	public void setCurrentLoginButton(LoginButton loginButton) {
		currentLoginButton = loginButton;
	}

	public void setmTencent(Tencent tencent) {
		this.tencent = tencent;
	}

	/**
	 * Hands every result to both the Weibo button and the QQ client, whichever is set. Neither
	 * reference is cleared afterwards, so later results reach them too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (currentLoginButton != null) {
			currentLoginButton.onActivityResult(requestCode, resultCode, data);
		}
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}
}
