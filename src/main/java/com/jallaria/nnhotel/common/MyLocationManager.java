/*
 * Reports whether the GPS provider is enabled. The system LocationManager is fetched from the
 * application instance on the first call and kept in a static field for later calls.
 */
package com.jallaria.nnhotel.common;

import android.content.Context;
import android.location.LocationManager;

import com.jallaria.nnhotel.ApplicationData;

/**
 * 可用来检测GPS等
 */
public class MyLocationManager {
    private static LocationManager locationManager;

    /**
     * 检测GPS状态
     */
    public static boolean isGpsOn() {
        if (locationManager == null)
            locationManager = (LocationManager) ApplicationData.getInstance().getSystemService(Context.LOCATION_SERVICE);

        // 判断GPS模块是否开启
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }
}
