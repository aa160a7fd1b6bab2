// Stand-in for the Umeng social share SDK: the content shared to Tencent Weibo.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends BaseShareContent {

	public TencentWbShareContent() {
		super(SHARE_MEDIA.TENCENT);
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}
