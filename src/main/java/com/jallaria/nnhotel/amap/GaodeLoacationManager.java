/*
 * Wraps the AMap LocationManagerProxy to request location fixes and hand them to a
 * LocationListener. The constructors set up two uses. The activity form is driven by start and
 * stop, which show the activity's loading dialog that the callback later hides, and can also feed
 * a map's OnLocationChangedListener. The context form is driven by startLocatingService and
 * stopLocatingService, which use a separate proxy with GPS off. Both uses share one
 * MyGaodeLocationListener. Each start method first stops its own proxy, so repeated starts do not
 * leave an earlier listener registered.
 */
package com.jallaria.nnhotel.amap;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.listener.LocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 高德定位管理类
 */
public class GaodeLoacationManager {
    /**
     * Log tag for the stop messages.
     */
    private String tag = "高德定位管理器";
    Context contextService;
    private LocationListener locationListener;
    MyGaodeLocationListener gaodeLocationListener;
    LocationManagerProxy locationManagerProxy;
    LocationManagerProxy locationManagerProxyForServiceUse;
    private BaseActivity mActivity;
    boolean useGPS;
    LocationSource.OnLocationChangedListener onLocationChangedListener;

    /**
     * Leaves mActivity null, and start() calls mActivity.showLoadingDialog, so with this form use
     * startLocatingService and stopLocatingService.
     */
    public GaodeLoacationManager(LocationListener locationListener, Context context) {
        this.locationListener = locationListener;
        contextService = context;
        gaodeLocationListener = new MyGaodeLocationListener();
        locationManagerProxy = LocationManagerProxy.getInstance(context);
    }

    /**
     * Leaves contextService null; this form pairs with start() and stop(), and useGPS is applied
     * on each start().
     */
    public GaodeLoacationManager(LocationListener locationListener, BaseActivity mContext, boolean useGPS, LocationSource.OnLocationChangedListener onLocationChangedListener) {
        this.locationListener = locationListener;
        this.mActivity = mContext;
        this.useGPS = useGPS;
        gaodeLocationListener = new MyGaodeLocationListener();
        locationManagerProxy = LocationManagerProxy.getInstance(mContext);
        this.onLocationChangedListener = onLocationChangedListener;
    }

    /**
     * Only the AMapLocation callback does any work; the plain Location and provider callbacks are
     * left empty.
     */
    class MyGaodeLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A fix counts only when it is non-null and its AMap error code is 0; a null location
            // or any other code goes to onFailure.
            if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
                // 定位成功，拼接定位信息用于日志输出
                StringBuffer sb = new StringBuffer(256);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                Date d1 = new Date(amapLocation.getTime());
                sb.append("=time : ").append(df.format(d1));

                sb.append("\n=error code : ").append(amapLocation.getAMapException().getErrorCode());// 获取错误码

                double latitude = amapLocation.getLatitude();
                sb.append("\n=latitude : ").append(latitude);// 获取纬度

                double longtitude = amapLocation.getLongitude();
                sb.append("\n=lontitude : ").append(longtitude);// 获取经度

                float radius = amapLocation.getAccuracy();
                sb.append("\n=radius : ").append(radius);// 精度

                float direction = amapLocation.getBearing();// 角度
                sb.append("\n=角度 : ").append(direction);

                String locMethod = amapLocation.getProvider();
                sb.append("\n=定位方式：").append(locMethod);

                sb.append("\n=省：").append(amapLocation.getProvince() == null ? "null": amapLocation.getProvince());// 省

                String cityName = amapLocation.getCity();
                sb.append("\n=市：").append(cityName);

                sb.append("\n=区/县：").append(amapLocation.getDistrict());

                String address = amapLocation.getAddress();
                sb.append("\n=详细地址 : ").append(address);// 地址信息

                Log.i("", "============高德地理回调信息=============\n" + sb.toString());
                // Closes the dialog opened by start(); mActivity is null in the context form, so
                // this step is skipped there.
                if (mActivity != null)
                    mActivity.hideLoadingDialog();
                // The map listener is told first, so the map's own location display updates before
                // onSuccess runs.
                if (onLocationChangedListener != null) {
                    Log.i("", "= onLocationChangedListenerr!=null");
                    onLocationChangedListener.onLocationChanged(amapLocation);
                } else{
                    Log.i("", "= onLocationChangedListenerr==null");
                }

                // The listener is called without a null check, so a LocationListener must be set
                // before any fix arrives; accuracy is passed as radius and bearing as direction.
                locationListener.onSuccess(cityName, address, latitude, longtitude, radius, direction, locMethod);

            } else {
                if (mActivity != null)
                    mActivity.hideLoadingDialog();
                locationListener.onFailure();
            }
        }

    }

    /**
     * Removing the listener, destroying the proxy and nulling the field make a second call a no-op
     * and make start() fetch a new proxy.
     */
    public void stop() {
        if (locationManagerProxy != null) {
            locationManagerProxy.removeUpdates(gaodeLocationListener);
            locationManagerProxy.destroy();
            locationManagerProxy = null;
            Log.i(tag, "=停止定位");
        }
    }

    /**
     * Interval in seconds, for example 5 becomes 5000 ms; minDistance goes through unchanged.
     */
    public void start(int second, float minDistance) {
        stop();

        // A new proxy is fetched because stop() destroyed the previous one.
        locationManagerProxy = LocationManagerProxy.getInstance(mActivity);

        locationManagerProxy.setGpsEnable(useGPS);
        // 时间间隔以秒传入，-1 原样传给定位接口，其余换算为毫秒
        if (second == -1) {
            locationManagerProxy.requestLocationData("lbs", -1, minDistance, gaodeLocationListener);
        } else {
            locationManagerProxy.requestLocationData("lbs", second * 1000, minDistance, gaodeLocationListener);
        }

        // The dialog stays up until the callback hides it, on success or failure.
        mActivity.showLoadingDialog("正在获取您的位置……", true);
    }

    /**
     * Uses its own proxy field, so it does not disturb the proxy used by start() and stop();
     * updates use the network only, with interval -1 and distance 0.
     */
    public void startLocatingService() {
        stopLocatingService();

        locationManagerProxyForServiceUse = LocationManagerProxy.getInstance(contextService);
        locationManagerProxyForServiceUse.setGpsEnable(false);
        locationManagerProxyForServiceUse.requestLocationData("lbs", -1, 0, gaodeLocationListener);

    }

    public void stopLocatingService() {
        if (locationManagerProxyForServiceUse != null) {
            locationManagerProxyForServiceUse.removeUpdates(gaodeLocationListener);
            locationManagerProxyForServiceUse.destroy();
            locationManagerProxyForServiceUse = null;
            Log.i(tag, "=停止定位");
        }
    }


    public LocationListener getLocationListener() {
        return locationListener;
    }

    /**
     * Swaps which listener the next callback reaches; the callback calls it directly, so pass a
     * non-null one.
     */
    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public LocationSource.OnLocationChangedListener getOnLocationChangedListener() {
        return onLocationChangedListener;
    }

    /**
     * May be null; the callback checks before forwarding to it.
     */
    public void setOnLocationChangedListener(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
    }
}
