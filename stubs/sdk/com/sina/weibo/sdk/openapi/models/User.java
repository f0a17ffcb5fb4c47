// Weibo SDK stand-in.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class User {
	public String screen_name;

	public static User parse(String json) {
		User user = new User();
		try {
			// Only screen_name is read, unlike the SDK's full profile.
			user.screen_name = new JSONObject(json).getString("screen_name");
			return user;
		} catch (Exception e) {
			return null;
		}
	}
}
