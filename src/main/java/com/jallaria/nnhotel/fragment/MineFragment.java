/*
 * Shows the member's account summary (points, stored-value balance, coupon count, name and level)
 * and sends taps on its rows to the matching account screens. onCreate borrows the host
 * HomeBaseActivity's HTTP helper and parameter map. onCreateView inflates the layout, binds views
 * and listeners, then fills the header from one of three sources: the in-memory member, the login
 * response kept in FragmentCache.mineCache, or a fresh login request. Both valueToView overloads
 * render the same fields and fetch the level icon and header background through Handlers bound to
 * the calling thread. While the member is logged on, onResume starts GetMyUserInfoService to
 * refresh the figures.
 */
package com.jallaria.nnhotel.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.LevelMyAccount;
import com.jallaria.nnhotel.activity.MyCommentActivity;
import com.jallaria.nnhotel.activity.MyCouponActivity;
import com.jallaria.nnhotel.activity.MyCustomCouponActivity;
import com.jallaria.nnhotel.activity.MyFavoriteActivity;
import com.jallaria.nnhotel.activity.MyOrdersActivity;
import com.jallaria.nnhotel.activity.MyPointsActivity;
import com.jallaria.nnhotel.activity.MyProfileActivity;
import com.jallaria.nnhotel.activity.MySettingActivity;
import com.jallaria.nnhotel.activity.MyStoreAmountActivity;
import com.jallaria.nnhotel.common.FragmentCache;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.UserLoginResponseModel;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.service.GetMyUserInfoService;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.DESUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.MyUserImageUtil;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.utils.StringUtils;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.HashMap;

