// Stand-in for the AMap location SDK: the location "device". A fix comes from the system property
// "amap.location" = "lat,lng,province,city,district,address" (only lat,lng are required); when it is
// unset or malformed, the fix carries a non-zero error code. Fixes are delivered asynchronously on
// the main looper: once for minTime <= 0, otherwise every minTime ms until removeUpdates/destroy.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	public static final String LOCATION_PROPERTY = "amap.location";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();
	private boolean gpsEnable;

	private LocationManagerProxy() {
	}

	/** Every call gives a separate proxy, so one can be destroyed without stopping another. */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void requestLocationData(final String provider, final long minTime, final float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable report = new Runnable() {
			AMapLocation last;

			@Override
			public void run() {
				AMapLocation fix = readFix(gpsEnable ? "gps" : provider);
				boolean moved = last == null || fix.getAMapException().getErrorCode() != 0
						|| minDistance <= 0 || fix.distanceTo(last) >= minDistance;
				if (minTime > 0) {
					handler.postDelayed(this, minTime);
				} else if (requests.get(listener) == this) {
					requests.remove(listener);
				}
				if (moved) {
					if (fix.getAMapException().getErrorCode() == 0)
						last = fix;
					listener.onLocationChanged(fix);
				}
			}
		};
		requests.put(listener, report);
		handler.post(report);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable report = requests.remove(listener);
		if (report != null)
			handler.removeCallbacks(report);
	}

	public void destroy() {
		for (Runnable report : requests.values())
			handler.removeCallbacks(report);
		requests.clear();
	}

	static AMapLocation readFix(String provider) {
		// The fix gets no accuracy, bearing, speed or altitude, so those keep the platform
		// Location defaults, unlike a real AMap fix, which reports its accuracy.
		AMapLocation fix = new AMapLocation(provider);
		fix.setTime(System.currentTimeMillis());
		String setting = System.getProperty(LOCATION_PROPERTY);
		if (setting == null || setting.trim().length() == 0) {
			fix.setError(AMapLocationException.ERROR_NO_FIX, "no location fix");
			return fix;
		}
		String[] parts = setting.split(",", 6);
		try {
			fix.setLatitude(Double.parseDouble(parts[0].trim()));
			fix.setLongitude(Double.parseDouble(parts[1].trim()));
		} catch (RuntimeException e) {
			fix.setError(AMapLocationException.ERROR_BAD_SETTING, "bad " + LOCATION_PROPERTY + ": " + setting);
			return fix;
		}
		fix.setPlace(part(parts, 2), part(parts, 3), part(parts, 4), part(parts, 5));
		return fix;
	}

	private static String part(String[] parts, int i) {
		return i < parts.length ? parts[i].trim() : "";
	}
}
