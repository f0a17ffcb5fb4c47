/*
 * Client for the app's backend. Each request method flattens its arguments into name/value pairs,
 * and post encodes them as a form and sends them, on a new thread, to the base URL joined with an
 * endpoint name. The reply bytes are always delivered to the listener on the main thread, so
 * callers may update views directly. When anything throws, a JSON error with errorcode -1 is
 * delivered instead. Concurrent requests may complete in any order.
 */
package com.prirofen.lyf.http;

import android.os.Handler;
import android.os.Looper;

import com.prirofen.lyf.listener.HttpServerCompleteListener;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class HttpServer {

	/**
	 * Concatenated directly with the endpoint name, so it needs its trailing slash: a base ending
	 * in /api/ posts login to /api/login.
	 */
	private final String baseUrl;

	public HttpServer(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void requestUserLogin(String username, String password, HttpServerCompleteListener listener) {
		post("login", listener, "username", username, "password", password);
	}

	public void requestThirdUserRegister(String userName, String uid, HttpServerCompleteListener listener) {
		// A Sina login reuses the third-party request with socialtype fixed to sina.
		requestThirdUserRegisterQQ(userName, uid, "sina", listener);
	}

	public void requestThirdUserRegisterQQ(String nickname, String socialId, String socialType, HttpServerCompleteListener listener) {
		post("thirdlogin", listener, "nickname", nickname, "socialid", socialId, "socialtype", socialType);
	}

	public void requestThirdUserRegisterBaiDu(String nickname, String socialId, String socialType, HttpServerCompleteListener listener) {
		requestThirdUserRegisterQQ(nickname, socialId, socialType, listener);
	}

	public void requestUserMessage(String se, HttpServerCompleteListener listener) {
		post("usermessage", listener, "se", se);
	}

	/**
	 * fields alternate names and values. An odd count makes fields[i + 1] throw, as does a null
	 * value in URLEncoder, and the catch turns either into the -1 error reply.
	 */
	private void post(String path, HttpServerCompleteListener listener, String... fields) {
		new Thread(() -> {
			byte[] result;
			try {
				String form = "";
				for (int i = 0; i < fields.length; i += 2) {
					// Each pair is prefixed with &, and substring(1) below drops the first one:
					// ("username", "a b") becomes username=a+b. With no fields at all,
					// substring(1) on the empty string throws, which also yields the -1 reply.
					form += "&" + fields[i] + "=" + URLEncoder.encode(fields[i + 1], "UTF-8");
				}
				URLConnection connection = new URL(baseUrl + path).openConnection();
				// Enabling output makes the connection send the body, which turns an HTTP request
				// into a POST.
				connection.setDoOutput(true);
				connection.getOutputStream().write(form.substring(1).getBytes("UTF-8"));
				// For HTTP, an error status makes getInputStream throw, so server errors arrive as
				// the -1 reply rather than as a body.
				result = connection.getInputStream().readAllBytes();
			} catch (Exception e) {
				// JSONObject.quote escapes the exception text so the reply is valid JSON, and
				// callers read its massage field like a server error.
				result = ("{\"errorcode\":-1,\"massage\":" + JSONObject.quote(e.toString()) + "}").getBytes();
			}
			// Copied to an effectively final local because the lambda cannot capture the
			// reassigned result.
			byte[] body = result;
			new Handler(Looper.getMainLooper()).post(() -> listener.onResult(body));
		}).start();
	}
}
