// Stand-in for the Umeng social share SDK share service: keeps the text and per-platform content
// set on it; openShare() "opens" the share board by recording it (getOpenedBoard()), since no
// share UI or platform app is available.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> shareMedia = new EnumMap<SHARE_MEDIA, BaseShareContent>(
			SHARE_MEDIA.class);
	private String shareContent;
	private ShareBoard openedBoard;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public synchronized void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/** Sets what is shared to the content's platform, replacing earlier content for it. */
	public synchronized void setShareMedia(BaseShareContent content) {
		shareMedia.put(content.getTargetPlatform(), content);
	}

	public synchronized void openShare(Activity activity, boolean directShare) {
		openedBoard = new ShareBoard(descriptor, activity, directShare, shareContent,
				config.getPlatforms(), shareMedia);
	}

	/** The board last opened by openShare, or null. */
	public synchronized ShareBoard getOpenedBoard() {
		return openedBoard;
	}
}
