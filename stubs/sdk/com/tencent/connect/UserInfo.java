// QQ SDK stand-in.
package com.tencent.connect;

import android.content.Context;
import com.tencent.tauth.*;
import org.json.JSONObject;

public class UserInfo {
	private final JSONObject qqToken;

	public UserInfo(Context context, JSONObject qqToken) {
		this.qqToken = qqToken;
	}

	/**
	 * Answers from the token, with no QQ network request.
	 */
	public void getUserInfo(IUiListener listener) {
		if (qqToken.has("nickname")) {
			listener.onComplete("{\"nickname\":" + JSONObject.quote(qqToken.optString("nickname")) + "}");
		} else {
			listener.onError(new UiError());
		}
	}
}
