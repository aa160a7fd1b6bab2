// Stand-in for the Umeng social share SDK: common part of the per-platform sign-in handlers. It
// keeps the platform and app credentials; addToSocialSDK() registers it with the SDK config.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	protected SHARE_MEDIA platform;
	protected final Activity activity;
	protected final String appId;
	protected final String appKey;

	protected UMSsoHandler(SHARE_MEDIA platform, Activity activity, String appId, String appKey) {
		this.platform = platform;
		this.activity = activity;
		this.appId = appId;
		this.appKey = appKey;
	}

	public void addToSocialSDK() {
		SocializeConfig.addSdkHandler(this);
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public String getAppId() {
		return appId;
	}
}
