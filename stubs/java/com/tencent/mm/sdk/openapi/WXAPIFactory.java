// Stand-in for the WeChat SDK: creates the app's handle on WeChat (a StandInWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/**
	 * The context is ignored in this stub, while the real factory keeps it so the returned handle
	 * can reach the WeChat app.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(appId);
	}
}
