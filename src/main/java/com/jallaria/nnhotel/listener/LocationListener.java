package com.jallaria.nnhotel.listener;

/**
 * Callers get either onSuccess with the located values or onFailure.
 */
public interface LocationListener {
	public void onSuccess(String country , String city , double longitude , double latitude , float accuracy , float altitude, String locateTime);
	public void onFailure();
}
