// Weibo SDK stand-in.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class ErrorInfo {
	private String error;

	public static ErrorInfo parse(String json) {
		ErrorInfo info = new ErrorInfo();
		try {
			JSONObject object = new JSONObject(json);
			// Kept as one combined string, while the SDK keeps error_code and error apart.
			info.error = object.optString("error_code") + ": " + object.optString("error");
		} catch (Exception e) {
			info.error = json;
		}
		return info;
	}

	public String toString() {
		return error;
	}
}
