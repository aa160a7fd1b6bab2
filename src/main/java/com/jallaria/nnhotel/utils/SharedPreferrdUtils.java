/*
 * Keeps the app's settings and cached data in one SharedPreferences store, through static get/save
 * pairs that share the static sp and editor fields. Callers must assign sp before any call,
 * because every getter reads it directly. Most save methods put a value on the shared editor,
 * commit at once and return commit's success flag. City lists and per-city details are cached as
 * JSON strings, each with an MD5 value beside it. The user and contact models are stored as JSON
 * and loaded once into static fields, and savePMSMemberID also moves push alias and tag
 * registration from the old member id to the new one.
 */
package com.jallaria.nnhotel.utils;

import android.content.SharedPreferences;
import android.util.Log;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.model.ContactsListModel;
import com.jallaria.nnhotel.model.UserModel;
import com.umeng.message.PushAgent;

public class SharedPreferrdUtils {

	/**
	 * Backing store for every getter; nothing in this class assigns it, so it must be set before
	 * the first call.
	 */
	public static SharedPreferences sp;
	/**
	 * Shared editor reused by every save method; only commitBoolean and saveUserName create one
	 * from sp, and the others write to whichever editor it already holds.
	 */
	public static SharedPreferences.Editor editor;
	public static String USER_INFO = "com.winhoo.nnhotel";
	public static String USER_ID = "user_id";
	public static String PMS_MEMBERID = "pms_memberid";
	public static String USER_NAME = "user_name";
	public static String USER_CELLPHONE = "user_cellphone";
	public static String USER_PASSWORD = "user_password";
	public static String USER_MODEL = "user_model";
	public static String NEED_INVOICE = "need_invoice";
	public static String AUTO_LOGIN_STATUS = "auto_login_status";
	public static String CACHE_DATE = "cache_date";
	public static String CITY_LIST_JSON = "city_list_json";
	public static String CITY_LIST_MD5 = "city_list_md5";
	public static String CITY_DETAIL_MD5 = "city_detail_md5";
	public static String CITY_DETAIL_JSON = "city_detail_json";
	public static String NOTAUTO_UPDATE = "notauto_update";
	public static String MESSAGE_PUSH = "message_push";
	// 保存常用地址
	public static String ADDRESS = "address";
	/**
	 * In-memory copy of the user model, filled by the first getUserInfo call and returned after
	 * that without reading the store again.
	 */
	public static UserModel user;
	public static ContactsListModel contactsList;
	public static String USER_HELPER_VERSION = "helper_version";
	/**
	 * Replaces the shared editor with a fresh one from sp before writing, so later save calls also
	 * use that editor.
	 */
	public static void commitBoolean(String key, boolean value) {

		editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	public static Boolean getBoolean(String key, boolean defaultValue) {
		return sp.getBoolean(key, defaultValue);
	}

	/**
	 * 获取是否需要发票,默认为true
	 */
	public static boolean getNeedInvoice() {
		// The true default means a user who never made a choice is treated as wanting an invoice.
		return sp.getBoolean(NEED_INVOICE, true);
	}

	/**
	 * 记录发票的选择是否需要发票
	 * 
	 * @return 是否保存成功
	 */
	public static boolean saveNeedInvoice(boolean isNeedInvoice) {
		editor.putBoolean(NEED_INVOICE, isNeedInvoice);
		return editor.commit();
	}

	/**
	 * The city code is appended straight to the key prefix, so code 450100 is stored under
	 * city_detail_md5450100; the matching getter returns "" for a code never saved.
	 */
	public static boolean saveCityDetailAreaMd5(String citycode, String md5) {
		editor.putString(CITY_DETAIL_MD5 + citycode, md5);
		return editor.commit();
	}

	public static boolean saveCityDetailAreaJson(String citycode, String json) {
		editor.putString(CITY_DETAIL_JSON + citycode, json);
		return editor.commit();
	}

	public static String getCityDetailAreaMd5(String citycode) {
		return sp.getString(CITY_DETAIL_MD5 + citycode, "");
	}

	public static String getCityDetailAreaJson(String citycode) {
		return sp.getString(CITY_DETAIL_JSON + citycode, "");
	}

	public static String getCitylistJson() {
		return sp.getString(CITY_LIST_JSON, "");
	}

	public static String getCitylistMd5() {
		return sp.getString(CITY_LIST_MD5, "");
	}

	public static boolean saveCitylistMd5(String md5) {
		editor.putString(CITY_LIST_MD5, md5);
		return editor.commit();
	}

	public static boolean saveCitylistJson(String json) {
		editor.putString(CITY_LIST_JSON, json);
		return editor.commit();
	}

	/**
	 * 记录缓存日期
	 */
	public static boolean saveCacheDate(String date) {
		editor.putString(CACHE_DATE, date);
		return editor.commit();
	}

	public static String getCacheDate() {
		return sp.getString(CACHE_DATE, "");
	}

	public static boolean saveMessagePush(boolean isPush) {
		editor.putBoolean(MESSAGE_PUSH, isPush);
		return editor.commit();
	}
	/**
	 * 是否开启消息推送，默认为true
	 */
	public static boolean getMessagePush() {
		return sp.getBoolean(MESSAGE_PUSH, true);
	}

	/**
	 * 非自动更新
	 */
	public static boolean saveNotAutoUpdate(boolean notAutoUpdate) {
		editor.putBoolean(NOTAUTO_UPDATE, notAutoUpdate);
		return editor.commit();
	}

	/**
	 * 默认自动更新
	 */
	public static boolean getNotAutoUpdate() {
		// The false default means updates stay automatic until the user sets this flag.
		return sp.getBoolean(NOTAUTO_UPDATE, false);
	}
	/**
	 * 保存小助手版本号
	 * @param version 版本号
	 */
	public static boolean saveHelperVersion(float version) {
		editor.putFloat(USER_HELPER_VERSION, version);
		return editor.commit();
	}
	/**
	 * 获取小助手版本号
	 */
	public static float getHelperVersion() {
		// Returns -1 when no version has been saved.
		return sp.getFloat(USER_HELPER_VERSION, -1);
	}

	/**
	 * Writes only the id; savePMSMemberID writes the same key and also updates push aliases and
	 * tags.
	 */
	public static boolean savePmsMemberId(String pmsMemberId) {
		editor.putString(PMS_MEMBERID, pmsMemberId);
		return editor.commit();
	}

	public static String getUserID() {
		return sp.getString(USER_ID, "");
	}
	/**
	 * Returns true straight away when the id is unchanged (ignoring case), otherwise returns the
	 * commit result, while push registration runs later on a background thread.
	 */
	public static boolean savePMSMemberID(final String pmsMemberID,
			final PushAgent mPushAgent) {
		/** 原PMS会员ID alias */
		final String oldPMSID = getPMSMemberID();
		/** 新的PMS会员ID alias */
		final String newPMSID = pmsMemberID;
		/**
		 * 新的PMS会员ID不为空时提前添加别名
		 */
		if (CommonUtils.checkString(pmsMemberID)) {
			// The new alias is added before the comparison below, so it is registered again even
			// when the id has not changed.
			try {
				mPushAgent.addAlias(pmsMemberID,
						ApplicationData.customCouponMessageAlias);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		/**
		 * 如果原id与新id一致则不用提交
		 */
		if (oldPMSID.equalsIgnoreCase(pmsMemberID)) {
			return true;
		}
		// The old alias is removed here on the calling thread and again inside the background
		// thread.
		if (CommonUtils.checkString(oldPMSID)) {
			try {
				mPushAgent.removeAlias(oldPMSID,
						ApplicationData.customCouponMessageAlias);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		editor.putString(PMS_MEMBERID, pmsMemberID);
		final Boolean result = editor.commit();
		// Push changes run only after a successful commit, on a new thread, so the caller gets the
		// commit result without waiting for the push calls.
		if (result) {
			new Thread() {
				@Override
				public void run() {
					try {
						// Clearing all tags first leaves only the current member's tag, e.g. id
						// 1001 ends with the single tag T1001.
						mPushAgent.getTagManager().reset();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (CommonUtils.checkString(oldPMSID)) {
						try {
							mPushAgent.removeAlias(oldPMSID,
									ApplicationData.customCouponMessageAlias);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					/**
					 * 添加标签和别名
					 */
					if (CommonUtils.checkString(newPMSID)) {
						try {
							mPushAgent.getTagManager().add(
									"T" + newPMSID);
							mPushAgent.addAlias(newPMSID,
									ApplicationData.customCouponMessageAlias);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
		return result;
	}

	public static String getPMSMemberID() {
		return sp.getString(PMS_MEMBERID, "");
	}
	/**
	 * Besides commitBoolean, this is the only save method that creates the editor when none exists
	 * yet.
	 */
	public static boolean saveUserName(String userName) {
		if (editor == null) {
			editor = sp.edit();
		}
		editor.putString(USER_NAME, userName);
		return editor.commit();
	}

	public static String getUserName() {
		return sp.getString(USER_NAME, "");
	}

	/**
	 * 保存密码
	 * 
	 * @param userPassword
	 * @return 是否保存密码
	 */
	public static boolean saveUserPassword(String userPassword) {
		editor.putString(USER_PASSWORD, userPassword);
		return editor.commit();
	}

	/**
	 * 获取密码
	 */
	public static String getUserPassword() {
		return sp.getString(USER_PASSWORD, "");
	}

	/**
	 * 保存自动登录状态 false表示不自动登录
	 * 
	 * @return 是否保存登录状态
	 */
	public static boolean saveAutoLoginStatus(boolean autoLoginStatus) {
		editor.putBoolean(AUTO_LOGIN_STATUS, autoLoginStatus);
		return editor.commit();
	}
	
	/**
	 * 获取自动登录状态 false表示不自动登录
	 */
	public static boolean getAutoLoginStatus() {
		return sp.getBoolean(AUTO_LOGIN_STATUS, false);
	}
	public static boolean saveUserCellPhone(String userCellPhone) {
		editor.putString(USER_CELLPHONE, userCellPhone);
		return editor.commit();
	}

	public static String getUserCellPhone() {
		return sp.getString(USER_CELLPHONE, "");
	}
	/**
	 * Never returns null: when the store holds no parseable user, a blank UserModel is created,
	 * saved and cached.
	 */
	public static UserModel getUserInfo() {
		if (user == null) {
			user = getSystemUser();
			if (user == null) {
				user = new UserModel();
				saveSystemUser(user);
			}
		}
		return user;
	}
	
	/**
	 * Same lazy pattern as getUserInfo: the list comes from the cache, then from the store, and
	 * otherwise is a new empty list that is saved.
	 */
	public static ContactsListModel getContactsList() {
		   if (contactsList==null) {
				contactsList=getSystemContacts();
				if (contactsList==null) {
					contactsList=new ContactsListModel();
					saveSystemContacts(contactsList);
				}
			}
			if (contactsList==null) {
				Log.i("", "contactsList==null");
			}else{
				Log.i("", "contactsList!=null");
			}
			return contactsList;
		}
	/**
	 * 从SharedPreferences中获取保存的用户信息
	 * 
	 * @return 用户类
	 */
	public static UserModel getSystemUser() {
		// When nothing is saved, the empty string goes to Tools.jsonToObject; getUserInfo handles
		// a null result by creating a new user.
		String jsonUser = sp.getString(USER_MODEL, "");
		UserModel systemUser = (UserModel) Tools.jsonToObject(jsonUser, UserModel.class);
		return systemUser;
	}

	/**
	 * Does not replace the cached user field, so once getUserInfo has cached a model it keeps
	 * returning that object, not the one saved here.
	 */
	public static void saveSystemUser(UserModel systemUser) {
		editor.putString(USER_MODEL, Tools.objectToJson(systemUser));
		editor.commit();
	}
	/**
	 * 从SharedPreferences中获取保存的联系人列表
	 * 
	 * @return 联系人列表
	 */
	public static ContactsListModel getSystemContacts() {
		// Contacts use the literal key "contact" rather than one of the constants above.
		String jsonContacts = sp.getString("contact", "");
		ContactsListModel contactPersonList = (ContactsListModel) Tools.jsonToObject(jsonContacts, ContactsListModel.class);
		return contactPersonList;
	}
	
	/**
	 * Like saveSystemUser, this leaves the cached contactsList field as it is.
	 */
	public static void saveSystemContacts(ContactsListModel contactPersonList) {
		editor.putString("contact", Tools.objectToJson(contactPersonList));
		editor.commit();
	}


}
