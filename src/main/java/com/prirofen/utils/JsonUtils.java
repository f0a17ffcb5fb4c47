/*
 * Reads one top-level value as a string, giving an empty string for a missing key or text that is
 * not a JSON object.
 */
package com.prirofen.utils;

import org.json.JSONObject;

public class JsonUtils {

	public static String getValue(String json, String key) {
		try {
			return new JSONObject(json).optString(key);
		} catch (Exception e) {
			return "";
		}
	}
}
