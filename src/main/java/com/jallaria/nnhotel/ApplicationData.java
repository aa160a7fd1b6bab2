/*
 * Holds process-wide state for the app. onCreate stores the single instance for the static
 * getInstance and connects SharedPreferrdUtils to its preferences file. It then installs the
 * default uncaught-exception handler, restores the member and frequent contacts from preferences,
 * and creates the empty caches, the push agent and the image loader. Other code reads and writes
 * the public fields directly, with no locking. getInstance returns null, and getScreenWidth throws
 * NullPointerException, until onCreate has run.
 */
package com.jallaria.nnhotel;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;

import com.jallaria.nnhotel.model.City2Model;
import com.jallaria.nnhotel.model.ContactsListModel;
import com.jallaria.nnhotel.model.GetSysConfigResponseModel;
import com.jallaria.nnhotel.model.HotelImageModel;
import com.jallaria.nnhotel.model.InvoiceAddressReceiverCacheModel;
import com.jallaria.nnhotel.model.InvoiceCacheModel;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.widget.MyUEHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全局应用对象：保存当前会员、系统配置、城市列表及各类内存缓存
 */
public class ApplicationData extends Application {

	/**
	 * Assigned once in onCreate and never cleared, so it is null only before the Application is
	 * created.
	 */
	private static ApplicationData instance;

	/** 友盟推送别名类型：自定义优惠券消息 */
	public static String customCouponMessageAlias = "custom_coupon_message";
	/** 支付订单类型(orderType)：客房订单 */
	public static String orderTypeRoomOrder = "1";
	/** 支付订单类型(orderType)：储值充值 */
	public static String orderTypeRecharge = "2";
	/** 支付订单类型(orderType)：会员升级 */
	public static String orderUpgradelevel = "3";

	/** 当前会员 */
	public UserModel member;
	/** 常用联系人 */
	public ContactsListModel oftenContacts;
	/** 系统配置 */
	public GetSysConfigResponseModel systemConfig;
	/** 城市列表 */
	public ArrayList<City2Model> cityModelList;
	/** 正在运行的服务 */
	public ArrayList<Service> runningServices;
	/** 活动图片缓存，key为图片url */
	public HashMap<String, Bitmap> activityImages;
	/** 首页推荐活动图片 */
	public ArrayList<Bitmap> activityImagesRecommendList;
	/** 首页推荐活动ID，与activityImagesRecommendList一一对应 */
	public ArrayList<Integer> activityRecommend_IDList;
	/** 分店图片浏览列表 */
	public ArrayList<HotelImageModel> hotelImageDisplayList;
	/** 会员等级图标缓存 */
	public HashMap<String, Bitmap> memberBitmaps;
	/** 友盟推送 */
	public PushAgent pushAgent;
	/** 当前微信支付页 */
	public BasePayActivity curPaymentActivity;
	public String loginType;
	/** 关于99页面的html缓存 */
	public String htmlCode;
	/** 发票信息缓存 */
	public InvoiceCacheModel invoiceCache;
	/** 发票邮寄地址缓存 */
	public InvoiceAddressReceiverCacheModel invoceAddressCache;

	/** 所选城市的纬度、经度 */
	private String latitude;
	private String longitude;

	public static ApplicationData getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// sp and editor are assigned before any other SharedPreferrdUtils call in this method.
		SharedPreferrdUtils.sp = getSharedPreferences(SharedPreferrdUtils.USER_INFO, Context.MODE_PRIVATE);
		SharedPreferrdUtils.editor = SharedPreferrdUtils.sp.edit();

		Thread.setDefaultUncaughtExceptionHandler(new MyUEHandler(this));

		member = SharedPreferrdUtils.getUserInfo();
		oftenContacts = SharedPreferrdUtils.getContactsList();
		// oftenContacts is dereferenced here, so getContactsList must not return null. A missing
		// contactPersons list becomes an empty one, so callers can iterate and add without a null
		// check.
		if (oftenContacts.contactPersons == null) {
			oftenContacts.contactPersons = new ArrayList<>();
		}
		// These caches always start empty. cityModelList, systemConfig, curPaymentActivity,
		// latitude and longitude are not set here and stay null until other code assigns them.
		runningServices = new ArrayList<Service>();
		activityImages = new HashMap<String, Bitmap>();
		activityImagesRecommendList = new ArrayList<Bitmap>();
		activityRecommend_IDList = new ArrayList<Integer>();
		hotelImageDisplayList = new ArrayList<HotelImageModel>();
		memberBitmaps = new HashMap<String, Bitmap>();

		pushAgent = PushAgent.getInstance(this);

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 屏幕宽度(px)
	 */
	public static int getScreenWidth() {
		// Reads through the static instance, so it works from static code but fails before
		// onCreate.
		return instance.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * There is no setter, so this returns whatever other code last assigned to the public field,
	 * or null.
	 */
	public GetSysConfigResponseModel getSystemConfig() {
		return systemConfig;
	}

	public ArrayList<City2Model> getCityModelList() {
		return cityModelList;
	}

	public void setCityModelList(ArrayList<City2Model> cityModelList) {
		this.cityModelList = cityModelList;
	}

	public HashMap<String, Bitmap> getMemberBitmaps() {
		return memberBitmaps;
	}

	/**
	 * null until setLatitude is called. The value is kept as the string it was given, with no
	 * parsing.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * null until setLongitude is called. Like latitude, it is never parsed here.
	 */
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
