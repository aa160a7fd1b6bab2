// Stand-in for the AMap location SDK: the error attached to every AMapLocation. Code 0 means the
// fix is good; any other code means there is no usable fix.
package com.amap.api.location;

public class AMapLocationException extends Exception {

	/** No fix: the "amap.location" setting is unset. */
	public static final int ERROR_NO_FIX = 12;
	/** The "amap.location" setting is not "lat,lng[,province,city,district,address]". */
	public static final int ERROR_BAD_SETTING = 13;

	private final int errorCode;

	AMapLocationException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
