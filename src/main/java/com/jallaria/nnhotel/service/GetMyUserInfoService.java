/*
 * Refreshes the logged-in user's data by repeating the login request in the background. It caches
 * the response in FragmentCache.mineCache and broadcasts
 * INTENT_ACTION_UPDATE_FOREGROUND_USER_INFO. ApplicationData.runningServices acts as a busy flag:
 * a start while this instance is listed does nothing, and onDestroy removes it so the next start
 * runs again.
 */
package com.jallaria.nnhotel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.FragmentCache;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.UserLoginResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.DESUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.HashMap;

public class GetMyUserInfoService extends Service {
	ApplicationData app;
	HttpUtils httpUtils;
	HashMap<String, String> httpParams;
	MyHandler myHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = ApplicationData.getInstance();
		httpUtils = HttpUtils.getHttpUtils();
		httpParams = new HashMap<String, String>();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An instance already started and not yet destroyed returns at once, so no second request
		// is sent.
		if (app.runningServices.contains(this)) {
			return START_STICKY_COMPATIBILITY;
		} else {
			app.runningServices.add(this);
		}
		myHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message msg) {
				UserLoginResponseModel responseModel = (UserLoginResponseModel) msg.obj;
				// The cache is set before the broadcast, so receivers reading
				// FragmentCache.mineCache see the new data.
				FragmentCache.mineCache = responseModel;
				Intent intent = new Intent(
						Constants.INTENT_ACTION_UPDATE_FOREGROUND_USER_INFO);
				GetMyUserInfoService.this.sendBroadcast(intent);
				GetMyUserInfoService.this.stopSelf();
			}

			@Override
			public void onReturnFailure(Message msg) {
				GetMyUserInfoService.this.stopSelf();
			}
		};
		// Without a login there is nothing to refresh, so the service stops at once. The password
		// sent is the stored value passed through DESUtils.decode.
		if (app.member.isLoggedOn) {
			httpParams.clear();
			httpParams.put("loginName", app.member.getMobile());
			httpParams.put("passwd",
					DESUtils.decode(SharedPreferrdUtils.getUserPassword()));
			httpParams.put("channel", "android");
			httpParams.put("version", CommonUtils.getCurrentVersion(this)+"");
			httpParams.put("loginType", "2");
			httpUtils.connectHttps(myHandler, URLConstants.URL_USER_LOGIN,
					httpParams, UserLoginResponseModel.class);
		} else {
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		app.runningServices.remove(this);
		super.onDestroy();
	}
}
