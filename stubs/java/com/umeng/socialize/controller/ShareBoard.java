// Stand-in for the Umeng social share SDK: a record of one opened share board (what it was opened
// on, the platforms offered and the content each one would share).
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ShareBoard {

	public final String descriptor;
	public final Activity activity;
	public final boolean directShare;
	public final String shareContent;
	public final List<SHARE_MEDIA> platforms;
	public final Map<SHARE_MEDIA, BaseShareContent> contents;

	ShareBoard(String descriptor, Activity activity, boolean directShare, String shareContent,
			List<SHARE_MEDIA> platforms, Map<SHARE_MEDIA, BaseShareContent> contents) {
		this.descriptor = descriptor;
		this.activity = activity;
		this.directShare = directShare;
		this.shareContent = shareContent;
		this.platforms = Collections.unmodifiableList(new ArrayList<SHARE_MEDIA>(platforms));
		Map<SHARE_MEDIA, BaseShareContent> copy = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
		copy.putAll(contents);
		this.contents = Collections.unmodifiableMap(copy);
	}
}
