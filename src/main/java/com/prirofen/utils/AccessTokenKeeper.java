/*
 * Saves a Weibo token's uid, token string and expiry time to the private weibo_access_token
 * preferences; commit blocks until written.
 */
package com.prirofen.utils;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences("weibo_access_token", Context.MODE_PRIVATE).edit().putString("uid", token.getUid())
				.putString("access_token", token.getToken()).putLong("expires_time", token.getExpiresTime()).commit();
	}
}
