// Stand-in for the WeChat SDK (not served here): the WeChat app is not installed, so nothing is sent, opened or paid.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;

		@Override
		public int getType() {
			return 1;
		}
	}
}
