/*
 * Runs the app's startup as a chain of network requests before leaving the splash screen. The DNS
 * lookup picks the service host and rebuilds every endpoint in URLConstants. Its callback fetches
 * the city list, whose callback either auto-logs-in with stored credentials or skips ahead;
 * loadingHandler message 1 then requests the system configuration, and message 2 requests the
 * activity list. Each stage sets one of four volatile flags, and a background thread waits for all
 * four before posting message 0, which runs the version check and opens the home screen. A
 * broadcast receiver follows an update download and launches the package installer, whose result
 * decides whether to go home or finish.
 */
package com.jallaria.nnhotel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.FragmentCache;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.http.WHBitmapAccess;
import com.jallaria.nnhotel.model.ActivityModel;
import com.jallaria.nnhotel.model.City2Model;
import com.jallaria.nnhotel.model.DNSModel;
import com.jallaria.nnhotel.model.GetActivityListResponseModel;
import com.jallaria.nnhotel.model.GetDNSListModel;
import com.jallaria.nnhotel.model.GetSysConfigResponseModel;
import com.jallaria.nnhotel.model.HttpGetCityListResponseModel;
import com.jallaria.nnhotel.model.UserLoginResponseModel;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.DESUtils;
import com.jallaria.nnhotel.utils.FileUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.utils.StringUtils;
import com.jallaria.nnhotel.utils.Tools;
import com.jallaria.nnhotel.widget.MyHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 程序启动界面
 */
public class LoadingActivity extends BaseActivity {
	
	/**
	 * Request code given to the installer intent, so onActivityResult can tell the installer's
	 * result apart from others.
	 */
	public static final int REQUEST_INSTALL_NEW_APK = 4;
	
	/**
	 * Completion flags for the four startup stages. They are written from request callbacks and
	 * read by the waiting thread started in onCreate, hence volatile. The city-list handler sets
	 * its flag only in onReturnSuccess; the other stages also set theirs on failure, so a failed
	 * request still lets startup finish.
	 */
	volatile boolean isGetCitylistDone = false;
	volatile boolean isAutoLoginDone = false;
	volatile boolean isGetSysConfigDone = false;
	volatile boolean isGetActivityImagesDone = false;
	
	
	private MyHandler getUserAutoLoginHandler;
	private MyHandler getSysConfigHandler;
	
	//防止同时弹回和下载错误的广播
	public static boolean isDownloading = false;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	ProgressUpdateReceiver progressUpdateReceiver;
	
	/**
	 * Looked up by findView; the show/hide helpers null-check them in case the layout lacks these
	 * ids.
	 */
	ProgressBar progressBar;
	TextView tvHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentViewWithDefaultTitle(R.layout.activity_loading, false, -1);
		//初始化
		findView();
		hideTitleBar();

		// Starts the request chain; each later stage is triggered only from the previous stage's
		// callback.
		GetDNSInfo();
		
