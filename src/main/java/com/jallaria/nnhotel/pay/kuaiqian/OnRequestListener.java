/*
 * Callback that hands back a finished request's results as key and value arrays.
 */
package com.jallaria.nnhotel.pay.kuaiqian;

public interface OnRequestListener {

	void onFinish(String[] keys, String[] values);
}
