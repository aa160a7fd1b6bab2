/*
 * Collects shared string keys and codes used across the app: Intent extra names, a
 * SharedPreferences key, a download path, app identifiers, broadcast action names and integer
 * purpose codes. Only the three order purpose codes are final, and every other field is a plain
 * static that any code can reassign. PACKAGE_NAME is computed during class initialisation, so the
 * first read of a non-final field calls ApplicationData.getInstance() and relies on that instance
 * being available. The final int codes are compile-time constants inlined at their use sites, so
 * reading them does not start that initialisation.
 */
package com.jallaria.nnhotel.common;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.model.HotelInfoModel;

import java.util.ArrayList;

public class Constants {

    /**
     * Null until some code assigns it.
     */
    public static ArrayList<HotelInfoModel> testHotelList;

    /**
     * App identifiers and keys kept as plain, reassignable static strings.
     */
    public static String WX_APPID = "YOUR_WX_APPID";
    public static String WX_APPSECRET = "YOUR_WX_APPSECRET";
    public static String QQ_APPID = "YOUR_QQ_APPID";
    public static String QQ_APPKEY = "YOUR_QQ_APPKEY";

    /**
     * The platform's broadcast action for an incoming SMS, to be matched by receivers exactly as
     * written.
     */
    public static String ACTION_RECEIVE_SMS = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * A path fragment with a leading slash and no trailing one.
     */
    public static String DOWNLOAD_PATH = "/nnhotel/nnhotelDownload";//下载路径

    //SharedPreferences
    public static String SAVE_SEARCH_KEYWORD_HISTORY = "save_keyword_history";//保存搜索关键字记录


    //Extra_Strings
    public static String EXTRA_USER_NAME = "user_name";
    /**
     * Each EXTRA_ field holds the key string under which a value is put into and read from Intent
     * extras.
     */
    public static String EXTRA_USER_PHONE = "user_phone";
    public static String EXTRA_USER_AUTHCODE = "auth_code";
    public static String EXTRA_USER_PASSWORD = "user_password";

    public static String EXTRA_CITY_NAME = "city_name";
    public static String EXTRA_CITY_CODE = "city_code";

    public static String EXTRA_IS_FROM_ORDER = "is_from_order";

    public static String EXTRA_PURPOSE = "purpose";

    public static String EXTRA_LOCATION_AREA = "location_area";

    public static String EXTRA_FULL_ADDRESS = "full_address";

    public static String EXTRA_INVOICE_TITLE = "invoice_title";
    public static String EXTRA_INVOICE_SWITCH_ON = "invoice_switch_on";
    public static String EXTRA_INVOICE_AMOUNT = "invoice_amount";
    public static String EXTRA_INVOICE_RECEIVER_PHONE = "invoice_receiver_phone";
    public static String EXTRA_INVOICE_TYPE = "invoice_type";
    public static String EXTRA_INVOICE_TELEPHONE = "invoice_telephone";
    public static String EXTRA_INVOICE_ATTN_USERNAME = "invoice_attnUsername";
    public static String EXTRA_INVOICE_ADDRESS = "invoice_address";
    public static String EXTRA_INVOICE_POSTCODE = "invoice_postcode";
    public static String EXTRA_INVOICE_CITY_LIST = "invoice_city_list";
    public static String EXTRA_INVOICE_AREA_LIST = "invoice_area_list";
    public static String EXTRA_INVOICE_CITY = "invoice_city";
    public static String EXTRA_INVOICE_AREA = "invoice_area";
    public static String EXTRA_INVOICE_PROVINCE = "invoice_province";

