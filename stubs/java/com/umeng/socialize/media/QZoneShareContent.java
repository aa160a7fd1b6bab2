// Stand-in for the Umeng social share SDK: the content shared to QZone.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {

	public QZoneShareContent() {
		super(SHARE_MEDIA.QZONE);
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}
}
