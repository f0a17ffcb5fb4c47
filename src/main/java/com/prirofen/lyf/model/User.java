/*
 * Wraps the raw user JSON and parses it again on every getter call. A missing key or malformed
 * text gives an empty string rather than an error.
 */
package com.prirofen.lyf.model;

import com.prirofen.utils.JsonUtils;

public class User {

	private final String json;

	public User(String json) {
		this.json = json;
	}

	public String getHeadimg() {
		return JsonUtils.getValue(json, "headimg");
	}

	public String getRz() {
		return JsonUtils.getValue(json, "rz");
	}

	public String getNickname() {
		return JsonUtils.getValue(json, "nickname");
	}

	public String getEmail() {
		return JsonUtils.getValue(json, "email");
	}
}
