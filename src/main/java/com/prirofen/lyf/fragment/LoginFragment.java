/*
 * Runs the login screen: account and password login through the activity's title-bar action,
 * sign-in through Weibo, QQ and WeChat, and a popup for recovering a forgotten password. Password
 * login goes from validateUser to httpServer.requestUserLogin. Weibo goes from the LoginButton to
 * AuthListener, getUserWeiBoMessage, mListener and then thirdUserRegister. QQ goes from
 * loginFromQQ to getUserInfo and then thirdUserRegisterQQ, while WeChat only sends an
 * authorization request. Each server callback handles errorcode 0 the same way: it saves the "se"
 * value, removes the login and welcome fragments and calls loadUserMessage. onCreate must run
 * before init, because init reads mAuthInfo and username.
 */
package com.prirofen.lyf.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.prirofen.lyf.MainActivity;
import com.prirofen.lyf.R;
import com.prirofen.lyf.custom.view.ClearEditText;
import com.prirofen.lyf.listener.HttpServerCompleteListener;
import com.prirofen.utils.AccessTokenKeeper;
import com.prirofen.utils.JsonUtils;
import com.prirofen.utils.RelayoutTool;
import com.prirofen.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves both the login layout and the forgot-password popup layout, so onClick
 * switches over view ids from both.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "LoginFragment";
	private ClearEditText usernameEditText;
	private ClearEditText passwordEditText;
	private TextView quickRegisterTextView;
	private View loginView;
	private SharedPreferences sharedPreferences;
	private MainActivity.OnNextActionListener onNextActionListener;
	/**
	 * If arguments exist but lack the key, Bundle.getBoolean returns false, so the default of true
	 * holds only when no arguments were passed at all.
	 */
	private boolean isNeedShowBackBtn = true;
	private PopupWindow forgetPasswordPopupWindow;
	private View forgetPasswordView;
	/** 微博认证类 */
	private AuthInfo mAuthInfo;
	/** 微博登录按钮 */
	private LoginButton weiboLoginButton;
	/** 微博授权监听类 */
	private AuthListener mLoginListener = new AuthListener();
	/** accesstoken */
	private Oauth2AccessToken accessToken;
	/** 新浪微博API */
	private UsersAPI mUsersAPI;
	// 腾讯API
	private Tencent mTencent;
	/**
	 * Set by the QQ login callback and read later in getUserInfo's callback, so it is meaningful
	 * only after a successful QQ login.
	 */
	private String QQopenId;
	// 微信API
	private IWXAPI api;
	/**
	 * Comes from the "username" argument and is written into the account field by init; if it
	 * stays null the field shows empty.
	 */
	private String username;

	

	/** 微博监听类 */
	private RequestListener mListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			// An empty response is dropped silently, with no toast and no registration.
			if (!TextUtils.isEmpty(response)) {
				LogUtil.i(TAG, response);
				User user = User.parse(response);
				if (user != null) {
					// The Weibo screen name becomes the user name, while thirdUserRegister takes
					// the social id from accessToken's uid.
					thirdUserRegister(user.screen_name);
				}else{
					ToastUtils.toast("获取用户信息失败，请尝试重新登录");
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			LogUtil.e(TAG, e.getMessage());
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			ToastUtils.toast("获取用户信息失败，请尝试重新登录   "+info.toString());
		}
	};

	/**
	 * Any message, whatever its contents, hides the activity's bottom bar.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mainActivity.needShowBottomBar(false);
		}
	}; 

	/**
	 * The UsersAPI is built once and reused, so later calls keep the token that was current when
	 * it was first created.
	 */
	private void getUserWeiBoMessage() {
		if (mUsersAPI == null) {
			mUsersAPI = new UsersAPI(mainActivity, "YOUR_WEIBO_APP_KEY", accessToken);
		}
		// The uid string must be numeric; otherwise Long.parseLong throws NumberFormatException
		// before any request is sent.
		long uid = Long.parseLong(accessToken.getUid());
		mUsersAPI.show(uid, mListener);
	}

	private void thirdUserRegister(String userName) {
		mainActivity.httpServer.requestThirdUserRegister(userName, accessToken.getUid(),new HttpServerCompleteListener() {
			
			@Override
			public void onResult(byte[] result) {
				String str = new String(result);
				// A non-numeric errorcode makes parseInt throw. Code 0 means success, and any
				// other code shows the server's "massage" text as a toast.
				switch (Integer.parseInt(JsonUtils.getValue(str, "errorcode"))) {
				case 0:
					// commit writes synchronously, so the session id is stored before the
					// fragments are removed and user data is loaded.
					sharedPreferences.edit().putString("sessionId", JsonUtils.getValue(str, "se")).commit();
					mainActivity.removeFragment("LoginFragment");
					mainActivity.removeFragment("WelcomeFragment");
					mainActivity.loadUserMessage();
					break;

				default:
					ToastUtils.toast(JsonUtils.getValue(str, "massage"));
					break;
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences file and the key stored in it are both named "sessionId".
		sharedPreferences = mainActivity.getSharedPreferences("sessionId", Context.MODE_PRIVATE);
		if (getArguments() != null) {
			isNeedShowBackBtn = getArguments().getBoolean("isNeedShowBackBtn");
			if(getArguments().getString("username")!=null){
				username = getArguments().getString("username");
			}
		}
		// Installed on the activity in onResume, so the title bar's "完成" button runs validateUser.
		onNextActionListener = new MainActivity.OnNextActionListener() {

			@Override
			public void onNext() {
				validateUser();
			}
		};
		// sina
		// 创建微博实例
		mAuthInfo = new AuthInfo(mainActivity , "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");	

		// weixin
		if (api == null) {
			// The WeChat API is created once per fragment instance, and the result of registerApp
			// is only logged.
			api = WXAPIFactory.createWXAPI(mainActivity, "YOUR_WEIXIN_APP_ID");
			Log.i("LoginFragment", "appid: YOUR_WEIXIN_APP_ID");
			Log.i("LoginFragment", "将该app注册到微信： " + api.registerApp("YOUR_WEIXIN_APP_ID"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout params are not taken from a
		// container.
		loginView = inflater.inflate(R.layout.fragment_login, null);
		init();
		return loginView;
	}

	private void init() {
		// Relies on onCreate having set mAuthInfo and username.
		quickRegisterTextView = loginView.findViewById(R.id.loginf_register_quick);
		usernameEditText = loginView.findViewById(R.id.loginf_account_edit);
		usernameEditText.setText(username);
		passwordEditText = loginView.findViewById(R.id.loginf_password_edit);
		// 获取微博登录按钮的实例
		weiboLoginButton = loginView.findViewById(R.id.loginf_weibo);
		// 微博授权认证
		weiboLoginButton.setWeiboAuthInfo(mAuthInfo, mLoginListener);
		weiboLoginButton.setStyle(4);
		// Gives the activity a reference to this Weibo button; onDestroy clears it.
		mainActivity.setCurrentLoginButton(weiboLoginButton);
		addOnClickListener();
		// Called after all views are bound so the whole hierarchy is relaid out once.
		RelayoutTool.relayoutViewHierarchy(loginView);
	}

	private void addOnClickListener() {
		quickRegisterTextView.setOnClickListener(this);
		loginView.findViewById(R.id.loginf_forget_password_btn).setOnClickListener(this);
		loginView.findViewById(R.id.loginf_qq).setOnClickListener(this);
		loginView.findViewById(R.id.loginf_weixin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginf_register_quick:
			// Closes the popup if it is open before moving to registration.
			dismissForgetPasswordPopupWindow();
			mainActivity.startFragment(new Register1Fragment(), true, "Register1Fragment");
			break;
		case R.id.loginf_forget_password_btn:
			forgetPassword();
			break;
		case R.id.forgetp_from_phone:
			findPasswordFromPhone();
			break;
		case R.id.forgetp_from_email:
			findPasswordFromEmail();
			break;
		case R.id.forgetp_cancel:
		// Tapping the popup's background layout closes it, the same as the cancel button.
		case R.id.forget_password_rellayout:
			dismissForgetPasswordPopupWindow();
			break;
		case R.id.loginf_weixin:
			weixinLogin();
			break;
		case R.id.loginf_qq:
			loginFromQQ();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Uses the same success handling as thirdUserRegister, but sends the caller's social id and
	 * type instead of a token uid.
	 */
	private void thirdUserRegisterBaiDu(String mNickName,String socialID,String socialType) {
		mainActivity.httpServer.requestThirdUserRegisterBaiDu(mNickName, socialID, socialType, new HttpServerCompleteListener() {
			
			@Override
			public void onResult(byte[] result) {
				String str = new String(result);
				switch (Integer.parseInt(JsonUtils.getValue(str, "errorcode"))) {
				case 0:
					sharedPreferences.edit().putString("sessionId", JsonUtils.getValue(str, "se")).commit();
					mainActivity.removeFragment("LoginFragment");
					mainActivity.removeFragment("WelcomeFragment");
					mainActivity.loadUserMessage();
					break;
				default:
					ToastUtils.toast(JsonUtils.getValue(str, "massage"));
					break;
				}
			}
		});
	}


	/**
	 * Sends a WeChat authorization request with the userinfo scope and logs whether it was sent;
	 * this class handles no reply.
	 */
	private void weixinLogin() {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "1605";
		Log.i(TAG, "发送登陆请求：" + api.sendReq(req));
	}

	private void loginFromQQ() {
		if (mTencent == null) {
			// Created lazily and handed to the activity through setmTencent, so both share one
			// instance.
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",mainActivity.getApplicationContext());
			mainActivity.setmTencent(mTencent);
		}

		mTencent.login(mainActivity, "all", new IUiListener() {
			// 登陆授权
			@Override
			public void onError(UiError error) {
				ToastUtils.toast("授权出错，请重试！");
			}

			@Override
			public void onComplete(Object response) {
				// The response JSON must carry "openid". If it does not, the JSONException is only
				// printed and the flow stops with no toast.
				String result = response.toString();
				ToastUtils.toast("授权成功！");
				try {
					JSONObject json = new JSONObject(result);
					QQopenId = json.getString("openid");
					getUserInfo();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onCancel() {
				ToastUtils.toast("取消授权");
			}
		});

	}

	private void thirdUserRegisterQQ(String mNickName,String socialID,String socialType) {
		mainActivity.httpServer.requestThirdUserRegisterQQ(mNickName, socialID, socialType, new HttpServerCompleteListener() {
			
			@Override
			public void onResult(byte[] result) {
				String str = new String(result);
				switch (Integer.parseInt(JsonUtils.getValue(str, "errorcode"))) {
				case 0:
					sharedPreferences.edit().putString("sessionId", JsonUtils.getValue(str, "se")).commit();
					mainActivity.removeFragment("LoginFragment");
					mainActivity.removeFragment("WelcomeFragment");
					mainActivity.loadUserMessage();
					break;
				default:
					ToastUtils.toast(JsonUtils.getValue(str, "massage"));
					break;
				}
			}
		});
	}
	
	/*
	 * 获取用户信息
	 */
	public void getUserInfo() {

		// Precondition: loginFromQQ has already created mTencent; if mTencent is null this line
		// throws NullPointerException.
		UserInfo info = new UserInfo(mainActivity, mTencent.getQQToken());
		info.getUserInfo(new IUiListener() {

			@Override
			public void onCancel() {
				ToastUtils.toast("获取用户信息失败，请重试！");
			}

			@Override
			public void onComplete(Object response) {
				Log.i("LoginFragment", "" + response);
				try {
					JSONObject json = new JSONObject(response.toString());
					String  nickName = json.getString("nickname");
					// Registers with the QQ nickname, the stored openid and the social type "qq".
					thirdUserRegisterQQ(nickName,QQopenId,"qq");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(UiError error) {
				ToastUtils.toast("获取用户信息失败，请重试！");
			}
		});
	}


	private void findPasswordFromEmail() {
		dismissForgetPasswordPopupWindow();
		mainActivity.startFragment(new InputEmailFragment(), true, "InputEmailFragment");
	}

	private void findPasswordFromPhone() {
		dismissForgetPasswordPopupWindow();
		mainActivity.startFragment(new InputPhoneFragment(), true, "InputPhoneFragment");
	}

	/**
	 * Does nothing when the popup was never built or is already closed.
	 */
	private void dismissForgetPasswordPopupWindow() {
		if (forgetPasswordPopupWindow != null && forgetPasswordPopupWindow.isShowing()) {
			forgetPasswordPopupWindow.dismiss();
		}
	}

	/**
	 * The first call builds the popup and wires its buttons; later calls only show it again.
	 */
	private void forgetPassword() {
		mainActivity.hideSoftInput(usernameEditText);
		if (null == forgetPasswordView) {
			forgetPasswordView = View.inflate(mainActivity, R.layout.forgetpassword_popupwindow, null);
			RelayoutTool.relayoutViewHierarchy(forgetPasswordView);
			// The last argument, true, makes the full-screen popup focusable so it can receive key
			// events.
			forgetPasswordPopupWindow = new PopupWindow(forgetPasswordView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			forgetPasswordPopupWindow.setAnimationStyle(R.style.aimationFade);
			forgetPasswordView.findViewById(R.id.forget_password_rellayout).setOnClickListener(this);
			forgetPasswordView.findViewById(R.id.forgetp_from_phone).setOnClickListener(this);
			forgetPasswordView.findViewById(R.id.forgetp_from_email).setOnClickListener(this);
			forgetPasswordView.findViewById(R.id.forgetp_cancel).setOnClickListener(this);
			// Lets the popup's root view take focus, so the key listener receives the back key.
			forgetPasswordView.setFocusableInTouchMode(true);
			forgetPasswordView.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismissForgetPasswordPopupWindow();
					}
					// Returns false so the back key event is not consumed and keeps propagating.
					return false;
				}
			});
		}
		// Checking isShowing prevents a second showAtLocation on a popup that is already visible.
		if (!forgetPasswordPopupWindow.isShowing()) {
			forgetPasswordPopupWindow.showAtLocation(loginView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	private void validateUser() {
		String username = usernameEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString().trim();
		// Both fields are checked after trimming, username first; for example, "  " with any
		// password only shows "请输入用户名".
		if ("".equals(username)) {
			ToastUtils.toast("请输入用户名");

		} else if ("".equals(password)) {
			ToastUtils.toast("请输入密码");
		} else {
			// The progress dialog shown here is closed at the start of the callback, before the
			// result is parsed.
			MainActivity.showLoadingProgress("正在为您登陆...");
			mainActivity.httpServer.requestUserLogin(username, password, new HttpServerCompleteListener() {
				@Override
				public void onResult(byte[] result) {
					MainActivity.closeLoadingProgress();
					String str = new String(result);
					switch (Integer.parseInt(JsonUtils.getValue(str, "errorcode"))) {
					case 0:
						//登陆成功
						sharedPreferences.edit().putString("sessionId", JsonUtils.getValue(str, "se")).commit();
						mainActivity.removeFragment("WelcomeFragment");
						mainActivity.removeFragment("LoginFragment");
						mainActivity.loadUserMessage();
		
						break;
					default:
						ToastUtils.toast(JsonUtils.getValue(str, "massage"));
						break;

					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginFragment");
		mainActivity.setOnNextActionListener(onNextActionListener);
		mainActivity.setTitleText("登陆");
		mainActivity.setNextText("完成");
		// The back button's visibility comes from the isNeedShowBackBtn argument.
		mainActivity.setTitleBarWidgetVisible(isNeedShowBackBtn, true);
		mainActivity.hideSlideMenu();
		mainActivity.setBackTag(1);
		passwordEditText.setClearIconVisible(false);
		usernameEditText.setClearIconVisible(false);
		// Hides the soft keyboard whenever the screen resumes.
		mainActivity.hideSoftInput(usernameEditText);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the reference that init passed to the activity.
		mainActivity.setCurrentLoginButton(null);
	}

	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			// The token is persisted only when it parses and its session is valid; only then are
			// user details requested.
			if (null != accessToken && accessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(mainActivity, accessToken);
				ToastUtils.toast("授权成功");
				getUserWeiBoMessage();
				
			} else {
				ToastUtils.toast("授权失败");
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ToastUtils.toast("授权失败");
			Log.i(TAG, e.toString());
		}

		@Override
		public void onCancel() {
			ToastUtils.toast("授权取消");
		}
	}


}
