// Stand-in for the AMap maps SDK: the app-supplied source of fixes for the map's my-location
// layer. The map activates it when the layer is enabled and deactivates it when disabled.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	/** Given by the map in activate(); the source passes each fix to it. */
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
