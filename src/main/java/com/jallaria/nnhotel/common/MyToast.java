/*
 * Shows toasts through one shared static Toast, so a new message replaces the one on screen
 * instead of queuing behind it. The first call creates it with the context it is given, and later
 * calls only update the text and duration of that same instance. cancel() hides it and drops the
 * instance, so the next call builds a new one. Every method except the first showToast falls back
 * to the application context when given a null context.
 */
package com.jallaria.nnhotel.common;

import android.content.Context;
import android.widget.Toast;

import com.jallaria.nnhotel.ApplicationData;

public class MyToast {
	private static Toast mToast = null;
	
	/**
	 * No null-context fallback here; cx matters only when the Toast is first created.
	 */
	public static void showToast(Context cx, CharSequence str, int duration){
        if (mToast == null) {
            mToast = Toast.makeText(cx, str, duration);
        } else {
            mToast.setDuration(duration);
            mToast.setText(str);
        }
        mToast.show();
    }
	
	public static void showLongToast(Context context, Object msg) {
		if (context == null) {
			context = ApplicationData.getInstance().getApplicationContext();
		}
		if (mToast == null) {
			// msg must be a CharSequence or an Integer string resource id; any other type throws
			// ClassCastException.
			mToast = Toast.makeText(context, msg instanceof CharSequence ? (CharSequence) msg : context.getString((Integer) msg), Toast.LENGTH_LONG);
		} else {
			if (msg instanceof CharSequence)
				mToast.setText((CharSequence) msg);
			else
				mToast.setText((Integer) msg);
			mToast.setDuration(Toast.LENGTH_LONG);
		}

		mToast.show();
	}
	
	public static void showToast(Context cx, String text){
		if (cx == null) {
			cx = ApplicationData.getInstance().getApplicationContext();
        }
        if (mToast == null) {
            mToast = Toast.makeText(cx, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(text);
        }
        mToast.show();
    }
	
	/**
	 * Behaves the same as showToast(Context, String).
	 */
	public static void debbugToast(Context cx, String text){
		if (cx == null) {
			cx = ApplicationData.getInstance().getApplicationContext();
        }
        if (mToast == null) {
            mToast = Toast.makeText(cx, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(text);
        }
        mToast.show();
    }
	
	public static void showToast(Context cx, int strResId){
		if (cx == null) {
			cx = ApplicationData.getInstance().getApplicationContext();
        }
        if (mToast == null) {
            mToast = Toast.makeText(cx, strResId, Toast.LENGTH_SHORT);
        } else {
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(strResId);
        }
        mToast.show();
    }
	
	/**
	 * Dropping the instance makes the next show call create a new Toast with whatever context it
	 * receives.
	 */
	public static void cancel(){
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}
}
