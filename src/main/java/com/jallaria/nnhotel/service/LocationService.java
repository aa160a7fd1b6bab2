/*
 * Runs one location fix, broadcasts the resulting city name and city ID on
 * INTENT_ACTION_LOCATION_SERVICE, then stops itself. The listener and GaodeLoacationManager are
 * built in onCreate, and each start asks the manager to locate. onDestroy stops locating, so
 * stopSelf from either callback also ends the location request.
 */
package com.jallaria.nnhotel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.amap.GaodeLoacationManager;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.listener.LocationListener;
import com.jallaria.nnhotel.utils.CommonUtils;

public class LocationService extends Service {
	ApplicationData app;
	GaodeLoacationManager locationManager;
	LocationListener locationListener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i("", "定位后台服务======onCreate==========");
		super.onCreate();
		app = ApplicationData.getInstance();
		locationListener = new LocationListener() {
			@Override
			public void onSuccess(String city, String address, double latitude,
					double longtitude, float Radius, float Direction,
					String locMethod) {
				Log.i("", "定位后台服务======onSuccess==========");

				Intent intent = new Intent(
						Constants.INTENT_ACTION_LOCATION_SERVICE);
				// Every 市 character is removed first, so both the broadcast name and the ID from
				// CommonUtils.getCityIDByCiytname use the bare city name.
				String cityname = city.replace("市", "");
				intent.putExtra(Constants.EXTRA_CITY_NAME, cityname);
				intent.putExtra(Constants.EXTRA_CITY_CODE,
						CommonUtils.getCityIDByCiytname(cityname));
				sendBroadcast(intent);
				stopSelf();
			}

			@Override
			public void onFailure() {
				Log.i("", "定位后台服务======onFailure==========");
				Intent intent = new Intent(
						Constants.INTENT_ACTION_LOCATION_SERVICE);
				// On failure both extras carry fixed failure texts instead of a name and ID, so
				// receivers tell the cases apart only by these values.
				intent.putExtra(Constants.EXTRA_CITY_NAME, "定位城市失败");
				intent.putExtra(Constants.EXTRA_CITY_CODE, "定位城市编码失败");
				sendBroadcast(intent);
				stopSelf();
			}
		};
		locationManager = new GaodeLoacationManager(locationListener, this);
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("", "定位后台服务======onStartCommand==========");
		if (locationManager != null) {
			locationManager.startLocatingService();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.i("", "定位后台服务======onDestroy==========");
		locationManager.stopLocatingService();
		super.onDestroy();
	}

}
