// WeChat SDK stand-in.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {
	/**
	 * The SDK's Req also has checkArgs and bundle conversion.
	 */
	public static class Req extends BaseReq {
		public String scope, state;
	}
}
