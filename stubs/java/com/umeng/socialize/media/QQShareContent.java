// Stand-in for the Umeng social share SDK: the content shared to QQ.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {

	public QQShareContent() {
		super(SHARE_MEDIA.QQ);
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