    public static String EXTRA_GET_ORDER_TYPE = "get_order_type";
    /**
     * Unlike their invoice neighbours, these two keys carry no "invoice_" prefix.
     */
    public static String EXTRA_INVOICE_PROVINCE_POSITION = "province_position";
    public static String EXTRA_INVOICE_CITY_POSITION = "city_position";
    public static String EXTRA_ITEM_STRING = "item_string";
    public static String EXTRA_ITEM_POSITION = "item_pos";
    public static String EXTRA_IS_FORCED_UPDATE = "is_forced_update";
    /**
     * Same key as EXTRA_GET_ORDER_ID, so a value put under either field is found under the other.
     */
    public static String EXTRA_ORDER_ID = "order_id";
    public static String EXTRA_PAY_STATUS = "pay_status";
    public static String EXTRA_IS_NEED_SWITCH_MINE_MAIN = "is_need_switch_mine_main";

    public static String EXTRA_OLD_MOBILE_NUM = "old_mobile_num";
    public static String EXTRA_OLD_MOBILE_VERIFY_CODE = "old_mobile_verify_code";
    public static String EXTRA_NEW_MOBILE_NUM = "new_mobile_num";
    public static String EXTRA_POINTS = "points";
    public static String EXTRA_GET_REST_PRICE = "get_rest_price";

    public static String EXTRA_GET_KEYWORD = "get_keyword";
    public static String EXTRA_GET_CUSTOM_KEYWORD = "custom_keyword";
    public static String EXTRA_GET_CITY_NAME = "get_city_name";
    public static String EXTRA_GET_QUAN_CODE = "get_quan_code";
    public static String EXTRA_GET_COUPON = "get_coupon";
    public static String EXTRA_GET_ORDER = "get_order";
    public static String EXTRA_GET_HOTEL = "get_hotel";
    public static String EXTRA_GET_OFTEN_CONTACT = "get_often_contact";
    public static String EXTRA_GET_UNREAD_MESSAGE_NUM = "unread_message_num";
    /**
     * The key stored is "get_activity_id", whatever the field name suggests.
     */
    public static String EXTRA_GET_CAMPAIGN = "get_activity_id";
    public static String EXTRA_GET_ID = "get_id";
    public static String EXTRA_GET_ID_TYPE = "get_id_type";
    /**
     * Shares "order_id" with EXTRA_ORDER_ID; give it a distinct string only if both may travel in
     * the same Intent.
     */
    public static String EXTRA_GET_ORDER_ID = "order_id";
    public static String EXTRA_GET_ORDER_MESSAGE = "order_message";
    public static String EXTRA_GET_MESSAGE = "message";
    public static String EXTRA_GET_BALANCE = "balance";
    public static String EXTRA_GET_DOWNLOAD_URL = "download_url";
    public static String EXTRA_GET_REMAIN_ROOM_NUM = "remain_room_num";
    public static String EXTRA_GET_PROGRESS_COUNT = "progress_count";

    //酒店入离日期，ID
    public static String EXTRA_DATE_CHECKIN = "date_checkin";
    /**
     * Check-out date key, read together with EXTRA_DATE_CHECKIN and EXTRA_HOTEL_ID.
     */
    public static String EXTRA_DATE_CHECKOUT = "date_checkout";
    public static String EXTRA_HOTEL_ID = "hotel_id";

    public static String EXTRA_HOTEL_NAME = "hotel_name";
    public static String EXTRA_HOTEL_ADDRESS = "hotel_address";
    public static String EXTRA_HOTEL_RATE_LEVEL = "hotel_rate_level";
    public static String EXTRA_HOTEL_PHONE_NUMBER = "hotel_phone_number";
    public static String EXTRA_HOTEL_HAS_WIFI = "hotel_has_wifi";
    public static String EXTRA_HOTEL_HAS_PARKINGLOT = "hotel_parkinglot";
    public static String EXTRA_HOTEL_HAS_AIR_CONDITIONER = "hotel_air_conditioner";
    public static String EXTRA_HOTEL_COMMENT_COUNT = "hotel_comment_count";


    //广播 Action
    public static String PACKAGE_NAME = ApplicationData.getInstance().getPackageName() + ".";

