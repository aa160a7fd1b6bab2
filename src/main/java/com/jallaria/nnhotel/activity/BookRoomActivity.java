/*
 * Shows one hotel's booking screen as a two-page pager: a room-booking page and a branch-info
 * page, switched by two tabs or by swiping. The hotel, the stay dates and the branch phone come in
 * through the launching Intent. One branch-detail request fills both fragments from the same
 * response. Date-picker results and broadcasts are routed back into the booking fragment, which
 * calls back into this activity's getters for the shared hotel id, dates, address and phone
 * numbers. A finish broadcast closes the screen, and a login-success broadcast refreshes the room
 * list.
 */
package com.jallaria.nnhotel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.adapter.BookRoomPagerAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.fragment.BookRoomFragment;
import com.jallaria.nnhotel.fragment.BranchInfoFragment;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.model.GetHotelBranchInfoResponseModelBIG;
import com.jallaria.nnhotel.model.HotelInfoModel;
import com.jallaria.nnhotel.model.RoomModel;
import com.jallaria.nnhotel.utils.Tools;
import com.jallaria.nnhotel.utils.UmengShareUtils;
import com.jallaria.nnhotel.view.calendar.MyViewpager;
import com.jallaria.nnhotel.view.calendar.TelephoneDialPopup;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;
import java.util.List;

