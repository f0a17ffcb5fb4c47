// QQ SDK stand-in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.*;
import org.json.JSONObject;

public class Tencent {
	private IUiListener listener;
	private JSONObject qqToken;

	/**
	 * Ignores appId and context, unlike the QQ SDK, which binds the instance to appId.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		this.listener = listener;
		activity.startActivityForResult(new Intent("com.tencent.qq.LOGIN"), 7202);
	}

	public JSONObject getQQToken() {
		return qqToken;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7202 && resultCode != Activity.RESULT_OK) {
			listener.onCancel();
		} else if (requestCode == 7202) {
			try {
				qqToken = new JSONObject(data.getStringExtra("key_response"));
			} catch (Exception e) {
				listener.onError(new UiError());
				return;
			}
			listener.onComplete(qqToken);
		}
	}
}
