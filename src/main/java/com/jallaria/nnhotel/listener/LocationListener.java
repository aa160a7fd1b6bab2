package com.jallaria.nnhotel.listener;

/**
 * Callers get either onSuccess with the located values or onFailure.
 */
public interface LocationListener {
	public void onSuccess(String city , String address , double latitude , double longitude , float radius , float direction, String locMethod);
	public void onFailure();
}
