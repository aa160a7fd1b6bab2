// Stand-in for the AMap location SDK: the callback that receives AMap fixes. It extends the
// platform LocationListener, so plain Location and provider events can be received as well.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
