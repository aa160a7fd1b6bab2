/*
 * Downloads the file at the intent's address to FileUtils.updateFile on a worker thread and
 * broadcasts progress, success, error or cancel actions. onStartCommand records the service in
 * ApplicationData.runningServices, registers the back-key receiver once and starts the thread. The
 * thread reports through a Handler that broadcasts the outcome and calls stopSelf. onDestroy sets
 * manualCancel, which the read loop checks on every block, so any stop ends an active download.
 */
package com.jallaria.nnhotel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.LoadingActivity;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadService extends Service {
	public static final String TAG = "DownloadService";
	/**
	 * Latest created instance, returned by getInstance and also the entry kept in runningServices.
	 */
	static DownloadService downloadService;
	RemoteViews contentView;
	Handler handler;
	Notification notification;
	NotificationManager notificationManager;
	PendingIntent pendingIntent;
	Intent updateIntent;
	long totalFileSize;
	String app_name;
	private static final int TIMEOUT = 10 * 1000;
	private static final int DOWNLOAD_SUCCESS = 1;
	private static final int DOWNLOAD_ERROR = 0;
	/**
	 * Set in onDestroy, reset on each start, read by the worker on every block.
	 */
	boolean manualCancel = false;
	private String download_url;
	BackKeyDownReceiver backKeyDownReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static Service getInstance() {
		return downloadService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadService = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!ApplicationData.getInstance().runningServices
				.contains(downloadService)) {
			ApplicationData.getInstance().runningServices.add(downloadService);
		}
		manualCancel = false;
		if (backKeyDownReceiver == null) {
			backKeyDownReceiver = new BackKeyDownReceiver();
			this.registerReceiver(backKeyDownReceiver, new IntentFilter(
					Constants.INTENT_ACTION_DOWNLOAD_PRESS_BACK));
		}
		app_name = CommonUtils.getAppName();
		 download_url = intent
				.getStringExtra(Constants.EXTRA_GET_DOWNLOAD_URL);
		MyToast.debbugToast(getBaseContext(), "下载新版本开始。。" + download_url);
		Log.i(TAG, "appName=" + app_name + "\ndownload_url" + download_url);
		FileUtils.createFile("download_" + app_name);
		createThread();
		// Not restarted after the process is killed: a restart brings no intent, so no address.
		return START_NOT_STICKY;
	}

	/**
	 * Returns the declared Content-Length, -1 when the server sends none, or 0 if any step throws.
	 */
	private int getFileSize() {
		int length = 0;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(download_url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			length = conn.getContentLength();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

	/**
	 * Performs a full GET and returns the entity's declared length, negative when unknown, or 0 on
	 * any exception.
	 */
	private long getNewFileSize() {
		long length = 0;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet();
			URI uri = new URI(download_url);
			httpGet.setURI(uri);
			HttpResponse response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			client.getConnectionManager().shutdown();
			length = entity.getContentLength();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;

	}

	private void createThread() {
		// Built once on the main thread, so handleMessage's broadcasts and stopSelf run there, not
		// on the worker; later starts reuse it.
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Every code, unknown ones too, ends in stopSelf.
					switch (msg.what) {
					case DOWNLOAD_ERROR:
						sendBroadcast(new Intent(
								Constants.INTENT_ACTION_DOWNLOAD_ERROR));
						DownloadService.this.stopSelf();
						break;
					case DOWNLOAD_SUCCESS:
						sendBroadcast(new Intent(
								Constants.INTENT_ACTION_DOWNLOAD_SUCCESS));
						DownloadService.this.stopSelf();
						break;
					default:
						DownloadService.this.stopSelf();
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only a positive byte count posts DOWNLOAD_SUCCESS. A cancelled run returns 0
					// and posts nothing, while exceptions, including a non-200 status, post
					// DOWNLOAD_ERROR.
					if (downLoadFile(download_url, FileUtils.updateFile
							.toString()) > 0) {
						handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DOWNLOAD_ERROR);
				}
			}

		}).start();
	}

	/**
	 * Returns the bytes written, or 0 when manualCancel interrupts; reads 1024 bytes at a time and
	 * sends percentages of the declared content length.
	 */
	public long downLoadFile(String api_url, String fileName) throws Exception {
		int receive_size = 0;
		int single_readsize = 0;
		int down_step = 1024;
		int down_count = 0;
		int progress_step = 5;
		int progressCount = 0;
		final byte[] buffer = new byte[down_step];
		int broadcast_count = 0;
		URL url = new URL(api_url);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		final long totalSize = con.getContentLength();
		if (con.getResponseCode() != 200)
			throw new Exception("fail!");
		InputStream is = con.getInputStream();

		// Append is false, so any existing file is truncated and each run starts from byte 0.
		OutputStream os = new FileOutputStream(fileName, false);
		Intent process_intent = new Intent(
				Constants.INTENT_ACTION_UPDATE_PROGRESS_BAR);
		try {
			while ((single_readsize = is.read(buffer)) != -1) {
				// Checked before writing, so the block just read is dropped; the finally block
				// still disconnects and closes both streams.
				if (manualCancel) {
					this.sendBroadcast(new Intent(
							Constants.INTENT_ACTION_DOWNLOAD_CANCEL));
					return 0;
				}
				os.write(buffer, 0, single_readsize);
				receive_size += single_readsize;
				Log.i(TAG, "循环次数=" + (down_count++));
				Log.i("", "=single_readsize" + single_readsize);
				Log.i("", "=downloadCount" + receive_size);

				// broadcast only every progress_step percent
				if (progressCount == 0 || (receive_size * 100L / totalSize)
						- progressCount >= progress_step) {
					Log.i(TAG, "PB 增加次数 =" + (broadcast_count++));
					// Advances one step per qualifying read, not to the real percentage. With
					// totalSize 1,000,000 the first read sends 5. At 100,000 bytes the percent is
					// 10 and 10 - 5 >= 5, so 10 is sent. A read reaching 32% after that sends only
					// 15.
					progressCount += progress_step;
					Log.i(TAG, "progressCount=" + progressCount);
					process_intent.putExtra(Constants.EXTRA_GET_PROGRESS_COUNT,
							progressCount);
					sendBroadcast(process_intent);
				}
			}
		} finally {
			if (con != null) {
				con.disconnect();
			}
			is.close();
			os.close();
		}
		return receive_size;
	}

	/**
	 * Collects the stream to its end into a byte array, returning null for a null stream; closing
	 * the stream is left to the caller.
	 */
	public static byte[] readData(InputStream inStream) throws IOException {
		if (inStream != null) {
			byte[] buffer = new byte[1024];
			int len = -1;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			return outStream.toByteArray();
		} else {
			return null;
		}
	}

	/**
	 * Posts notification ID 0 showing 0% and a 100-step progress bar. Tapping it opens
	 * LoadingActivity, reusing a top instance through FLAG_ACTIVITY_SINGLE_TOP.
	 */
	private void createNotification() {
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.icc_launcher;
		notification.tickerText = "开始下载";
		contentView = new RemoteViews(getPackageName(),
				R.layout.item_notifiction);
		contentView.setTextViewText(R.id.notificationTitle, "正在下载");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = contentView;
		updateIntent = new Intent(this, LoadingActivity.class);
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(0, notification);
	}

	@Override
	public void onDestroy() {
		MyToast.debbugToast(null, "下载服务  onDestroy ");
		ApplicationData.getInstance().runningServices.remove(downloadService);
		this.unregisterReceiver(backKeyDownReceiver);
		// Makes the worker's next read broadcast the cancel action and return 0, so the thread
		// ends soon after the service.
		manualCancel = true;
		super.onDestroy();
	}

	/**
	 * Turns the back-key broadcast into DOWNLOAD_ERROR, which broadcasts the error and stops the
	 * service; onDestroy then cancels the loop.
	 */
	class BackKeyDownReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.INTENT_ACTION_DOWNLOAD_PRESS_BACK.equals(action)) {
				handler.sendEmptyMessage(DOWNLOAD_ERROR);
			}
		}
	}
}
