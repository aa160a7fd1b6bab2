// Stand-in for the AMap maps SDK: makes BitmapDescriptors.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor fromView(View view) {
		// This stub keeps the View itself; the real factory draws it into a bitmap at once.
		return new BitmapDescriptor(view);
	}
}
