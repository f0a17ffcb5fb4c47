package com.prirofen.utils;

import org.json.JSONObject;

public class JsonUtils {

	// JSON顶层的值，没有或不是JSON时为""
	public static String getValue(String json, String key) {
		try {
			return new JSONObject(json).optString(key);
		} catch (Exception e) {
			return "";
		}
	}
}
