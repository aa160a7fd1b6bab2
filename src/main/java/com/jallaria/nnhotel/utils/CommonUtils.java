/*
 * Static helpers shared by screens: date formatting, string and network checks, screen width,
 * activity and fragment navigation, view snapshots, phone dialing and number lookup, package info,
 * and a city lookup over the application's city list. The static fields hold state read across
 * screens. exitApp clears cached application data and finishes homeBaseActivity only while that
 * field is set, and it kills the process in either case.
 */
package com.jallaria.nnhotel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.model.City2Model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CommonUtils {

	/**
	 * Assigned outside this class; exitApp finishes this activity and then sets the field back to
	 * null.
	 */
	public static Activity homeBaseActivity;

	public static String showLoginMsgDialog = null;//显示登录对话框时用的判断

	public static float scale = 0.40f;
	public static float scale_min = 0.30f;
	
	public static boolean isUnderLoading = true;//是否处于加载状态
	
	public static boolean backToHome = false;//是否返回首页
	
	
	/**
	 * Gives a four-digit year, two-digit month and two-digit day joined by hyphens, in the
	 * device's default time zone; a new formatter per call keeps the non-thread-safe
	 * SimpleDateFormat from being shared.
	 */
	public static String getTodayDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
	

	private static String tag = "CommonUtils";
	/**
	 * Logs every entry at info level, one line each, in the HashMap's unspecified iteration order.
	 */
	public static void showParams(HashMap<String, String> param) {
		Set<String> set = param.keySet();
		for (String key : set) {
			String value = param.get(key);
			Log.i(tag, "key=" + key + ",  value=" + value);
		}
	}

	/**
     * 获得屏幕宽度
     * @return
     */
    public static int getScreenWidth(Context context) {
        // The cast means context must be an Activity, or a ClassCastException is thrown; the
        // result is the default display's width in pixels.
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(
            outMetrics);
        return outMetrics.widthPixels;
    }
	
    

	/**
	 * 跳转到指定Activity
	 * @param context
	 * @param destClass 目标Activity
	 */
	public static void goToActivity(Activity context,Class<?> destClass,boolean isFinish, Intent intent){
	    // A caller's intent keeps its extras and flags, and only its target class is overwritten;
	    // null gets a new empty intent.
	    if(intent==null){
	        intent = new Intent();
	    }
		intent.setClass(context, destClass);
		context.startActivity(intent);
		// Finishing after startActivity takes the caller off the back stack, so Back from the new
		// screen does not return to it.
		if(isFinish){
		    context.finish();
		}
	}
	
	/**
	 * 
	 * @param context
	 * @param destClass 目标Activity
	 * @param isFinis
	 * @param requestCode
	 * @param intent
	 */
	public static void goToActivityForResult(Activity context,Class<?> destClass,boolean isFinis, int requestCode, Intent intent){
	    if(intent==null){
            intent = new Intent();
        }
	    intent.setClass(context, destClass);
	    // The result comes back to this activity's onActivityResult with requestCode; intent
	    // handling and the optional finish match goToActivity.
	    context.startActivityForResult(intent, requestCode);
        if(isFinis){
            context.finish();
        }
	}
	

	public static boolean checkString(String content) {
		// Whitespace-only text counts as empty: "   " gives false, while " a " gives true because
		// trim keeps the inner letter.
		if (content == null || "".equals(content) || content.trim().length() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * 根据资源标示获得资源ID
	 * @param content
	 * @return
	 */
	public static int getResourceId(String content) {
        int resourceId = 0;
        // Tries each nested class of R (such as drawable, string or layout) for a static int field
        // with this name; the first class that has it wins, and getClasses has no fixed order, so
        // a name found in two classes may resolve to either.
        Class[] resoucesClasses = R.class.getClasses();
        for (Class<?> resourceClass : resoucesClasses) {
            try {
                // A class without the field throws here and the loop moves on, printing a stack
                // trace for each miss; if no class matches, resourceId stays 0.
                resourceId = resourceClass.getField(content).getInt(null);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            break;
        }
        return resourceId;
    }
	
	/**
     * get Network
     * 
     * @param context
     * @return
     */
    public static int getNetworkState(Context context){
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // A ConnectivityManager type constant such as TYPE_WIFI or TYPE_MOBILE, or -1 when there
        // is no active network.
        int type = networkInfo != null ? networkInfo.getType() : -1;
        Log.i(tag, "可读的网络环境：" + (networkInfo != null ? networkInfo.getTypeName() : null));
        return type;
    }
	
	/**
	 * 完全退出应用
	 */

	public static void exitApp() {

		// With no home activity recorded, only the log line and the process kill below run.
		if (CommonUtils.homeBaseActivity != null) {
			ApplicationData application = ApplicationData.getInstance();
			SharedPreferrdUtils.saveCacheDate(CommonUtils.getTodayDate());
			application.member = null;
			application.oftenContacts.contactPersons.clear();
			// The list is cleared before the field is set to null, so any other holder of the same
			// list also sees it empty; activityImages below is handled the same way.
			if(application.getCityModelList()!=null){
				application.getCityModelList().clear();
				application.cityModelList = null;
			}
			application.htmlCode = null;
			application.activityImages.clear();
			application.activityImages = null;
			
			// The field is set to null only after the activity is finished and the toast
			// cancelled, so a second call skips this block and never calls clear on the now-null
			// activityImages.
			CommonUtils.homeBaseActivity.finish();
			MyToast.cancel();
			CommonUtils.homeBaseActivity = null;
		}
		
		Log.i(tag, "完全退出应用");
		// Killing the process ends every remaining activity and thread, so no code after this call
		// runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	

	 /**
     * 从View得到图片
     * @param v
     * @return
     */
    public static Bitmap getBitmapFromView(View v) {
        // Destroying the old cache first makes getDrawingCache render the current state; the
        // bitmap returned belongs to that cache and is destroyed by the next call on the same
        // view.
        v.destroyDrawingCache();
        // UNSPECIFIED specs let the view take its natural size, and laying it out at the origin
        // gives it those bounds, so even a view that was never laid out has a size to draw.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
            0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache(true);
    }
    
    /**
     * 插入Fragment
     * @param activity
     * @param layoutResID
     * @param fragment
     */
    public static void insertFragment(FragmentActivity activity, int layoutResID, Fragment fragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager()
            .beginTransaction();
        transaction.replace(layoutResID, fragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws after
        // onSaveInstanceState, at the cost that the replacement can be lost when the activity is
        // restored.
        transaction.commitAllowingStateLoss();
    }
    
    
	  /**
     * 根据指定号码拨打电话
     * @param context
     * @param message
     */
    public static void DialTelePhone(Context context,String message){
        if(message!=null){
            // ACTION_CALL places the call at once, which needs the CALL_PHONE permission; a number
            // given as " 12345 " becomes tel:12345.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+message.trim()));
            context.startActivity(intent);
        }
    }
    
    
    /**
     * 模糊搜索
     * 
     * @param sourceList
     * @param content
     * @return
     */
    public static List<String> searchKeyword(List<String> sourceList, String content) {
        // Keeps, in source order, each entry that contains content as a case-sensitive substring;
        // duplicates stay, empty content matches every entry, and null content gives null, not an
        // empty list.
        if (content != null) {
            List<String> newList = new ArrayList<String>();
            Iterator<String> it = sourceList.iterator();
            while (it.hasNext()) {
                String name = it.next();
                if (name.contains(content)) {
                    newList.add(name);
                }
            }
            return newList;
        } else {
            return null;
        }
    }
    
    /**
     * 获取本机手机号
     * @return
     */
    public static String getMyCellPhoneNumber() {
        String cellPhoneNumber = "";
        try {
            TelephonyManager tm = (TelephonyManager) ApplicationData.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
            // Drops the first three characters of the line number; a null number, one shorter than
            // three characters, or any other exception leaves the empty string.
            cellPhoneNumber = tm.getLine1Number().substring(3);
        } catch (Exception e) {

        }
        return cellPhoneNumber;
    }

    public static String getCurrentVersion(Context context) {
        String oldVersionName = null;
        try {
            // Flag 0 asks for no extra package data; a missing package logs a stack trace and
            // gives null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                0);
            oldVersionName = info.versionName;// 版本名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return oldVersionName;
    }

    public static String getAppName() {
        String appName = (String) ApplicationData.getInstance().getPackageManager()
            .getApplicationLabel(ApplicationData.getInstance().getApplicationInfo());
        return appName;
    }
    
    public static String getCityIDByCiytname(String cityname){
    	// Linear scan that returns the id of the first city whose short name equals cityname
    	// exactly, or null when none does; each city's short name must be non-null.
    	for(City2Model city : ApplicationData.getInstance().cityModelList){
    		if(city.getShortName().equals(cityname)){
    			return city.getId();
    		}
    	}
    	return null;
    }
}
