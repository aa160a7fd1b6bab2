/*
 * Runs the app's home screen: a three-page pager (activity, room booking, member area) kept in
 * step with a bottom radio-button bar, a sliding side menu that is only enabled on the first page,
 * and a first-run helper overlay. onCreate looks up views, builds the fragments and pager, wires
 * listeners, registers broadcast receivers and starts the location service, and onDestroy
 * unregisters those receivers. The member page needs a logged-in member: tab clicks, page swipes,
 * onResume and a saved "isMine" flag all either show page 2 or open LoginActivity and restore the
 * previously checked tab. LoginSuccessReceiver routes login, badge, location, profile and
 * update-download broadcasts to the fragments or to the progress dialog. onActivityResult passes
 * dates, keywords and city choices back into the booking fragment.
 */
package com.jallaria.nnhotel.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.SlidingMenuActivity;
import com.jallaria.nnhotel.adapter.BookRoomPagerAdapter;
import com.jallaria.nnhotel.adapter.HelperAdapter;
import com.jallaria.nnhotel.amap.GaodeLoacationManager;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.FragmentCache;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.fragment.ActivityFragment;
import com.jallaria.nnhotel.fragment.HomeSubscribeFragment;
import com.jallaria.nnhotel.fragment.MineFragment;
import com.jallaria.nnhotel.model.IdNameModel;
import com.jallaria.nnhotel.service.LocationService;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.FileUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.utils.Tools;
import com.jallaria.nnhotel.view.calendar.CircleFlowIndicatorLoading;
import com.jallaria.nnhotel.view.calendar.MyViewpager;
import com.jallaria.nnhotel.view.calendar.ViewFlow;
import com.umeng.message.IUmengRegisterCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeBaseActivity extends SlidingMenuActivity{
	public static boolean needRefreshCacheUserInfo=true;
	FragmentManager fragmentManager;
	GaodeLoacationManager gaodeLoacationManager;
	ApplicationData app;
	FrameLayout homeContainer;
	LinearLayout shawder;
	Context mContext;
	ActivityFragment fragActivity;
	HomeSubscribeFragment fragHomeSubscribe;
	MineFragment fragMine;
	MyViewpager vpHomeBase;
	RadioGroup rg_BottomBar;
	RadioButton rb_home_subscirbe,rb_activity,rb_mine;
	private CircleFlowIndicatorLoading circleFlowIndicator;
	
	/**
	 * Order sets the pager indices used throughout: 0 is the activity page, 1 is the booking page,
	 * 2 is the member page. The tab and page listeners hard-code these numbers.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	BookRoomPagerAdapter pagerAdapter;
	Intent gotoLoginIntent;
	BroadcastReceiver loginSuccessReceiver;

	protected BroadcastReceiver needLoginReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole setup is wrapped, so an exception is only printed and the activity stays open
		// with whatever state was built before it.
		try {
			setContentView(R.layout.activity_home_base);
			mContext = this;
			app = ApplicationData.getInstance();
			// findView must run first because iniValue sets the adapter on vpHomeBase. addEvent
			// comes after so the listeners see a pager that already has its pages.
			findView();
			iniValue();
			valueToView();
			addEvent();
			hideRightBtn();
			
			registerReceiver();
			// Seeded before any tab click so that a login redirect can call getId on it and return
			// to the booking tab.
			lastCheckedRadioButton = rb_home_subscirbe;
			CommonUtils.homeBaseActivity = this;
			// The receiver for INTENT_ACTION_LOCATION_SERVICE is registered just above, so a city
			// broadcast sent after the service starts is delivered to the booking fragment.
			startLocatingService();
			
			// 判断是否显示新功能向导图
			if (SharedPreferrdUtils.getHelperVersion() < Float
					.parseFloat(CommonUtils.getCurrentVersion(baseContext)))// 如果版本号大于保存的版本号，代表有更新
				showHelper();
			else
				hideHelper();
			// A pending login message is shown once and then set to null so it is not shown again;
			// the login-success receiver applies the same show-and-clear step.
			if (CommonUtils.checkString(CommonUtils.showLoginMsgDialog)) {
				showAlertDialog(null, CommonUtils.showLoginMsgDialog, "确定", null, null, null);
				CommonUtils.showLoginMsgDialog=null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Limits the pager to the booking fragment's view-flow height, or to 144dp while that
		// height still reads 0.
		vpHomeBase.setMaxYdp(fragHomeSubscribe.getViewFlowHeight()!=0?fragHomeSubscribe.getViewFlowHeight():Tools.dpToPx(144));
		// RadioGroup does not fire when the same id is checked twice, so the booking tab is
		// checked first. The tab_my check then reaches the listener, which opens login and
		// re-checks the booking tab stored by click_TabBtn.
		if (lastCheckedRadioButton==rb_mine&&!app.member.isLoggedOn) {
			rg_BottomBar.check(R.id.tab_subscribe);
			rg_BottomBar.check(R.id.tab_my);
		    
		}
		// "isMine" is a one-shot request to open the member page. It is cleared before it is acted
		// on, so it applies to a single resume only.
		boolean isMine=SharedPreferrdUtils.getBoolean("isMine", false);
		if (isMine) {
			SharedPreferrdUtils.commitBoolean("isMine", false);
			if (app.member.isLoggedOn) {
				click_TabBtn(R.id.tab_my, fragMine);
				setTitleText(R.string.title_mine);
				vpHomeBase.setCurrentItem(2);
			}else{
				CommonUtils.goToActivity((Activity) mContext, LoginActivity.class, false,gotoLoginIntent);
				rg_BottomBar.check(lastCheckedRadioButton.getId());
			}
		}
	}

	/**
	 * One receiver handles all the listed actions, and a separate BaseActivity.NeedLoginReceiver
	 * handles INTENT_ACTION_NEED_LOGIN. Both are unregistered in onDestroy.
	 */
	private void registerReceiver() {
		loginSuccessReceiver = new LoginSuccessReceiver();
		IntentFilter filter = new IntentFilter(
				Constants.INTENT_ACTION_LOGIN_SUCCESS);
		filter.addAction(Constants.INTENT_ACTION_LOGOUT);
		filter.addAction(Constants.INTENT_ACTION_SET_BADGE_NUM);
		filter.addAction(Constants.INTENT_ACTION_LOCATION_SERVICE);
		filter.addAction("changed_activity_img");
		filter.addAction(Constants.INTENT_ACTION_UPDATE_FOREGROUND_USER_INFO);
		filter.addAction(Constants.INTENT_ACTION_DOWNLOAD_START);
		filter.addAction(Constants.INTENT_ACTION_UPDATE_PROGRESS_BAR);
		filter.addAction(Constants.INTENT_ACTION_DOWNLOAD_SUCCESS);
		filter.addAction(Constants.INTENT_ACTION_DOWNLOAD_ERROR);
		filter.addAction(Constants.INTENT_ACTION_REFRESH_USERNAME);
		registerReceiver(loginSuccessReceiver, filter);
		needLoginReceiver=new BaseActivity.NeedLoginReceiver();
		IntentFilter filter2 = new IntentFilter(
				Constants.INTENT_ACTION_NEED_LOGIN);
		registerReceiver(needLoginReceiver, filter2);
	}

	private ViewFlow viewFlow;
	HelperAdapter adapter;
	/**
	 * 显示新功能向导页
	 */
	private void showHelper() {
		shawder = (LinearLayout) findViewById(R.id.shawder_helper);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow_helper);
		circleFlowIndicator = (CircleFlowIndicatorLoading) findViewById(R.id.viewflowindic_base);
		adapter = new HelperAdapter(this);
		viewFlow.setAdapter(adapter);
		// The side buffer is set to the adapter's page count.
		viewFlow.setmSideBuffer(adapter.getCount());
		viewFlow.setSelection(0);
		viewFlow.setFlowIndicator(circleFlowIndicator);
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				// Only the last three positions react. With 5 pages, position 2 turns the
				// indicator grey with a light stroke, position 3 turns it white, and position 4
				// hides the overlay and saves the current version. Because of that save, the
				// version check in onCreate will not show the helper again for this version.
				if (position == adapter.getCount() - 3) {
					circleFlowIndicator.setFillColor(Color.GRAY);
					circleFlowIndicator.setStrokeColor(Color
							.parseColor("#cccccc"));
				}
				if (position == adapter.getCount() - 2) {
					circleFlowIndicator.setFillColor(Color.WHITE);
					circleFlowIndicator.setStrokeColor(Color.WHITE);

				}
				if (position == adapter.getCount() - 1) {
					hideHelper();
					SharedPreferrdUtils.saveHelperVersion(Float
							.parseFloat(CommonUtils.getCurrentVersion(baseContext)));//保存
				}
			}
		});
		shawder.setVisibility(View.VISIBLE);
	}

	/**
	 * shawder is only assigned in showHelper. When the helper was never shown this does nothing
	 * and the layout's own visibility stays as it is.
	 */
	private void hideHelper() {
		if (shawder != null)
			shawder.setVisibility(View.GONE);
	}

	private void iniValue() {
		fragActivity = new ActivityFragment();
		fragHomeSubscribe = new HomeSubscribeFragment();
		fragMine = new MineFragment();

		fragments.add(fragActivity);
		fragments.add(fragHomeSubscribe);
		fragments.add(fragMine);
		pagerAdapter = new BookRoomPagerAdapter(getSupportFragmentManager(),
				fragments);
		vpHomeBase.setAdapter(pagerAdapter);
		// Opens on the booking page, which matches lastCheckedRadioButton being set to the booking
		// tab in onCreate.
		vpHomeBase.setCurrentItem(1);

		gotoLoginIntent=new Intent();
		// The login-success receiver switches to the member tab only when the broadcast it
		// receives has this extra set to true.
		gotoLoginIntent.putExtra(Constants.EXTRA_IS_NEED_SWITCH_MINE_MAIN, true);
		 setSlidingEnabled(false); // 取消左右滑
		 
		 
		 	//umeng push初始化
			app.pushAgent.onAppStart();
			// Whether push is enabled or disabled follows the saved user preference on every
			// start.
			if (SharedPreferrdUtils.getMessagePush()) {
				app.pushAgent.enable();
			} else {
				app.pushAgent.disable();
			}
		 
		 // Alias and tag registration only happens when a PMS member id is saved. The background
		 // thread resets the tags, adds "T" plus the id as a tag, and calls addAlias once more if
		 // the first call returns false.
		 final String pmsMember= SharedPreferrdUtils.getPMSMemberID();
		 try {
			 if (CommonUtils.checkString(pmsMember)) {
				app.pushAgent.addAlias(pmsMember, ApplicationData.customCouponMessageAlias);
			 }
			} catch (Exception e) {
				e.printStackTrace();
			}
		 new Thread(){
			   public void run() {
				   if (CommonUtils.checkString(pmsMember)) {
					   try {
						   app.pushAgent.getTagManager().reset();
						   app.pushAgent.getTagManager().add("T"+pmsMember);
						   if (!app.pushAgent.addAlias(pmsMember,ApplicationData.customCouponMessageAlias)) {
							   app.pushAgent.addAlias(pmsMember,ApplicationData.customCouponMessageAlias);
						   }
					   } catch (Exception e) {
						   e.printStackTrace();
					   }
				   }
			   	}
		 	}.start();
	}

	/**
	 * Unregisters the two receivers that registerReceiver set up in onCreate.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(loginSuccessReceiver);
		unregisterReceiver(needLoginReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; results with any other code are ignored.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case HomeSubscribeFragment.REQUEST_GET_CHECK_IN_DATE:
				if (fragHomeSubscribe != null)
					fragHomeSubscribe.setCheckDateIn(data.getStringExtra(Constants.EXTRA_DATE_CHECKIN));//入住日期
				break;
			case HomeSubscribeFragment.REQUEST_GET_CHECK_OUT_DATE:
				if (fragHomeSubscribe != null)
					fragHomeSubscribe.setCheckDateOut(data.getStringExtra(Constants.EXTRA_DATE_CHECKOUT));//退房日期
				break;
			case HomeSubscribeFragment.REQUEST_GET_KEYWORD:
				if(fragHomeSubscribe != null&&data!=null){
					// If the custom-keyword extra is present, the keyword under EXTRA_GET_KEYWORD
					// is read as a plain string. Otherwise it is read as a serialized IdNameModel.
					if (data.hasExtra(Constants.EXTRA_GET_CUSTOM_KEYWORD)) {
						fragHomeSubscribe.setKeyword(data.getStringExtra(Constants.EXTRA_GET_KEYWORD));
					}else {
						fragHomeSubscribe.setKeyword((IdNameModel) data.getSerializableExtra(Constants.EXTRA_GET_KEYWORD));//关键字
					}
				}
				break;
			case HomeSubscribeFragment.REQUEST_GET_CITY_NAME:
				if(fragHomeSubscribe != null){
					// A null result selects the member's saved city with coordinates 0 and 0. Any
					// returned data selects nearby hotels using the member's current latitude and
					// longitude.
					if(data==null){
						fragHomeSubscribe.setChooseCity(app.member.cityName, 0, 0);
					}else{
						fragHomeSubscribe.setChooseCity("我附近的酒店", app.member.getUserLat(), app.member.getUserLong());
					}
				}
				break;
			default:
				break;
			}
	}

	private void valueToView() {
		setTitleText(R.string.app_name);
		setLeftBtnFunction(-1, btnListener);// 左侧按钮点击
		// The right button shares btnListener, whose switch only acts on button_left_menu.
		setRightButton(R.drawable.icc_nightroom, btnListener);//夜房分配表
		 
	}

	private void addEvent() {
		rg_BottomBar.setOnCheckedChangeListener(onCheckedChangeListener);
		vpHomeBase.setOnPageChangeListener(onPageChangeListener);

	}

	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.button_left_menu:
				toggle();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The tab that was last shown. A blocked member-tab selection is undone by checking this tab's
	 * id again.
	 */
	View lastCheckedRadioButton;
	/**
	 * When the member tab is chosen while logged out, this opens LoginActivity and re-checks the
	 * previous tab. That re-check enters this listener again for that tab and moves the pager back
	 * to its page.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {


			switch (checkedId) {
			case R.id.tab_subscribe:
				click_TabBtn(checkedId, fragHomeSubscribe);
				setTitleText(R.string.app_name);
				vpHomeBase.setCurrentItem(1);
				break;
			case R.id.tab_activity:
				click_TabBtn(checkedId, fragActivity);
				vpHomeBase.setCurrentItem(0);
				setTitleText(R.string.activity);
				break;
			case R.id.tab_my:
				if (app.member.isLoggedOn) {
					click_TabBtn(checkedId, fragMine);
					setTitleText(R.string.title_mine);
					vpHomeBase.setCurrentItem(2);
				}else{
					CommonUtils.goToActivity((Activity) mContext, LoginActivity.class, false,gotoLoginIntent);
					rg_BottomBar.check(lastCheckedRadioButton.getId());
				}

				break;

			default:
				break;
			}
		}
	};
	// 根据当前页同步底部按钮、侧滑菜单与翻页状态
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			if (index == 0) {
				setSlidingEnabled(true);
				setOnMenuOpenListener(false);
				rb_activity.setChecked(true);
				rb_home_subscirbe.setChecked(false);
				rb_mine.setChecked(false);
				vpHomeBase.setSlideDisable(false);
			} else if (index == 1) {
				setSlidingEnabled(false);
				setOnMenuOpenListener(true);
				rb_activity.setChecked(false);
				rb_home_subscirbe.setChecked(true);
				rb_mine.setChecked(false);
				vpHomeBase.setSlideDisable(true);
			} else if (index == 2) {
				if (app.member.isLoggedOn) {
					setSlidingEnabled(false);
					setOnMenuOpenListener(true);
					rb_activity.setChecked(false);
					rb_home_subscirbe.setChecked(false);
					rb_mine.setChecked(true);
					vpHomeBase.setSlideDisable(false);
					fragMine.startBackgroundUserInfoService();
				}else{
					CommonUtils.goToActivity((Activity) mContext, LoginActivity.class, false,gotoLoginIntent);
					rg_BottomBar.check(lastCheckedRadioButton.getId());
					vpHomeBase.setCurrentItem(1);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	// 记录最后选中的底部按钮
	public void click_TabBtn(int checkedId, Fragment fragment) {
		// Only stores the view for checkedId as lastCheckedRadioButton; the fragment argument is
		// not read here.
		View v=findViewById(checkedId);
		lastCheckedRadioButton=v;
	}

	public void switchFragment(Fragment fragment) {
	}

	private void findView() {
		homeContainer = (FrameLayout) findViewById(R.id.homeContainer);
		vpHomeBase = (MyViewpager) findViewById(R.id.vp_home);
		rg_BottomBar = (RadioGroup) findViewById(R.id.home_tab_bar);
		rb_home_subscirbe = (RadioButton) findViewById(R.id.tab_subscribe);
		rb_activity=(RadioButton) findViewById(R.id.tab_activity);
		rb_mine=(RadioButton) findViewById(R.id.tab_my);
	}
	
	
	
	

	public HomeSubscribeFragment getFragHomeSubscribe() {
		return fragHomeSubscribe;
	}

	public void setFragHomeSubscribe(HomeSubscribeFragment fragHomeSubscribe) {
		this.fragHomeSubscribe = fragHomeSubscribe;
	}
	
	//开启定位服务
	public void startLocatingService() {
		Intent i=new Intent(this, LocationService.class);
		startService(i);
	}

	/**
	 * Dispatches on the intent action string; each registered action has its own branch.
	 */
	class LoginSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.INTENT_ACTION_LOGIN_SUCCESS.equals(action)) {
				if (rg_BottomBar!=null&&intent.getBooleanExtra(Constants.EXTRA_IS_NEED_SWITCH_MINE_MAIN, false)) {
					rg_BottomBar.check(R.id.tab_my);
					if (fragMine!=null) {
						fragMine.valueToView();
					}
				}
				if (CommonUtils.checkString(CommonUtils.showLoginMsgDialog)) {
					showAlertDialog(null, CommonUtils.showLoginMsgDialog, "确定", null, null, null);
					CommonUtils.showLoginMsgDialog=null;
				}
			} else if (Constants.INTENT_ACTION_LOGOUT.equals(action)) {

			} else if (Constants.INTENT_ACTION_SET_BADGE_NUM.equals(action)) {
				// If the unread-count extra is missing, the count defaults to -1 and goes to
				// setBadgeNumber; only a count of exactly 0 hides the badge.
				int num=intent.getIntExtra(Constants.EXTRA_GET_UNREAD_MESSAGE_NUM, -1);
				if (num==0) {
					fragMine.hideBadgeView();
				}else{
					fragMine.setBadgeNumber(num);
				}
				
			} else if (Constants.INTENT_ACTION_LOCATION_SERVICE.equals(action)) {
				if (intent!=null) {
					fragHomeSubscribe.setCity(intent.getStringExtra(Constants.EXTRA_CITY_NAME), intent.getStringExtra(Constants.EXTRA_CITY_CODE));
				}
			}else if ("changed_activity_img".equals(action)) {
				
			}else if (Constants.INTENT_ACTION_UPDATE_FOREGROUND_USER_INFO.equals(action)) {
				// The member view is refreshed from FragmentCache.mineCache only when that cache
				// has been filled.
				if (fragMine != null&&FragmentCache.mineCache!=null)
					fragMine.valueToView(FragmentCache.mineCache);
			}else if (Constants.INTENT_ACTION_DOWNLOAD_START.equals(action)) {
				// The download broadcasts drive one dialog: start shows it, progress sets its
				// value (0 if the extra is missing), and error or success dismisses it.
				showProgressBarDialog(false);
			}else if (Constants.INTENT_ACTION_UPDATE_PROGRESS_BAR.equals(action)) {
				setDialogProgress(intent.getIntExtra(Constants.EXTRA_GET_PROGRESS_COUNT, 0));
			}else if (Constants.INTENT_ACTION_DOWNLOAD_SUCCESS.equals(action)) {
				dismissProgressDialog();
				// On success, FileUtils.updateFile is opened with the package-archive MIME type,
				// using REQUEST_INSTALL_NEW_APK as the request code.
				Uri uri = Uri.fromFile(FileUtils.updateFile);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(installIntent, LoadingActivity.REQUEST_INSTALL_NEW_APK);
			}else if (Constants.INTENT_ACTION_DOWNLOAD_ERROR.equals(action)) {
				dismissProgressDialog();
			}else if(Constants.INTENT_ACTION_REFRESH_USERNAME.equals(action)){
				fragMine.refreshUserName();
			}
		}

	}
	
	/**
	 * Lets other code switch tabs through the normal check listener. The null guard covers calls
	 * made before findView has run.
	 */
	public void checkBottomBar(int id){
		if (rg_BottomBar!=null) {
			rg_BottomBar.check(id);
		}
	}
	@Override
	public HttpUtils getHttpUtils() {
		return httpUtils;
	}
	
	@Override
	public HashMap<String, String> getHttpParams() {
		// Returns the base class's httpParams cast to HashMap, so it relies on that field holding
		// a HashMap.
		return (HashMap<String, String>) httpParams;
	}
	
	/**
	 * Created along with the activity on the main thread, so runnables posted to it run there.
	 */
	public Handler handler = new Handler();
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(final String registrationId) {
			// Posts through handler so the toast is shown on the main thread whichever thread
			// calls onRegistered.
			handler.post(new Runnable() {

				@Override
				public void run() {
					MyToast.showToast(baseContext, "registrationId="
							+ registrationId);
				}
			});

		}

	};

}