    /**
     * Each action is PACKAGE_NAME plus a suffix; if the package name is com.jallaria.nnhotel, this
     * yields com.jallaria.nnhotel.LOGIN_SUCCESS, so actions differ between packages.
     */
    public static String INTENT_ACTION_LOGIN_SUCCESS = PACKAGE_NAME
            + "LOGIN_SUCCESS";
    public static String INTENT_ACTION_NEED_LOGIN = PACKAGE_NAME
            + "NEED_LOGIN";
    public static String INTENT_ACTION_LOGOUT = PACKAGE_NAME
            + "LOGOUT";
    public static String INTENT_ACTION_SET_BADGE_NUM = PACKAGE_NAME
            + "SET_BADGE_NUM";
    public static String INTENT_ACTION_FINISH_ACTIVITY = PACKAGE_NAME
            + "FINISH_ACTIVITY";
    public static String INTENT_ACTION_LOCATION_SERVICE = PACKAGE_NAME
            + "LOCATION_SERVICE";
    /**
     * The suffix is "UPDATE_PROGRESSBAR" without an underscore inside, and receivers must use this
     * exact string.
     */
    public static String INTENT_ACTION_UPDATE_PROGRESS_BAR = PACKAGE_NAME
            + "UPDATE_PROGRESSBAR";
    public static String INTENT_ACTION_DOWNLOAD_START = PACKAGE_NAME
            + "DOWNLOAD_START";
    public static String INTENT_ACTION_DOWNLOAD_SUCCESS = PACKAGE_NAME
            + "DOWNLOAD_SUCCESS";
    public static String INTENT_ACTION_DOWNLOAD_ERROR = PACKAGE_NAME
            + "DOWNLOAD_ERROR";
    public static String INTENT_ACTION_DOWNLOAD_CANCEL = PACKAGE_NAME
            + "DOWNLOAD_CANCEL";
    public static String INTENT_ACTION_DOWNLOAD_PRESS_BACK = PACKAGE_NAME
            + "DOWNLOAD_PRESS_BACK";
    /**
     * Senders and receivers must both read these fields, since the strings exist only at run time.
     */
    public static String INTENT_ACTION_UPDATE_FOREGROUND_USER_INFO = PACKAGE_NAME
            + "UPDATE_FOREGROUND_USER_INFO";//前端刷新用户信息
    public static String INTENT_ACTION_REFRESH_INTERFACE = PACKAGE_NAME
            + "REFRESH_INTERFACE";//刷新界面
    public static String INTENT_ACTION_REFRESH_USERNAME = PACKAGE_NAME
            + "REFRESH_USERNAME";//刷新用户名
    public static String INTENT_ACTION_REFRESH_MOBILE = PACKAGE_NAME
            + "REFRESH_MOBILE";//刷新手机号
    public static String INTENT_ACTION_REFRESH_POINTS = PACKAGE_NAME
            + "REFRESH_POINTS";//刷新积分


    //订单类别标识
    public static final int PURPOSE_ORDER_RECENT = 10;
    /**
     * These codes can serve as switch case labels because they are final compile-time constants;
     * the map codes below cannot.
     */
    public static final int PURPOSE_ORDER_HISTORY = 11;
    public static final int PURPOSE_ORDER_COMMENTABLE = 12;

    /**
     * Map codes 7 to 9 do not overlap the order codes 10 to 12, so one purpose extra can carry
     * either kind.
     */
    public static int PURPOSE_MAP_LONG_PRESS = 7;//长按地图，返回标识符
    public static int PURPOSE_MAP_SEARCH_ROUTE = 8;//地图搜索，返回标识符
    public static int PURPOSE_MAP_AROUND = 9;//地图周边，返回标识符

    /**
     * Extra key read as a flag for hiding a back button.
     */
    public static String EXTRA_HIDE_BACK_BUTTON = "hide_back_button";
}
