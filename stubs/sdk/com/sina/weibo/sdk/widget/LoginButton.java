// Weibo SDK stand-in.
package com.sina.weibo.sdk.widget;

import android.app.Activity;
import android.content.*;
import android.util.AttributeSet;
import android.widget.Button;
import com.sina.weibo.sdk.auth.*;

public class LoginButton extends Button {
	private WeiboAuthListener listener;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWeiboAuthInfo(AuthInfo authInfo, WeiboAuthListener listener) {
		this.listener = listener;
		setOnClickListener(v -> ((Activity) getContext()).startActivityForResult(new Intent("com.sina.weibo.SSO"), 7201));
	}

	/**
	 * Ignored here; the SDK button changes its look by style.
	 */
	public void setStyle(int style) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7201 && resultCode == Activity.RESULT_OK) {
			listener.onComplete(data.getExtras());
		} else if (requestCode == 7201) {
			listener.onCancel();
		}
	}
}
