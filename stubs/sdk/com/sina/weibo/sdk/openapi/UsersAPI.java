// Weibo SDK stand-in.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import org.json.JSONObject;

public class UsersAPI {
	private final Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Answers from the token's userName, without the SDK's network request.
	 */
	public void show(long uid, RequestListener listener) {
		String name = accessToken.getUserName();
		if (name == null) {
			listener.onWeiboException(new WeiboException("{\"error_code\":20003,\"error\":\"no such user\"}"));
		} else {
			listener.onComplete("{\"id\":" + uid + ",\"screen_name\":" + JSONObject.quote(name) + "}");
		}
	}
}
