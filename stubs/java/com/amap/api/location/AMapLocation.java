// Stand-in for the AMap location SDK: one fix. A platform Location (coordinates, time, provider,
// accuracy, bearing) plus the reverse-geocoded province/city/district/address and an error.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String province;
	private String city;
	private String district;
	private String address;
	private AMapLocationException exception = new AMapLocationException(0, "success");

	AMapLocation(String provider) {
		super(provider);
	}

	void setPlace(String province, String city, String district, String address) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.address = address;
	}

	void setError(int code, String message) {
		exception = new AMapLocationException(code, message);
	}

	public AMapLocationException getAMapException() {
		return exception;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}
}