		//初始化消息处理
		loadingHandler = new Handler(){
			// Message codes: 0 means all four stages are done, 1 starts the system-config request,
			// 2 starts the activity-list request.
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					//如果强制更新，则弹出对话框，不实行跳转。
				    if(	checkVersionService(true)){
						goToHomeBaseActivity();
					}
				
					break;
				case 1:
					// Sent after the login stage finishes or is skipped, both from getCityList and
					// webAutoLogin.
					getSysConfig();
					break;
				case 2:
					// Sent by getSysConfig just before its own request, so the activity list and
					// config are fetched side by side.
					getCampaignImages();
					break;
				default:
					break;
				}
			};
		};
		//需要在4个网络请求完成之后才能进入
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Polls the four flags continuously; it leaves the loop only when every stage has
				// reported.
				while(!isGetCitylistDone || !isAutoLoginDone
						|| !isGetSysConfigDone || !isGetActivityImagesDone){
					
				}
				
				// Posted with a 100 ms delay; case 0 then runs on the handler's thread rather than
				// this worker thread.
				loadingHandler.sendEmptyMessageDelayed(0, 100);
				
			}
		}).start();
		
		registerReceiver();

	}
	
	private	Handler loadingHandler;

	String pmsMemberId;

	
	/**
	 * Reads versionName of this package; if the lookup throws, it returns a localized fallback
	 * string instead.
	 */
	public String getVersion() {  
	    String version="";  
	    try {  
	    	
	        PackageManager manager = this.getPackageManager();  
	        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);  
	        version = info.versionName;
	    } catch (Exception e) { 
	    	
	        e.printStackTrace();  
	        version=getString(R.string.can_not_find_version_name);//"无法获取版本号"
	    }

	    return version;  
	}
	
	protected MyHandler mHandler_dns;
		/**
		 * Replaces the inherited mHandler with a DNS handler that only overrides onReturnSuccess.
		 * The request carries an empty parameter map.
		 */
		public void GetDNSInfo(){
			mHandler = null;
			mHandler = new MyHandler(this){

				@Override
				public void onReturnSuccess(Message message) {
					super.onReturnSuccess(message);
					GetDNSListModel response = (GetDNSListModel) message.obj;
					
					if(response!=null){
						mDNSList=response.getData();
						
						getVersion();
						
						for(int i=0; i<mDNSList.size();i++){
							if(mDNSList.get(i).getPort()!=null&&!mDNSList.get(i).getPort().equals(""))
							{
								URLConstants.BASE_URL="https://"+mDNSList.get(i).getIp()+":"+mDNSList.get(i).getPort()+"/appservicev1_1.asmx/";
								URLConstants.PORT=mDNSList.get(i).getIp()+":"+mDNSList.get(i).getPort();
							}else{
								URLConstants.BASE_URL="https://"+mDNSList.get(i).getIp()+"/appservicev1_1.asmx/";
								URLConstants.PORT=mDNSList.get(i).getIp();
							}
							
						}
						
					}
					
			
					// Must run after BASE_URL is chosen, because each endpoint string is
					// concatenated once here and not recomputed later. It also runs when the
					// response is null, rebuilding from whatever BASE_URL already holds.
					changeALLURL();
					// The city request uses URL_GET_CITY_LIST, which was just rebuilt above.
					getCityList();
				}
				
			};
			
			Map<String,String> params = new HashMap<String, String>();
			//获取服务器地址信息
			httpUtils.connectHttps_dns(mHandler, URLConstants.URL_DNS,
					params, GetDNSListModel.class);
			
			
			
		}
		
		//保存DNS解析
		ArrayList<DNSModel> mDNSList;
		
		public void changeALLURL()
		{	
			// URL_DNS gets a fixed address that is not built from BASE_URL, so the chosen host
			// does not affect it.
			URLConstants.URL_DNS = "http://203.0.113.10:7978/host.json";
			
			URLConstants.URL_GetCityAreaDetails = URLConstants.BASE_URL+"GetCityAreaDetails";
			URLConstants.URL_SUGGESTION_SUBMIT =URLConstants. BASE_URL+"SuggestTo99";//提交意见
			URLConstants.URL_GET_CITY_LIST = URLConstants.BASE_URL+"GetCityList"; 
			URLConstants.URL_SEND_SMS_CODE = URLConstants.BASE_URL+"SendSMSCode"; 
			URLConstants.URL_CHECK_MOBILE_CODE = URLConstants.BASE_URL+"CheckMobileCode"; 
			URLConstants.URL_USER_REGISTER =URLConstants.BASE_URL+"UserRegister"; 
			
			URLConstants.URL_USER_LOGIN =URLConstants.BASE_URL+"UserLogin"; 
			URLConstants.URL_RESET_PASSWORD = URLConstants.BASE_URL+"ResetPasswd"; 
			URLConstants.URL_MODIFY_PASSWORD = URLConstants.BASE_URL+"ModifyPasswd"; 
			URLConstants.URL_GET_USER_INFO =URLConstants.BASE_URL+"GetUserInfo"; 
			
			URLConstants.URL_GET_SYSTEM_CONFIGS = URLConstants.BASE_URL+"GetSysConfigs"; 
			
			URLConstants.URL_GET_99_INTRODUCTION =URLConstants.BASE_URL+"Get99Introduction";
						
			URLConstants.URL_GET_MY_ORDER_LIST = URLConstants.BASE_URL+"GetOrderList";
			URLConstants.URL_GET_ORDER_DETAIL_INFO =URLConstants.BASE_URL+"GetOrderInfo"; 
			URLConstants.URL_GET_ALREADY_COMMENT_LIST =URLConstants.BASE_URL+"GetUserCommentList"; 
			URLConstants.URL_GET_HOTEL_LIST =URLConstants.BASE_URL+"GetHotelList"; 
			URLConstants.URL_GET_HOTEL_ROOM_INFO = URLConstants.BASE_URL+"GetHotelRoomInfo";//获取酒店房信息
			

			URLConstants.URL_GET_HOTEL_DETAIL_INFO =URLConstants.BASE_URL+"GetHotelDetailInfo"; 
			URLConstants.URL_GET_HOTEL_COMMENT_LIST =URLConstants.BASE_URL+"GetHotelComments"; 
			URLConstants.URL_GET_MY_FAVORITE_LIST =URLConstants.BASE_URL+"GetUserFavoriteHotelList"; 
			URLConstants.URL_SET_FAVOURITE_HOTEL = URLConstants.BASE_URL+"AddFavoriteHotel";
			
			URLConstants.URL_GET_LEVEL_UPDATE_CONFIGS_BYST =URLConstants.BASE_URL+"GetLevelUpdateConfigsBySourceType"; 
			URLConstants.URL_UPDATE_LEVEL_BY_POINT =URLConstants.BASE_URL+"UpgradeLevelByPoint"; 
			URLConstants.URL_UPDATE_LEVEL_BY_VALUE =URLConstants.BASE_URL+"UpgradeLevelByValue";
			URLConstants.URL_UPDATE_LEVEL_BY_CASHBEFOREPAID =URLConstants.BASE_URL+"UpgradeLevelByCashBeforePaid";

			URLConstants.URL_ADD_ORDER = URLConstants.BASE_URL+"AddOrder";
			URLConstants.URL_CANCEL_ORDER = URLConstants.BASE_URL+"CancelOrder";
			URLConstants.URL_DELETE_ORDER = URLConstants.BASE_URL+"DelOrder";
			URLConstants.URL_DELETE_HOTEL = URLConstants.BASE_URL+"DelFavoriteHotel";
			URLConstants.URL_VERIFY_COUPON_CODE =URLConstants.BASE_URL+"GetCouponCodeInfoNew";//查询优惠券信息
			URLConstants.URL_GET_ROOM_PRICE_DETAIL =URLConstants.BASE_URL+"GetHotelRoomPriceDetail";//查询房间价格详情

			URLConstants.URL_PAY_BY_STORE_AMOUNT = URLConstants.BASE_URL+"PayByStoreAcount"; 

			URLConstants.URL_PAY_BY_WX = URLConstants.BASE_URL+"PayByWX"; //微信支付
			URLConstants.URL_GET_PAY_STATUS =URLConstants.BASE_URL+"GetPayStatus"; //获取支付状态
			
			URLConstants.URL_GET_ACTIVITY_LIST =URLConstants.BASE_URL+"GetActivitieList"; //获取活动列表
			URLConstants.URL_GET_ACTIVITY_INFO =URLConstants.BASE_URL+"GetActivityInfo"; //获取活动详细信息
			
			URLConstants.URL_ADD_CONTACTOR = URLConstants.BASE_URL+"AddPassenger";
			URLConstants.URL_DELETE_CONTACTOR = URLConstants.BASE_URL+"DelPassenger"; 
			URLConstants.URL_GET_USER_CONTACTS_LIST =URLConstants.BASE_URL+"GetUserPassengerList";
			
			URLConstants.URL_SEND_COMMENT = URLConstants.BASE_URL+"CommentHotel"; //提交点评
			URLConstants.URL_GET_INTEGRAL_DETAIL = URLConstants.BASE_URL+"GetPointRecordList";
			URLConstants.URL_GET_INTEGRAL_EXCHANGE_RECORD = URLConstants.BASE_URL+"GetPointExchangeList";
			URLConstants.URL_GET_INTEGRAL_PRODUCT_LIST = URLConstants.BASE_URL+"GetPointProductList";
			URLConstants.URL_GET_INTEGRAL_EXCHANGE_PRODUCT = URLConstants.BASE_URL+"PointExchangeProduct";
			
			URLConstants.URL_GET_STORE_RECHARGE_RECORD =URLConstants.BASE_URL+"GetUserStoreAmountRechargeLog";//获取存入记录
			URLConstants.URL_GET_STORE_CONSUME_RECORD =URLConstants.BASE_URL+"GetUserStoreAmountUsedLog";//获取消费记录
			
			URLConstants.URL_GET_COUPON_LIST =URLConstants.BASE_URL+"GetCouponListNew";//获取优惠券列表
			URLConstants.URL_GET_APPLY_COUPON_LIST =URLConstants.BASE_URL+"GetUserAvriableCouponsNew";//获取申领优惠券列表
			
			URLConstants.URL_MODIFY_USER_INFO =URLConstants.BASE_URL+"ModifyUserInfo"; //修改用户信息
			URLConstants.URL_MODIFY_USER_MOBILE_NUM =URLConstants.BASE_URL+"ModifyUserMobile"; //修改用户手机号码
			URLConstants.URL_GENERATE_RECHARGE_ORDER =URLConstants.BASE_URL+"GenRechageOrder"; //生成充值订单
			
			URLConstants.URL_GET_CUSTOMCOUPON_LIST =URLConstants.BASE_URL+"GetCustomCouponList"; //获取自定义优惠券列表
			URLConstants.URL_DELETE_CUSTOMCOUPON =URLConstants.BASE_URL+"DeleteCustomCoupon"; //删除自定义优惠券
			
			// Parameter key names are reassigned along with the URLs; they are not endpoints.
			URLConstants.KEY_PMSMEMBER_ID="pmsMemberId";
			URLConstants.KEY_CONTENT = "content";
		}
		
		
	/**
	 * 处理安装新版本的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only the installer request is handled here; every code still reaches super except the
	    // forced-update cancel, which returns early.
	    if (requestCode == REQUEST_INSTALL_NEW_APK) {
			 if (resultCode == RESULT_OK) {
				 MyToast.debbugToast(baseContext, "我的开始安装………");
			 } else if (resultCode == RESULT_CANCELED) {
				 MyToast.debbugToast(baseContext, "我的取消安装" );
					// updateDialogType comes from the update dialog flow. 1 (normal update) goes
					// to the home screen on cancel, and 2 (forced update) finishes the activity.
					// It is reset to 0 afterward so a later cancel is not treated as part of the
					// same update.
					if (updateDialogType == 1) {
						// 全部直接普通升级弹回主页
						goToHomeBaseActivity();
					} else if (updateDialogType == 2) {
						// 全部强制更新，按返回或者取消安装按钮直接退出
						updateDialogType = 0;
						finish();
						return;
					}
					updateDialogType = 0;

			 } else {
				 // Any other result code only shows a debug toast and stays on this screen.
				 MyToast.debbugToast(baseContext, "resultCode="+ resultCode);
			 }
	     }
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截按键
		if (isDownloading) {
			// While a download runs, any key press broadcasts this action; the key is still passed
			// on to the default handling afterward.
			Intent intent = new Intent(Constants.INTENT_ACTION_DOWNLOAD_PRESS_BACK);
			sendBroadcast(intent);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Turns download broadcasts into progress-dialog updates. isDownloading is static, so it is
	 * shared across instances and also read by onKeyDown.
	 */
	class ProgressUpdateReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String actionString = intent.getAction();
				if (Constants.INTENT_ACTION_DOWNLOAD_START.equals(actionString)) {
					// Set before the dialog opens so key presses during the download are
					// forwarded; forced-update defaults to false when the extra is absent.
					isDownloading=true;
					// 初始化对话框
					showProgressBarDialog(intent.getBooleanExtra(
							Constants.EXTRA_IS_FORCED_UPDATE, false));
				} else if (Constants.INTENT_ACTION_UPDATE_PROGRESS_BAR
						.equals(actionString)) {
					// 重新设置对话框进度条
					setDialogProgress(intent.getIntExtra(
							Constants.EXTRA_GET_PROGRESS_COUNT, 0));
				} else if (Constants.INTENT_ACTION_DOWNLOAD_SUCCESS
						.equals(actionString)) {
					// Cleared before installing, so key presses no longer broadcast the back
					// action.
					isDownloading=false;
					// 下载成功消失对话框
					dismissProgressDialog();
					// 执行安装apk操作
					Uri uri = Uri.fromFile(FileUtils.updateFile);
					// Builds a view intent for the downloaded FileUtils.updateFile with the APK
					// MIME type, started for result so a cancel reaches onActivityResult.
					Intent intentInstall = new Intent(Intent.ACTION_VIEW);
					intentInstall.setDataAndType(uri,
							"application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LoadingActivity.this.startActivityForResult(
							intentInstall, REQUEST_INSTALL_NEW_APK);
				} else if (Constants.INTENT_ACTION_DOWNLOAD_ERROR
						.equals(actionString)) {
					// On error the flag is cleared and only a debug toast is shown; the screen
					// stays where it is.
					isDownloading=false;
					// 下载失败
					MyToast.debbugToast(context, "下载失败啊~");
				} else if (Constants.INTENT_ACTION_DOWNLOAD_CANCEL.equals(actionString)) {
					// 点击了取消或返回，跳到主页面
					goToHomeBaseActivity();

				}
			}
		}
	}
	
	/**
	 * One filter covers all five download actions the receiver distinguishes.
	 */
	private void registerReceiver() {
		progressUpdateReceiver = new ProgressUpdateReceiver();
		IntentFilter filter = new IntentFilter(
				Constants.INTENT_ACTION_UPDATE_PROGRESS_BAR);
		// 下载开始
		filter.addAction(Constants.INTENT_ACTION_DOWNLOAD_START);
		// 下载成功
		filter.addAction(Constants.INTENT_ACTION_DOWNLOAD_SUCCESS);
		// 下载失败
		filter.addAction(Constants.INTENT_ACTION_DOWNLOAD_ERROR);
		// 点击了返回和取消
		filter.addAction(Constants.INTENT_ACTION_DOWNLOAD_CANCEL);
		// 注册广播
		this.registerReceiver(progressUpdateReceiver, filter);
	}

	/**
	 * Binds the update hint and progress bar from activity_loading.
	 */
	private void findView() {
		tvHint = (TextView) findViewById(R.id.tvupdateHint);
		progressBar = (ProgressBar) findViewById(R.id.pb_update);
	}
	/**
	 * Makes the update hint and bar visible, each only if it was found.
	 */
	private void showDownloadingHint() {
		if (tvHint != null)
			tvHint.setVisibility(View.VISIBLE);

		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * INVISIBLE rather than GONE keeps their layout space, so the surrounding views do not shift.
	 */
	private void hideDownloadingHint() {
		if (tvHint != null)
			tvHint.setVisibility(View.INVISIBLE);
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	
	/**
	 * 获取活动图片
	 */
	private void getCampaignImages() {
		// Success caches the whole response in FragmentCache and queues image downloads for
		// recommended activities; both paths mark the stage done.
		MyHandler getCampHandler = new MyHandler(this){

			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				GetActivityListResponseModel response = (GetActivityListResponseModel) message.obj;
				FragmentCache.acitivityCache = response;
				
				ArrayList<ActivityModel> activityModels = response.getActivityList();
				
				// For each recommended activity, its ID and a placeholder bitmap are appended at
				// the same index of two parallel lists. ActivityImageHandler later swaps the
				// placeholder by looking up the ID's index. Example: the second recommended
				// activity, ID 17, sits at index 1 in both lists.
				for (ActivityModel activity : activityModels) {
					if(activity.isRecommend()){
						app.activityRecommend_IDList.add(activity.getId());
						app.activityImagesRecommendList.add(BitmapFactory.decodeResource(getResources(), R.drawable.no_pics));
						
						String url = StringUtils.formatUtf8(activity.getImg());
						// Each download is asynchronous and not awaited; the result arrives in
						// ActivityImageHandler.
						httpUtils.getBitmap(url, new ActivityImageHandler(url, activity.isRecommend(),activity.getId()));
					}
				}
				// Set as soon as the downloads are issued, so startup never waits for images.
				isGetActivityImagesDone = true;
			}

			@Override
			public void onReturnFailure(Message message) {
				super.onReturnFailure(message);
				// A failed list request still completes the stage, so startup continues without
				// activity images.
				isGetActivityImagesDone = true;
			}

		};
		httpUtils.connectHttps(getCampHandler, URLConstants.URL_GET_ACTIVITY_LIST,
				new HashMap<String, String>(), GetActivityListResponseModel.class);
	}
	
	/**
	 * 获取系统配置信息
	 */
	private void getSysConfig() {
		
		// Success stores the config on app and may clear caches by the configured age; failure
		// clears by a fixed one-day age. Both paths mark the stage done.
		getSysConfigHandler = new MyHandler(this){

			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				
				GetSysConfigResponseModel response = (GetSysConfigResponseModel)message.obj;
				app.systemConfig = response;
				
				String todayDate = CommonUtils.getTodayDate();
				// Clears when the day gap between the saved cache date and today exceeds
				// getCacheImageDay, or when clearAllCache was never set. Example: limit 7, cache
				// saved 8 days ago gives 8 > 7, so it clears.
				String cacheDate = SharedPreferrdUtils.getCacheDate();
				//如果缓存保存超过配置的天数，或尚未清除过缓存，清除本地图片缓存数据
				if(Tools.daysBetween(cacheDate, todayDate) > app.systemConfig.getCacheImageDay()
						|| !SharedPreferrdUtils.getBoolean("clearAllCache", false)){
					// Set first, so the never-cleared branch fires only until this preference is
					// stored.
					SharedPreferrdUtils.commitBoolean("clearAllCache", true);
					WHBitmapAccess.clearAllCache(baseContext);
					
					// Besides the bitmap cache, it deletes the files directly inside
					// nnhotel/exceptionlog on external storage.
					String PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/nnhotel/exceptionlog";
										
					File saveDirectory = new File(PATH);
					if (saveDirectory != null && saveDirectory.exists()) {
						File[] files = saveDirectory.listFiles();
						for (File f : files) {
							f.delete();
						}

						// The cache date is refreshed only when that directory exists.
						SharedPreferrdUtils.saveCacheDate(todayDate);
					}
				}
				isGetSysConfigDone = true;
			}

			@Override
			public void onReturnFailure(Message message) {
				super.onReturnFailure(message);
				
				// Failure path uses a fixed threshold of more than one day and ignores the
				// clearAllCache flag. Example: cache saved 2 days ago gives 2 > 1, so it clears.
				String todayDate = CommonUtils.getTodayDate();
				String cacheDate = SharedPreferrdUtils.getCacheDate();
				//如果缓存保存超过1天，清除本地图片缓存数据
				if(Tools.daysBetween(cacheDate, todayDate) > 1){
					WHBitmapAccess.clearAllCache(baseContext);
				
					String PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/nnhotel/exceptionlog";
					
					File saveDirectory = new File(PATH);
					if (saveDirectory != null && saveDirectory.exists()) {
						File[] files = saveDirectory.listFiles();
						for (File f : files) {
							f.delete();
						}
					
						SharedPreferrdUtils.saveCacheDate(todayDate);
					}
				}
				isGetSysConfigDone = true;
			}
			
		};
		// httpParams is a shared field that other stages also fill, so it is cleared before the
		// config parameters go in.
		httpParams.clear();
		//get参数
		httpParams.put("channel", "android");
		// Kept in the currentClientVersion field as well as sent as the version parameter.
		currentClientVersion = CommonUtils.getCurrentVersion(baseContext);
		httpParams.put("version", currentClientVersion);
		
		// Starts the activity-list stage before this request is sent; the two may complete in
		// either order.
		loadingHandler.sendEmptyMessage(2);
		
		httpUtils.connectHttps(getSysConfigHandler, URLConstants.URL_GET_SYSTEM_CONFIGS, httpParams, GetSysConfigResponseModel.class);
        
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Clears the loading flag that CommonUtils exposes to other code.
		CommonUtils.isUnderLoading=false;
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(progressUpdateReceiver);
		// If no home activity was recorded, leaving this screen exits the whole app.
		if(CommonUtils.homeBaseActivity == null)
			CommonUtils.exitApp();
		
		super.onDestroy();
	}
	
	/**
	 * web端自动登陆，获取用户基本信息
	 */
	private void webAutoLogin(){
		
		// Success copies the login response into app.member and preferences; failure only marks
		// the stage done. Both paths continue to the config request via message 1.
		getUserAutoLoginHandler = new MyHandler(this){
			public void onReturnSuccess(android.os.Message message) {

				super.onReturnSuccess(message);
				UserLoginResponseModel response = (UserLoginResponseModel) message.obj;
				FragmentCache.mineCache = response;
				
				// app.member is changed in place, so every holder of that object sees the
				// logged-in state.
				UserModel user = app.member;
				user.isLoggedOn = true;
				pmsMemberId = response.getPMSMemberID();
				user.setPmsMemberId(pmsMemberId);
				SharedPreferrdUtils.savePmsMemberId(pmsMemberId);
				
				//保存用户登陆会员信息至本地
				String cellphone = response.getMobile();
				user.setMobile(cellphone);
				// The phone is kept in plain form on the member and DES-encoded before it is saved
				// to preferences.
				cellphone = DESUtils.encode(cellphone);
				SharedPreferrdUtils.saveUserCellPhone(cellphone);
				
				user.setCouponNum(response.getCouponNum());
				user.setIDCardNum(response.getIDCardNum());
				user.setIntegral(response.getIntegral());
				user.setMail(response.getMail());
				user.setMemberLevel(response.getMemberLevel());
				user.setMemberLevelName(response.getMemberLevelName());
				user.setStoreAmount(response.getStoreAmount());
				user.setUserName(response.getName());
				user.setBindPMS(response.isBindPMS());
				
				//数据统计后台
				SharedPreferrdUtils.savePMSMemberID(response.getPMSMemberID(),app.pushAgent);
				
				// app.loginType is set only on success; a failed auto-login leaves it unchanged.
				app.loginType = "2";
				
				// Flag set before message 1, so this stage counts as complete before the config
				// stage starts.
				isAutoLoginDone = true;

				String loginMsg = response.getLoginMessage();
				// A non-empty login message is kept in CommonUtils.showLoginMsgDialog for later
				// display.
				if(CommonUtils.checkString(loginMsg)){
					CommonUtils.showLoginMsgDialog = loginMsg;
				}
				
				loadingHandler.sendEmptyMessage(1);
				
			};

			public void onReturnFailure(android.os.Message message) {
				super.onReturnFailure(message);
				
				// Failure still completes the login stage and moves on to the config request.
				isAutoLoginDone = true;

				loadingHandler.sendEmptyMessage(1);
			};
		};		
		httpParams.clear();
		// The stored phone and password are DES-decoded from preferences before they are sent.
		String encodedMobileString = SharedPreferrdUtils.getUserCellPhone();
        httpParams.put("loginName", DESUtils.decode(encodedMobileString));
        httpParams.put("passwd", DESUtils.decode(SharedPreferrdUtils.getUserPassword()));
        httpParams.put("channel", "android");
        httpParams.put("version", CommonUtils.getCurrentVersion(baseContext));
		httpParams.put("loginType", "1");

	    httpUtils.connectHttps(getUserAutoLoginHandler, URLConstants.URL_USER_LOGIN, httpParams, UserLoginResponseModel.class);	
	}
	
	/**
	 * 获取城市列表
	 */
	private void getCityList(){
		
		// Replaces the DNS handler held in mHandler with the city-list handler.
		mHandler = null;
		
		mHandler = new MyHandler(this){

			@Override
			public void onReturnSuccess(Message message) {
				
				super.onReturnSuccess(message);
				//判断如果为空，去取缓存citylist
				String cityListJson = (String)message.obj;
				HttpGetCityListResponseModel response = null;
	            if(CommonUtils.checkString(cityListJson)){
	            	response = (HttpGetCityListResponseModel) Tools.jsonToObject(cityListJson, HttpGetCityListResponseModel.class);
	           }
	            ArrayList<City2Model> cities = null;
	            
	            String cacheCitylist = SharedPreferrdUtils.getCitylistJson();
	            
	            // A missing response or a nonzero error code falls back to the cached JSON. An
	            // empty cache gives an empty list, so the first launch still reaches the home
	            // screen.
	            if(response == null || response.getErrorCode() != 0){//本地保存的值
		            //首次启动没有缓存：城市列表为空，照常进入首页，下次启动再取
		            if(cacheCitylist.equals(""))
		            	cities = new ArrayList<City2Model>();
		            else {
		            HttpGetCityListResponseModel responseCtiylist = (HttpGetCityListResponseModel) Tools.jsonToObject(cacheCitylist, HttpGetCityListResponseModel.class);
	            	cities = responseCtiylist.getCityList();
		            }
	            }
	            
				// cities is still null only when the server response was valid.
				if(cities == null){//赋值过了，则不再去取本地
					// useCache 1 reuses the stored JSON. Otherwise it takes the server's list and
					// saves both the raw JSON and its MD5, which the next launch sends as cacheMD.
					if(1 == response.getUseCache()){
						HttpGetCityListResponseModel responseCtiylist = (HttpGetCityListResponseModel) Tools.jsonToObject(cacheCitylist, HttpGetCityListResponseModel.class);
		            	cities = responseCtiylist.getCityList();
					}else{
						String cityListMd5 = Tools.EncoderByMd5(cityListJson);
						cities = response.getCityList(); 
			            
						SharedPreferrdUtils.saveCitylistJson(cityListJson);
						SharedPreferrdUtils.saveCitylistMd5(cityListMd5);
					}
				}
				// Whatever list was chosen, even an empty one, becomes the app-wide city list.
				app.setCityModelList(cities);
				
				isGetCitylistDone = true;

				// A saved phone number triggers auto-login; without one, the login stage is marked
				// done and the config stage starts directly.
				if(CommonUtils.checkString(SharedPreferrdUtils.getUserCellPhone())){
					//如果保存了手机号码话，执行web登陆接口
					webAutoLogin();
				}else{
					isAutoLoginDone =true;
					loadingHandler.sendEmptyMessage(1);
				}
			}

		};
		httpParams.clear();
		// Sends the MD5 of the last saved city JSON, or "" when none is saved, as on a first
		// launch.
		String md5 ="";
		if(CommonUtils.checkString(SharedPreferrdUtils.getCitylistMd5()))
			md5 = SharedPreferrdUtils.getCitylistMd5();
        httpParams.put("cacheMD", md5);
        
	    // The ZK variant is used here; its handler reads message.obj as a String, unlike the other
	    // requests.
	    httpUtils.connectHttpsZK(mHandler, URLConstants.URL_GET_CITY_LIST, httpParams, HttpGetCityListResponseModel.class);
	}

	/**
	 * 下载获取图片的工具类
	 */
	class ActivityImageHandler extends Handler {
		/**
		 * Each handler remembers which image URL and activity it was created for.
		 */
		String url;
		boolean isRecommend;
		int activityID;
		public ActivityImageHandler(String url, boolean isRecommend, int id) {
			this.url = url;
			this.isRecommend = isRecommend;
			this.activityID = id;
		}
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(isRecommend){
				//修改imagelist
				int index = app.activityRecommend_IDList.indexOf(activityID);
				// Bounds check covers an ID missing from the list, where indexOf returns -1.
				if(index>= 0 && index < app.activityImagesRecommendList.size()){
					app.activityImagesRecommendList.set(index, (Bitmap) msg.obj);
				}
				// Broadcast after every recommended image so listeners can refresh the
				// recommendation view.
				sendBroadcast(new Intent("changed_activity_img"));
			}
			Bitmap bitmap = (Bitmap) msg.obj;
			//记录活动图片的高宽比
			if(CommonUtils.scale == 0){
				// Only the first loaded image sets the ratio. Example: height 300, width 600 gives
				// 0.5; later images leave it unchanged.
				CommonUtils.scale = (float)bitmap.getHeight() / (float)bitmap.getWidth();
			}
			// Every downloaded image, recommended or not, is also cached in ApplicationData keyed
			// by its URL.
			ApplicationData.getInstance().activityImages.put(url, (Bitmap) msg.obj);
		}
	}
}
