/*
 * Android service that is never bound and is tracked in the application's running-service
 * collection from onCreate to onDestroy. Each start command builds its handlers once, reusing them
 * on later starts. A MSG_STOP_SERVICE message on the stop handler makes the service stop itself.
 */
package com.jallaria.nnhotel.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.widget.MyHandler;

/**
 * 检查版本
 *
 */
public class CheckVersionService extends Service {
	private static final String TAG = "CheckVersionService";
	HttpUtils httpUtils;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start it, not bind to it.
        return null;
    }
    @Override
    public void onCreate() {
    	super.onCreate();
    	// Registered here and removed in onDestroy, so the collection lists only services still
    	// alive.
    	ApplicationData.getInstance().runningServices.add(this);
    	httpUtils = HttpUtils.getHttpUtils();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	initHandler();
    	checkUpdate();
    	return super.onStartCommand(intent, flags, startId);
    }
    private void checkUpdate() {
	}
    private void initHandler() {
		// Null checks keep repeated start commands from replacing handlers already built.
		if (mHandlerStopService == null) {
			mHandlerStopService = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case MSG_STOP_SERVICE:
						stopSelf();
						break;
					default:
						break;
					}
				}
			};
		}
		if(mHandlerCheckVersion == null){
			mHandlerCheckVersion = new MyHandler(this){
				@Override
				public void onReturnSuccess(Message message) {
				}
			};
		}
	}
	/**
	 * Value of msg.what the stop handler reacts to; any other value is ignored.
	 */
	public static final int MSG_STOP_SERVICE = 0x1022;
	Handler mHandlerStopService;
	MyHandler mHandlerCheckVersion;
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	ApplicationData.getInstance().runningServices.remove(this);
    }
}
