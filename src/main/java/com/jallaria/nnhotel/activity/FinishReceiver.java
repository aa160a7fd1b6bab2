/*
 * Receives broadcasts and does nothing with them, since onReceive is empty.
 */
package com.jallaria.nnhotel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
