// WeChat SDK stand-in.
package com.tencent.mm.sdk.openapi;

import android.content.*;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			private boolean registered;

			public boolean registerApp(String id) {
				return registered = appId.equals(id);
			}

			public boolean sendReq(BaseReq req) {
				// Requests other than auth requests fail this cast, while the SDK accepts any
				// BaseReq.
				SendAuth.Req auth = (SendAuth.Req) req;
				if (registered) {
					context.startActivity(new Intent("com.tencent.mm.AUTH").putExtra("scope", auth.scope).putExtra("state", auth.state));
				}
				return registered;
			}
		};
	}
}
