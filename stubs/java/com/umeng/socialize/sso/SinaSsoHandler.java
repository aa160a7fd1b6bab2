// Stand-in for the Umeng social share SDK: Sina Weibo sign-in handler.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		this(null);
	}

	public SinaSsoHandler(Activity activity) {
		super(SHARE_MEDIA.SINA, activity, null, null);
	}
}