public class MineFragment extends Fragment {
	/*
	 * 显示会员等级
	 */
	ImageView mLevelImage;
	/*
	 * 显示会员等级名称
	 */
	TextView mLevelName;
	/*
	 * 显示未读消息数量
	 */
	TextView badgeView;
	/*
	 * 个人信息
	 */
	RelativeLayout title;
	/*
	 * 可使用优惠券
	 */
	TextView tvCouponNum;
	/*
	 * 可使用积分
	 */
	TextView tvIntegral;
	/*
	 * 可使用储值金额
	 */
	TextView tvStoreAmount;
	/*
	 * 用户名
	 */
	TextView tvUserName;
	/*
	 * 等级图标
	 */
	ImageView ivIconMemberLevel;
	/*
	 * 我的订单
	 */
	RelativeLayout myOrders;
	/*
	 * 我的消息
	 */
	RelativeLayout myMessages;
	/*
	 * 我的收藏
	 */
	RelativeLayout myFavourites;
	/*
	 * 我的自定义券
	 */
	RelativeLayout myCustomCoupon;
	/*
	 * 我的点评
	 */
	RelativeLayout myComment;
	/*
	 * 设置
	 */
	RelativeLayout mySetting;
	/*
	 * 我的积分
	 */
	RelativeLayout myIntegral;
	/*
	 * 我的储值
	 */
	RelativeLayout myStoreAmount;
	/*
	 * 我的优惠券
	 */
	RelativeLayout myCoupon;
	/*
	 * 我的等级
	 */
	RelativeLayout myLevel;
	HttpUtils httpUtils;
	/**
	 * Obtained from the host activity; webGetUserInfo clears it before adding its own login
	 * parameters, so earlier entries are not sent along.
	 */
	HashMap<String, String> httpParams;
	HomeBaseActivity mActivity;
	ApplicationData app;
	/**
	 * Root of the inflated view, replaced on every onCreateView. findView reads its last four rows
	 * from this field, so it must be assigned before findView runs.
	 */
	View layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires a HomeBaseActivity host; any other host throws ClassCastException
		// here, before any view exists.
		mActivity = (HomeBaseActivity) getActivity();
		app = ApplicationData.getInstance();
		httpUtils = mActivity.getHttpUtils();
		httpParams = mActivity.getHttpParams();
	}

	/**
	 * 开启服务,刷新储值金额/积分/优惠券数量等信息
	 */
	public void startBackgroundUserInfoService() {
		Log.i("", "=个人中心主界面startBackgroundUserInfoService=");
		// Called from onResume and from the cached branch of onCreateView, so the service can be
		// started twice when the fragment first appears.
		Intent userInfoIntent = new Intent(mActivity, GetMyUserInfoService.class);
		mActivity.startService(userInfoIntent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("", "=个人中心主界面fragment 的 onCreateView=");
		layout = null;
		layout = inflater.inflate(R.layout.fragment_home_mine, container, false);
		findView(layout);
		addEvents();
		// needRefreshCacheUserInfo picks the data source. When it is true and the member is logged
		// on, a missing cache sends a network login whose result is rendered and cached, while a
		// cached response is rendered at once and the background service is started. When it is
		// true but the member is logged out, the view keeps its layout defaults.
		if (HomeBaseActivity.needRefreshCacheUserInfo) {
			if (app.member.isLoggedOn) {
				if (FragmentCache.mineCache == null) {
					webGetUserInfo();
				} else {
					valueToView(FragmentCache.mineCache);
					startBackgroundUserInfoService();
				}
			}
		} else {
			// When the flag is false, the current values in app.member are shown without any
			// request, and the flag is set back to true so the next view creation takes the
			// refresh branch.
			valueToView();
			HomeBaseActivity.needRefreshCacheUserInfo = true;
		}

		return layout;

	}

	@Override
	public void onResume() {
		Log.i("", "=个人中心主界面fragment 的 onResume=");
		super.onResume();
		// Reads the member's login state on every resume, so a login made on another screen takes
		// effect on the next resume.
		if (app.member.isLoggedOn) {
			startBackgroundUserInfoService();
		}
	}

	/**
	 * Shared by every row wired in addEvents; the view id picks the target activity. Ids without a
	 * case, such as the messages row, fall to default and do nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			case R.id.relativeLayout1:
				CommonUtils.goToActivity(mActivity, MyProfileActivity.class, false, null);
				break;
			case R.id.rljifen:
				CommonUtils.goToActivity(mActivity, MyPointsActivity.class, false, null);
				break;
			case R.id.rlchuzhi:
				CommonUtils.goToActivity(mActivity, MyStoreAmountActivity.class, false, null);
				break;
			case R.id.rlyouhuiquan:
				CommonUtils.goToActivity(mActivity, MyCouponActivity.class, false, null);
				break;
			case R.id.rl_myorders:
				CommonUtils.goToActivity(mActivity, MyOrdersActivity.class, false, null);
				break;
			case R.id.rl_mylevel:
				CommonUtils.goToActivity(mActivity, LevelMyAccount.class, false, null);
				break;
			case R.id.rl_mycomment:
				CommonUtils.goToActivity(mActivity, MyCommentActivity.class, false, null);
				break;
			case R.id.rl_myfavour:
				CommonUtils.goToActivity(mActivity, MyFavoriteActivity.class, false, null);
				break;
			case R.id.rl_mycustomcoupon:
				CommonUtils.goToActivity(mActivity, MyCustomCouponActivity.class, false, null);
				break;
			case R.id.rl_mysetting:
				CommonUtils.goToActivity(mActivity, MySettingActivity.class, false, null);
				break;
			}
		}
	};

	/**
	 * Must run after findView, since every row field is null until then.
	 */
	private void addEvents() {
		// to mylevel
		myLevel.setOnClickListener(clickListener);
		// to myaccount
		title.setOnClickListener(clickListener);
		myComment.setOnClickListener(clickListener);
		myFavourites.setOnClickListener(clickListener);
		myCustomCoupon.setOnClickListener(clickListener);
		myMessages.setOnClickListener(clickListener);
		mySetting.setOnClickListener(clickListener);
		myOrders.setOnClickListener(clickListener);

		myIntegral.setOnClickListener(clickListener);
		myStoreAmount.setOnClickListener(clickListener);
		myCoupon.setOnClickListener(clickListener);

	}

	public void valueToView() {
		UserModel user = app.member;
		// Appending an empty string turns a numeric value into a CharSequence, so setText does not
		// treat it as a string resource id.
		tvIntegral.setText(user.getIntegral()+"");
		// A balance whose string form is 120.5 is shown as ￥120.5.
		tvStoreAmount.setText("￥" + user.getStoreAmount()+"");
		tvCouponNum.setText("" + user.getCouponNum());
		tvUserName.setText(user.getUserName());
		mLevelName.setText(user.getMemberLevelName());
		// The local drawable goes into mLevelImage straight away; the remote icon requested below
		// goes into a different view, ivIconMemberLevel.
		mLevelImage.setImageResource(MyUserImageUtil.getImage(user.getMemberLevel()));

		// 获取会员头像的URL
		String memberlevel = user.getMemberLevel();
		String memLevelUrl = MyUserImageUtil.getImageUrl(ApplicationData.getInstance().systemConfig.getMemLevels(),
				memberlevel);
		// 处理会员图标
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The Handler is built with the no-argument constructor, so it is bound to the
				// calling thread's Looper and receives the image on that thread. msg.obj must be a
				// Bitmap.
				ivIconMemberLevel.setImageBitmap((Bitmap) msg.obj);
			}
		};
		
		// 处理会员背景
		Handler memBgHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// getResources throws IllegalStateException once the fragment is detached, which
				// can happen before the download finishes; the empty catch drops that case.
				try {
					if (title != null) {
						title.setBackgroundDrawable(
								new BitmapDrawable(getResources(), (Bitmap) msg.obj));
					}
				} catch (Exception e) {
				}
			}
		};
		// 设置等级背景图片
		String membgUrl = ApplicationData.getInstance().systemConfig.getMyHomePic();
		// Both URLs pass through StringUtils.formatUtf8 before the request.
		// R.drawable.icc_mine_bg2 is given as the header's default image.
		httpUtils.getBitmapHasDefaultImageByHttp(StringUtils.formatUtf8(membgUrl), memBgHandler,
				R.drawable.icc_mine_bg2);
		// 设置等级头像
		int defaultID = MyUserImageUtil.getImage(memberlevel);
		// The icon's default is the same local level drawable already shown in mLevelImage.
		httpUtils.getBitmapHasDefaultImageByHttp(StringUtils.formatUtf8(memLevelUrl), handler, defaultID);
	}

	/**
	 * Copies the login response into the shared app.member first, so later screens and the
	 * no-argument valueToView see the new values, then renders them the same way that overload
	 * does.
	 */
	public void valueToView(UserLoginResponseModel response) {

		UserModel user = app.member;
		user.setCouponNum(response.getCouponNum());
		user.setPmsMemberId(response.getPMSMemberID());
		user.setIDCardNum(response.getIDCardNum());
		user.setIntegral(response.getIntegral());
		user.setMail(response.getMail());
		user.setMemberLevelName(response.getMemberLevelName());
		// 设置会员等级
		user.setMemberLevel(response.getMemberLevel());
		// 设置储值金额
		user.setStoreAmount(response.getStoreAmount());
		// 设置用户姓名
		user.setUserName(response.getName());
		// 设置用户手机
		String mobile = response.getMobile();
		user.setMobile(mobile);

		user.setBindPMS(response.isBindPMS());
		// 设置pushMemberID
		SharedPreferrdUtils.savePMSMemberID(response.getPMSMemberID(), app.pushAgent);
		// The labels read from the member, not from the response, so rendering must follow the
		// copying above.
		tvIntegral.setText(user.getIntegral()+"");
		tvStoreAmount.setText("￥" + user.getStoreAmount()+"");
		tvCouponNum.setText("" + user.getCouponNum());
		tvUserName.setText(user.getUserName());
		mLevelName.setText(user.getMemberLevelName());
		mLevelImage.setImageResource(MyUserImageUtil.getImage(user.getMemberLevel()));

		// 获取会员头像的URL
		String memlevel = user.getMemberLevel();
		String memLevelUrl = MyUserImageUtil.getImageUrl(app.systemConfig.getMemLevels(), memlevel);

		// 处理会员图标
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				ivIconMemberLevel.setImageBitmap((Bitmap) msg.obj);
			}
		};
		// 处理会员背景
		Handler memBgHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				try {
					if (title != null) {
						title.setBackgroundDrawable(
								new BitmapDrawable(getResources(), (Bitmap) msg.obj));
					}
				} catch (Exception e) {
				}
			}
		}; 
		// 设置等级背景图片
		String membgUrl = ApplicationData.getInstance().systemConfig.getMyHomePic();
		httpUtils.getBitmapHasDefaultImageByHttp(StringUtils.formatUtf8(membgUrl), memBgHandler,
				R.drawable.icc_mine_bg2);
		// 设置等级头像
		int defaultID = MyUserImageUtil.getImage(memlevel);
		httpUtils.getBitmapHasDefaultImageByHttp(StringUtils.formatUtf8(memLevelUrl), handler, defaultID);
	}

	/**
	 * Logs in again with the stored mobile number and the DES-decoded saved password to get fresh
	 * account data. On success the response is rendered and kept in FragmentCache.mineCache, so
	 * later view creations can skip the request. Failures are ignored and leave the view as
	 * inflated.
	 */
	private void webGetUserInfo() {
		MyHandler myHandler = new MyHandler(mActivity) {
			@Override
			public void onReturnSuccess(Message message) {
				// message.obj holds a UserLoginResponseModel because that class is passed to
				// connectHttps below.
				UserLoginResponseModel response = (UserLoginResponseModel) message.obj;
				valueToView(response);
				FragmentCache.mineCache = response;// 存储缓存,缓存网络获取的userInfo
			}

			@Override
			public void onReturnFailure(Message message) {

			}
		};

		// The map comes from the host activity and may still hold another request's entries, so it
		// is emptied first.
		httpParams.clear();
		httpParams.put("loginName", app.member.getMobile());
		httpParams.put("passwd", DESUtils.decode(SharedPreferrdUtils.getUserPassword()));
		httpParams.put("channel", "android");
		// Values are sent as text: an int version 12 becomes "12", and loginType is sent as "2".
		httpParams.put("version", CommonUtils.getCurrentVersion(mActivity) + "");
		httpParams.put("loginType", 2 + "");
		httpUtils.connectHttps(myHandler, URLConstants.URL_USER_LOGIN, httpParams, UserLoginResponseModel.class);

	}

	/**
	 * Binds every field to the inflated layout. The first rows use the view argument and the last
	 * four use the layout field; these are the same object because onCreateView passes layout.
	 */
	private void findView(View view) {
		mLevelImage = (ImageView) view.findViewById(R.id.my_level_img);
		mLevelName = (TextView) view.findViewById(R.id.my_level_name);
		badgeView = (TextView) view.findViewById(R.id.badge);
		title = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		tvCouponNum = (TextView) view.findViewById(R.id.youhuiquan);
		tvIntegral = (TextView) view.findViewById(R.id.jifen);
		tvStoreAmount = (TextView) view.findViewById(R.id.chuzhi);
		tvUserName = (TextView) view.findViewById(R.id.username);
		ivIconMemberLevel = (ImageView) view.findViewById(R.id.iconlevel);
		myOrders = (RelativeLayout) view.findViewById(R.id.rl_myorders);
		myMessages = (RelativeLayout) view.findViewById(R.id.rl_mymessage);
		myFavourites = (RelativeLayout) view.findViewById(R.id.rl_myfavour);
		myCustomCoupon = (RelativeLayout) view.findViewById(R.id.rl_mycustomcoupon);
		myComment = (RelativeLayout) view.findViewById(R.id.rl_mycomment);
		mySetting = (RelativeLayout) view.findViewById(R.id.rl_mysetting);
		myIntegral = (RelativeLayout) layout.findViewById(R.id.rljifen);
		myStoreAmount = (RelativeLayout) layout.findViewById(R.id.rlchuzhi);
		myCoupon = (RelativeLayout) layout.findViewById(R.id.rlyouhuiquan);
		myLevel = (RelativeLayout) layout.findViewById(R.id.rl_mylevel);
	}

	public void hideBadgeView() {
		// badgeView is null until onCreateView has run, so calls from the host before then are
		// ignored.
		if (badgeView != null) {
			badgeView.setVisibility(View.GONE);
		}
	}

	public void setBadgeNumber(int num) {
		// Makes the badge visible and shows the count as text, so 3 becomes "3"; it does nothing
		// before the view exists.
		if (badgeView != null) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText("" + num);
		}
	}

	// 更新显示用户名称
	public void refreshUserName() {
		// The name is read from the shared member, so callers must update app.member before
		// calling this.
		if (tvUserName != null) {
			tvUserName.setText(app.member.getUserName());
		}
	}

}
