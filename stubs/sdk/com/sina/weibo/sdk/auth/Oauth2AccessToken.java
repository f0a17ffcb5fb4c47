// Weibo SDK stand-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private Bundle values;
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.values = values;
		accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "0")) * 1000;
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(getToken()) && expiresTime > System.currentTimeMillis();
	}

	public String getUid() {
		return values.getString("uid");
	}

	public String getToken() {
		return values.getString("access_token");
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public String getUserName() {
		return values.getString("userName");
	}
}