public class BookRoomActivity extends BaseActivity
{
	/**
	 * Static handle to the live instance, set in onCreate, so code outside this class can reach
	 * the screen.
	 */
	public static BaseActivity mBookRoomActivity = null;
	/**
	 * Request codes passed to the date pickers; onActivityResult matches on them.
	 */
	public static final int REQUEST_GET_IN_DATE = 101;//选择入住日期请求
	public static final int REQUEST_GET_OUT_DATE = 102;//选择离店日期请求
	RelativeLayout leftTab, rightTab;
	/**
	 * Custom pager whose swiping can be turned off; onPageSelected disables it on the branch-info
	 * page.
	 */
	private MyViewpager vpBookRoom;//可以开启了屏幕滑动功能的ViewPager
	String hotelName = null;
	String hotelId = null;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	RadioGroup tabGroup;
	RadioButton rbLeft,rbRight; ActionListener actionListener = null;
	ListView listView;
	/**
	 * Default of 5 until setCommentCount changes it.
	 */
	int commentCount = 5;//点评数目
	/**入住日期*/
	String inDate;
	/**离店日期*/
	String outDate;
	/**宾馆的地址*/
	String hotelAddress;
	/**宾馆的电话*/
	String hotelPhoneNunberString;
	String hotelBookPhoneNunberString;
	/**宾馆是否有WIFI*/
	int hasWIFI;
	/**宾馆是否有停车位*/
	int hasParkingLot;
	/**宾馆是否有空调*/
	int hasAirConditioner;
	/**宾馆评价*/
	String rateLevel;
	/**宾馆*/
	HotelInfoModel currentHotel;
	TelephoneDialPopup telephoneDialPopup;
	/**
	 * Keeps tab highlight and pager page in step: each tab marks itself selected, clears the
	 * other, and moves the pager to its index (0 booking, 1 branch info).
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftRL:
				leftTab.setSelected(true);
				rightTab.setSelected(false);
				vpBookRoom.setCurrentItem(0);
				break;
			case R.id.rightRL:
				rightTab.setSelected(true);
				leftTab.setSelected(false);
				vpBookRoom.setCurrentItem(1,true);
				break;
			default:
				break;
			}
		}
	};
	BookRoomFragment fragBookRoom;
	BranchInfoFragment fragRoomInfo;
	/**
	 * Order matters: views must be found before the adapter is set on the pager, and the Intent
	 * values (hotel id, dates) and the tab listeners must be in place before the request fires.
	 * Its success callback reads both fragments and clicks the left tab.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_book_room, true, -1);
		mBookRoomActivity = this;
		findView();
		iniValue();
		valueToView();
		addEvent();
		webGetHotelBranchInfoBIG();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// While the branch-info fragment reports a view-flow height of 0, 140 dp converted to
		// pixels is passed instead.
		vpBookRoom.setMaxYdp(fragRoomInfo.getViewFlowHeight() != 0? fragRoomInfo.getViewFlowHeight():Tools.dpToPx(140));
	}
	//访问http接口，获取酒店分店信息，大的
	private void webGetHotelBranchInfoBIG(){
		Log.i("", "==========大接口webGetHotelBranchInfoBIG===========");
		httpParams.clear();
		httpParams.put("hotelID",getHotelId());
		httpParams.put("arriveDate",getInDate());
		httpParams.put("leaveDate",getOutDate());
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, app.member.getPmsMemberId());
		// A fresh handler is built for each request, replacing whatever the shared field held.
		mHandler = null;
		mHandler = new MyHandler(this) {
			@Override
			public void onReturnSuccess(Message message) {
				super.onReturnSuccess(message);
				GetHotelBranchInfoResponseModelBIG response = (GetHotelBranchInfoResponseModelBIG)message.obj;
				fragRoomInfo.iniFragment(response);
				fragBookRoom.iniFragment(response); 
				hotelAddress =  response.getHotelInfo().getAddress();
				leftTab.performClick();
			}
		};
		httpUtils.connectHttps(mHandler, URLConstants.URL_GET_HOTEL_DETAIL_INFO,
				httpParams, GetHotelBranchInfoResponseModelBIG.class);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Cancelled pickers are ignored, so the fragment keeps its previous dates.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			// A child screen started with request code 1 that returns OK makes this screen also
			// return OK and close, passing the result up the stack.
			case 1:
				setResult(RESULT_OK);
				finish();
				break;
			//返回了选择的入住日期
			case REQUEST_GET_IN_DATE:
				if(fragBookRoom != null){
					fragBookRoom.setCheckInDateText(data.getStringExtra(Constants.EXTRA_DATE_CHECKIN));
					// Picking a check-in date goes straight on to the check-out date step.
					fragBookRoom.ClickCheckOutDateLayout();
				}
				break;
			case REQUEST_GET_OUT_DATE:
				if(fragBookRoom != null){
					fragBookRoom.setCheckOutDateText(data.getStringExtra(Constants.EXTRA_DATE_CHECKOUT));
					// Once the check-out date is set, the room list is fetched again for the new
					// date range.
					fragBookRoom.webGetHotelRoomListSml();
				}
				break;
			default:
				break;
				
			}
		}	
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Until this is called the popup is null, and the title-bar phone button does nothing.
	 */
	public void iniDialPhonePopup(){
		telephoneDialPopup = new TelephoneDialPopup(this, hotelPhoneNunberString,hotelBookPhoneNunberString);
	}
	private void addEvent(){
		actionListener = new ActionListener();
		leftTab.setOnClickListener(tabClickListener);
		rightTab.setOnClickListener(tabClickListener);
		vpBookRoom.setOnPageChangeListener(actionListener);
		setRightButton(R.drawable.icc_phone_mendian, new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(telephoneDialPopup != null){
					telephoneDialPopup.showAtLocation((View) findViewById(R.id.rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
	}
	/**
	 * Mirrors swipes onto the tabs. On page 0 it shows the title-bar phone button and allows
	 * swiping. On page 1 it hides the button and turns swiping off. Any other index is ignored.
	 */
	class ActionListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int index) {	}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageSelected(int index) {
			if (index == 0) {
				leftTab.performClick();
				displayRightBtn();
				vpBookRoom.setSlideDisable(false);
			} else if (index == 1) {
				rightTab.performClick();
				hideRightBtn();
				vpBookRoom.setSlideDisable(true);
			}
		}
	}
	private void findView() {
		leftTab = (RelativeLayout) findViewById(R.id.leftRL);
		rightTab = (RelativeLayout) findViewById(R.id.rightRL);
		vpBookRoom = (MyViewpager) findViewById(R.id.room_vp);
		// Starts with swiping on, matching page 0.
		vpBookRoom.setSlideDisable(false);
		((TextView)findViewById(R.id.leftTV)).setText(R.string.room_book);
		((TextView)findViewById(R.id.rightTV)).setText(R.string.subbranch_info);
	}
	/**
	 * Needs the hotel extra to be present, since its name and id are read without a null check.
	 */
	private void valueToView() {
		Intent intent = getIntent();
		currentHotel = (HotelInfoModel) intent.getSerializableExtra(Constants.EXTRA_GET_HOTEL);
		hotelName = currentHotel.getName();
		String displayName = hotelName;
		// Titles are cut to 12 characters plus "..."; a 15-character name shows its first 12
		// characters followed by the dots, while 12 or fewer show in full.
		if(hotelName.length() > 12){
			displayName = hotelName.substring(0, 12);
			displayName += "...";
		}
		setTitleText(displayName); setTitleTextSize(20.0F);
		// Stored as a string because it is sent as a request parameter.
		hotelId = currentHotel.getId()+"";
		
		inDate = intent.getStringExtra(Constants.EXTRA_DATE_CHECKIN);
		outDate = intent.getStringExtra(Constants.EXTRA_DATE_CHECKOUT);
		
		hotelPhoneNunberString = intent.getStringExtra(Constants.EXTRA_HOTEL_PHONE_NUMBER);
		// The booking line comes from the app-wide system config, not from the Intent.
		hotelBookPhoneNunberString = ApplicationData.getInstance().systemConfig.getCustomerServicePhone();
	}
	private void iniValue(){
		fragBookRoom = new BookRoomFragment();
		fragRoomInfo = new BranchInfoFragment();
		// List order fixes page indexes: booking fragment at 0 and branch info at 1, as the tab
		// listener and onPageSelected expect.
		fragments.add(fragBookRoom);
		fragments.add(fragRoomInfo);		
		BookRoomPagerAdapter pagerAdapter = new BookRoomPagerAdapter(
				getSupportFragmentManager(), fragments);
		vpBookRoom.setAdapter(pagerAdapter);
		
		IntentFilter filter = new IntentFilter(Constants.INTENT_ACTION_FINISH_ACTIVITY);
		filter.addAction(Constants.INTENT_ACTION_LOGIN_SUCCESS);//登录成功了
		// The receiver stays registered for the activity's life and is released in onDestroy.
		registerReceiver(finishReceiver, filter);
		//初始化友盟分享
		UmengShareUtils.initialShare(this);
	}
	
	
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in iniValue.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
	/**结束此界面的事件广播接收者*/
	FinishReceiver finishReceiver = new FinishReceiver();
	/**结束此界面的事件广播接收者*/
	class FinishReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (Constants.INTENT_ACTION_FINISH_ACTIVITY.equals(action)) {
					finish();
				}else if(Constants.INTENT_ACTION_LOGIN_SUCCESS.equals(action)){
					//登陆成功后，刷新房间状态
					fragBookRoom.notifyRoomlist();
				}
			}
		}
	}
	
	public String getInDate() {
		return inDate;
	}
	public void setInDate(String inDate) {
		this.inDate = inDate;
	}
	public String getOutDate() {
		return outDate;
	}
	public void setOutDate(String outDate) {
		this.outDate = outDate;
	}
	public String getHotelAddress()
	{
		return hotelAddress;
	}
	public void setHotelAddress(String hotelAddress)
	{
		this.hotelAddress = hotelAddress;
	}
	public String getHotelPhoneNunberString()
	{
		return hotelPhoneNunberString;
	}
	public void setHotelPhoneNunberString(String hotelPhoneNunberString)
	{
		this.hotelPhoneNunberString = hotelPhoneNunberString;
	}
	public int hasWIFI() {
		return hasWIFI;
	}
	public void setHasWIFI(int hasWIFI) {
		this.hasWIFI = hasWIFI;
	}
	public int hasParkingLot() {
		return hasParkingLot;
	}
	public void setHasParkingLot(int hasParkingLot) {
		this.hasParkingLot = hasParkingLot;
	}
	public int hasAirConditioner() {
		return hasAirConditioner;
	}
	public void setHasAirConditioner(int hasAirConditioner) {
		this.hasAirConditioner = hasAirConditioner;
	}
	public int getCommentCount()
	{
		return commentCount;
	}
	public void setCommentCount(int commentCount)
	{
		this.commentCount = commentCount;
	}
	public String getRateLevel()
	{
		return rateLevel;
	}
	public void setRateLevel(String rateLevel)
	{
		this.rateLevel = rateLevel;
	}
	public String getHotelBookPhoneNunberString()
	{
		return hotelBookPhoneNunberString;
	}
	public String getHotelName()
	{
		return hotelName;
	}
	public String getHotelId()
	{
		return hotelId;
	}
	public HotelInfoModel getHotelEntity(){
		return currentHotel;
	}
	public void setCurrentHotel(HotelInfoModel currentHotel){
		this.currentHotel = currentHotel;
	}
	
	ArrayList<RoomModel> currentRoomList;
}
