/*
 * Sets up sharing of a hotel link through a single Umeng UMSocialService controller. initialShare
 * must run first: it keeps the controller's config and registers the SSO handlers, the six
 * platforms and their order. setShareContent then builds one content object per platform, each
 * with the app name as title, the given text and the hotel detail link, and opens the share panel.
 * Platform app ids and keys come from Constants.
 */
package com.jallaria.nnhotel.utils;

import android.app.Activity;

import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UmengShareUtils {

	/**
	 * The hotel id is appended directly to this base, so hotel 42 links to the address ending in
	 * id=42.
	 */
	public static String SHARE_BASE_URL = "http://www.hotel.example/Hotel/HotelDetail.aspx?id=";
	/**
	 * Set only by initialShare and used by configPlatforms, so it stays null until initialShare
	 * has run.
	 */
	public static SocializeConfig mConfig;
	/**
	 * One controller shared by all methods; configuration and share content are both set on it.
	 */
	public static final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * 初始化分享
	 * 
	 * @param mActivity
	 */
	public static void initialShare(Activity mActivity) {
		mConfig = mController.getConfig();
		configPlatforms(mActivity);
	}

	private static void openShare(Activity mActivity) {

		mController.openShare(mActivity, false);
	}

	/**
	 * Each platform gets its own content object set on the controller, and the share panel opens
	 * only after all of them are set.
	 */
	public static void setShareContent(Activity mActivity, String hotelID,
			String shareText) {
		String shareTitle = mActivity.getString(R.string.app_name);
		// 配置SSO
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// 设置要分享的内容
		mController.setShareContent(SHARE_BASE_URL + hotelID);
		// 设置分享图片
		UMImage localImage = new UMImage(mActivity, R.drawable.icc_launcher);
		// 微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareText);
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(SHARE_BASE_URL + hotelID);
		weixinContent.setShareMedia(localImage);
		mController.setShareMedia(weixinContent);
		// 微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareText);
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareMedia(localImage);
		circleMedia.setTargetUrl(SHARE_BASE_URL + hotelID);
		mController.setShareMedia(circleMedia);
		// QQ空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareText);
		qzone.setTargetUrl(SHARE_BASE_URL + hotelID);
		qzone.setTitle(shareTitle);
		qzone.setShareMedia(localImage);
		mController.setShareMedia(qzone);
		// QQ
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareText);
		qqShareContent.setTitle(shareTitle);
		qqShareContent.setTargetUrl(SHARE_BASE_URL + hotelID);
		qqShareContent.setShareImage(localImage);
		mController.setShareMedia(qqShareContent);

		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.setShareContent(shareText);
		tencent.setTitle(shareTitle);
		tencent.setTargetUrl(SHARE_BASE_URL + hotelID);
		tencent.setShareImage(localImage);
		mController.setShareMedia(tencent);

		// Sina content gets a title, link and text but no image.
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setTitle(shareTitle);
		sinaContent.setTargetUrl(SHARE_BASE_URL + hotelID);
		sinaContent.setShareContent(shareText);
		mController.setShareMedia(sinaContent);
		openShare(mActivity);
	}

	/**
	 * 配置需要分享的互动平台
	 */
	private static void configPlatforms(Activity mActivity) {

		// 添加新浪SSO授权
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler(mActivity);
		// The Sina handler is built with the Activity and added to the SDK, while the Tencent
		// Weibo handler below is only set on the config.
		mConfig.setSsoHandler(sinaSsoHandler);
		sinaSsoHandler.addToSocialSDK();

		mConfig.setSsoHandler(new TencentWBSsoHandler());

		// 添加QQ、QZone平台
		addQQQZonePlatform(mActivity);
		// 添加微信、微信朋友圈平台
		addWXPlatform(mActivity);

		// setPlatforms and setPlatformOrder list the same six platforms in the same order; a new
		// platform needs an entry in both and a handler registered above.
		mConfig.setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE);

		// 设置平台顺序
		mConfig.setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/**
	 * 添加微信平台分享
	 */

	private static void addWXPlatform(Activity mActivity) {

		// Two handlers use the same app id and secret: this one serves plain WeChat chats, and the
		// second, marked setToCircle(true), serves WeChat Moments.
		UMWXHandler wxHandler = new UMWXHandler(mActivity,
				Constants.WX_APPID, Constants.WX_APPSECRET);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity,
				Constants.WX_APPID, Constants.WX_APPSECRET);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 添加QQ、QZone平台支持
	 */
	private static void addQQQZonePlatform(Activity mActivity) {

		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity,
				Constants.QQ_APPID, Constants.QQ_APPKEY);
		qqSsoHandler.addToSocialSDK();
		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity,
				Constants.QQ_APPID, Constants.QQ_APPKEY);
		qZoneSsoHandler.addToSocialSDK();
	}
}
