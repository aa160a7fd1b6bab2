// Stand-in for the WeChat SDK: WeChat is not available, so nothing is ever paid by it. sendReq()
// only records a valid request (getLastSentReq()); no answer comes back by itself. A test answers
// with deliverResp(resp): it goes to the handler last given to handleIntent(), or, when there is
// none yet, waits for the next handleIntent() call.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class StandInWXAPI implements IWXAPI {

	private static BaseReq lastSentReq;
	private static IWXAPIEventHandler handler;
	private static BaseResp pendingResp;

	private final String appId;
	private boolean registered;

	StandInWXAPI(String appId) {
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		registered = appId != null && appId.length() > 0
				&& (this.appId == null || this.appId.equals(appId));
		return registered;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!registered || req == null || !req.checkArgs()) {
			return false;
		}
		synchronized (StandInWXAPI.class) {
			lastSentReq = req;
		}
		return true;
	}

	/**
	 * The intent is never read here, unlike the real SDK's handleIntent(), which takes the request
	 * or response that WeChat put into the intent and hands it to the handler.
	 */
	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
		BaseResp resp;
		synchronized (StandInWXAPI.class) {
			handler = eventHandler;
			resp = pendingResp;
			pendingResp = null;
		}
		if (resp == null) {
			return false;
		}
		eventHandler.onResp(resp);
		return true;
	}

	/** The last request WeChat accepted, or null. */
	public static synchronized BaseReq getLastSentReq() {
		return lastSentReq;
	}

	/** Test hook: WeChat answers. Returns true when a handler got it now, false when it waits. */
	public static boolean deliverResp(BaseResp resp) {
		IWXAPIEventHandler target;
		synchronized (StandInWXAPI.class) {
			target = handler;
			if (target == null) {
				pendingResp = resp;
			}
		}
		if (target == null) {
			return false;
		}
		target.onResp(resp);
		return true;
	}
}
