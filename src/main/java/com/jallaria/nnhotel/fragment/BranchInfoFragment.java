/*
 * Shows one hotel branch's details inside BookRoomActivity, using that activity's shared HTTP
 * parameter map and HTTP helper. The view is inflated once, and its widgets are then found,
 * initialised and wired. Later the activity passes a branch-info response to iniFragment, which
 * fills the text views, the favourite button, the detail popup, the service icons and the image
 * carousel. Images download asynchronously: each service icon joins the icon row when its bitmap
 * arrives, and carousel bitmaps collect in pictures until their count matches the expected image
 * count. Then the adapter is attached and auto-play starts. Every click goes through one listener
 * that switches on the view id.
 */
package com.jallaria.nnhotel.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.BookRoomActivity;
import com.jallaria.nnhotel.activity.CommentActivity;
import com.jallaria.nnhotel.activity.GaodeMapAroundActivity;
import com.jallaria.nnhotel.activity.GaodeMapRouteActivity;
import com.jallaria.nnhotel.activity.ImageDisplayActivity;
import com.jallaria.nnhotel.adapter.HomeViewFlowAdapter;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.http.URLConstants;
import com.jallaria.nnhotel.listener.OnViewFlowClickListener;
import com.jallaria.nnhotel.model.GetHotelBranchInfoResponseModelBIG;
import com.jallaria.nnhotel.model.HotelBranchInfoModel;
import com.jallaria.nnhotel.model.HotelImageModel;
import com.jallaria.nnhotel.model.HotelServiceItemModel;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.StringUtils;
import com.jallaria.nnhotel.utils.Tools;
import com.jallaria.nnhotel.utils.UmengShareUtils;
import com.jallaria.nnhotel.view.calendar.CircleFlowIndicator;
import com.jallaria.nnhotel.view.calendar.DetailPopup;
import com.jallaria.nnhotel.view.calendar.ViewFlow;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class BranchInfoFragment extends Fragment{
	BookRoomActivity mActivity;
	View layout;//Fragment的布局
	HttpUtils httpUtils;
	/**
	 * This is the activity's own map, shared with its other users. Each request clears and refills
	 * it, so it holds only the latest request's parameters.
	 */
	HashMap<String,String> httpParams;
	/**
	 * Replaced with a new handler on every request, so only the most recent request's callback is
	 * referenced here.
	 */
	MyHandler myHandler;
	
	Button btnCollect;
	Button btnShare;
	String hotelAddress;
	double hotelScore;
	int commentCount;
	String phoneMendian;
	boolean isFavourited;
	String hotelIntroduce;
	DetailPopup detailPopup;
	
	ViewFlow viewFlow;
	CircleFlowIndicator viewFlowIndicator;
	HomeViewFlowAdapter viewFlowAdapter;
	/**
	 * Created once in iniValues and filled by ViewflowImageHandler in the order downloads finish.
	 */
	private ArrayList<Bitmap> pictures;//存放viewflow的图片
	
	/**
	 * Expected number of carousel images. It is set in valueToView before any download starts, so
	 * the handler's completion check compares against the right total.
	 */
	int viewflowImageCount;
	TextView tvAddress;
	TextView tvPhone;
	TextView tvRateAndComment;
	LinearLayout ll_PromotionText;
	LinearLayout ll_Phone;
	LinearLayout ll_Address;
	LinearLayout ll_Comment;
	LinearLayout ll_Around;
	LinearLayout ll_BranchDetail;
	LinearLayout ll_icons;
	boolean flagShowPromotionText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the host is BookRoomActivity. Any other host throws ClassCastException
		// here.
		mActivity=(BookRoomActivity)getActivity();
		httpParams=(HashMap<String, String>) mActivity.getHttpParams();
		httpUtils=mActivity.getHttpUtils();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so findViews, iniValues and addEvent run only on
		// the first call for this fragment instance.
		if(layout==null){
			layout = inflater.inflate(R.layout.fragment_branch_info,container,false);  
			findViews();
			iniValues();
			addEvent();
		}
		return layout;  
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent goIntent;
			switch (v.getId()) {
			case R.id.ll_phone:
				// phoneMendian stays null until valueToView has run.
				CommonUtils.DialTelePhone(mActivity, phoneMendian);
				break;
			case R.id.ll_comment:
				goIntent=new Intent();
				goIntent.putExtra(Constants.EXTRA_HOTEL_ID, mActivity.getHotelId());
				goIntent.putExtra(Constants.EXTRA_HOTEL_COMMENT_COUNT, commentCount);
				CommonUtils.goToActivity(mActivity, CommentActivity.class,false,goIntent);
				break;
			case R.id.ll_address:
				goIntent=new Intent(); 
				goIntent.putExtra(Constants.EXTRA_HOTEL_NAME, mActivity.getHotelName());
				goIntent.putExtra(Constants.EXTRA_HOTEL_ADDRESS, mActivity.getHotelAddress());
				goIntent.putExtra(Constants.EXTRA_GET_HOTEL, mActivity.getHotelEntity());
				CommonUtils.goToActivity(mActivity, GaodeMapRouteActivity.class,false,goIntent);
				break;
			case R.id.ll_around:
				goIntent=new Intent();
				goIntent.putExtra(Constants.EXTRA_HOTEL_NAME, mActivity.getHotelName());
				goIntent.putExtra(Constants.EXTRA_GET_HOTEL, mActivity.getHotelEntity());
				CommonUtils.goToActivity(mActivity, GaodeMapAroundActivity.class,false,goIntent);
				break;
			case R.id.ll_brance_detail:
				// detailPopup is only built in valueToView, so a tap before the data arrives does
				// nothing.
				if(detailPopup!=null){
					detailPopup.showAtLocation((View) mActivity.findViewById(R.id.rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
				}
				break;
			case R.id.share://分享
				// The shared text has three labelled lines (name, address, phone) followed by the
				// share base URL with the hotel id appended.
				UmengShareUtils.setShareContent(mActivity,mActivity.getHotelId(),
						"名称："+mActivity.getHotelName()+"\n"
						+"地址："+mActivity.getHotelAddress()+"\n"
						+"电话："+mActivity.getHotelPhoneNunberString()+"\n"
						+UmengShareUtils.SHARE_BASE_URL+mActivity.getHotelId());
				break;
			case R.id.collect://收藏
				// A logged-out member gets a login-request broadcast and no favourite request is
				// sent.
				if(ApplicationData.getInstance().member.isLoggedOn){
					setFavouriteHotel();
				}else{
					mActivity.sendBroadcast(new Intent(Constants.INTENT_ACTION_NEED_LOGIN));
				}
				break;
			default:
				break;
			}
		}
	};
	
	//收藏当前酒店
	private void setFavouriteHotel(){
		Log.i("", "==========setFavouriteHotel===========");
		// Clearing is required because the map is shared; any keys left from an earlier request
		// would otherwise be sent with this one.
		httpParams.clear();
		httpParams.put("hotelID",mActivity.getHotelId());
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, ApplicationData.getInstance().member.getPmsMemberId());
		myHandler=null;
		// On success the button gets the same red icon, disabled state and text that valueToView
		// sets for an already-favourited hotel, so it cannot be pressed twice.
		myHandler=new MyHandler(mActivity)
		{
			@Override
			public void onReturnSuccess(Message msg)
			{
				super.onReturnSuccess(msg);
				btnCollect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fsc_red, 0, 0, 0);
				btnCollect.setEnabled(false);
				btnCollect.setText("已收藏");
				MyToast.showToast(mActivity, "收藏酒店"+mActivity.getHotelName()+"成功");
			}
		};		
		httpUtils.connectHttps(myHandler,URLConstants.URL_SET_FAVOURITE_HOTEL,
				httpParams, HttpBaseResponseModel.class);
	}
	 
	/**
	 * valueToView runs first, so the branch phone is already stored on the activity when
	 * iniDialPhonePopup is called.
	 */
	public void iniFragment(GetHotelBranchInfoResponseModelBIG response){
		valueToView(response);
		mActivity.iniDialPhonePopup();
		mActivity.hide();
	}
	
	//获取酒店分店信息
	private void getHotelBranchInfo(){
		Log.i("", "==========getHotelBranchInfo===========");
		httpParams.clear();
		httpParams.put("hotelID",mActivity.getHotelId());
		httpParams.put("arriveDate",mActivity.getInDate());
		httpParams.put("leaveDate",mActivity.getOutDate());
		httpParams.put(URLConstants.KEY_PMSMEMBER_ID, ApplicationData.getInstance().member.getPmsMemberId());
		myHandler=null;
		myHandler=new MyHandler(mActivity)
		{
			@Override
			public void onReturnSuccess(Message msg)
			{
				super.onReturnSuccess(msg);
				GetHotelBranchInfoResponseModelBIG response=(GetHotelBranchInfoResponseModelBIG) msg.obj;
			}
		};		
		httpUtils.connectHttps(myHandler,URLConstants.URL_GET_HOTEL_DETAIL_INFO,
				httpParams, GetHotelBranchInfoResponseModelBIG.class);
	}
	
	//显示 拨打 门店电话 预订电话的对话框
	private void showCallNumberSelectDialog(){
		// The item order sets the dialog indexes: 0 is the store phone and 1 the booking phone,
		// which must match the cases in dialogListener.
		String[] items={"门店电话："+mActivity.getHotelPhoneNunberString(),
				"预订电话："+mActivity.getHotelBookPhoneNunberString()}; 
		// A checked index of -1 preselects no item, so the first tap on either entry fires
		// dialogListener.
		AlertDialog dialog=new AlertDialog.Builder(mActivity).setSingleChoiceItems(items, -1, dialogListener)
						.setTitle("准备拨打").create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	//显示 隐藏 底部 促销信息
	private void showPromotionText(boolean show){
		if(ll_PromotionText!=null){
			if(show){
				ll_PromotionText.setVisibility(View.VISIBLE);
			}else{
				ll_PromotionText.setVisibility(View.GONE);
			}
			// The flag is flipped on every call whatever show is, and only when the promotion
			// layout exists.
			flagShowPromotionText=!flagShowPromotionText?true:false;
		}
	}
	
	private DialogInterface.OnClickListener dialogListener=new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0://拨打门店电话
				CommonUtils.DialTelePhone(mActivity, mActivity.getHotelPhoneNunberString());
				break;
			case 1://拨打预订电话
				CommonUtils.DialTelePhone(mActivity, mActivity.getHotelBookPhoneNunberString());
				break;
			default:
				break;
			}
			// Dismissing here closes the dialog after any choice, including an index outside 0 and
			// 1.
			dialog.dismiss();
		}
	};
	
	private void addEvent(){
		btnCollect.setOnClickListener(clickListener);
		btnShare.setOnClickListener(clickListener);
		ll_Address.setOnClickListener(clickListener);
		ll_Around.setOnClickListener(clickListener);
		ll_BranchDetail.setOnClickListener(clickListener);
		ll_Comment.setOnClickListener(clickListener);
		ll_Phone.setOnClickListener(clickListener);
		// A tap on any carousel image opens the image display with only the hotel name; the tapped
		// position is not passed on.
		viewFlow.setOnViewFlowClickListener(new OnViewFlowClickListener() {
			
			@Override
			public void onClick(View view, int position) {
				Intent goIntent=new Intent();
				goIntent.putExtra(Constants.EXTRA_HOTEL_NAME,  mActivity.getHotelName());
				CommonUtils.goToActivity(mActivity, ImageDisplayActivity.class, false, goIntent);
			}
		});
	}
	
	/**
	 * Expects a response whose branch info, service list and image list are non-null; an empty
	 * list just means no icons or no carousel images.
	 */
	private void valueToView(GetHotelBranchInfoResponseModelBIG response){
		HotelBranchInfoModel branch=response.getHotelInfo();
		
		// 地址
		hotelAddress=branch.getAddress();
		tvAddress.setText(hotelAddress);
		
		//电话
		phoneMendian=branch.getPhone();
		tvPhone.setText(phoneMendian);
		mActivity.setHotelPhoneNunberString(phoneMendian);
		
		// 评论次数
		commentCount=branch.getCommentCount();
		
		// 评论分数
		hotelScore=branch.getScore();
		// The string resource is formatted with the score (formatted by Tools.formatCommentRate)
		// and the comment count, and Html.fromHtml renders any markup it contains.
		tvRateAndComment.setText(Html.fromHtml(String.format(getString(R.string.text_rate_and_comment_count), 
				Tools.formatCommentRate(hotelScore),commentCount)));
		
		//收藏标识
		isFavourited=branch.isFavorited();
		if(isFavourited){
			btnCollect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fsc_red, 0, 0, 0);
			btnCollect.setEnabled(false);
			btnCollect.setText("已收藏");
		}else{
			btnCollect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_collect_selector, 0, 0, 0);
		}
		
		//简介
		hotelIntroduce=branch.getIntroduce();
		detailPopup=new DetailPopup(mActivity, hotelIntroduce);
		
		//服务
		ArrayList<HotelServiceItemModel> serviceList=branch.getServices();
		// Only services whose type is the string "1" get an icon. Each one gets its own ImageView,
		// which its handler adds to ll_icons, so icons appear in download-completion order.
		for(HotelServiceItemModel service:serviceList){
			if("1".equals(service.getType())){
				ImageView imageView=new ImageView(mActivity);
				String imageUrl=service.getImg();
				httpUtils.getBitmap(imageUrl, new IconHandler(ll_icons,imageView), 2);
			}
		}
		
		//显示图片
		ArrayList<HotelImageModel> viewflowImages=branch.getImgs();
		// 全局 存储 图片
		ApplicationData.getInstance().hotelImageDisplayList.clear();
		ApplicationData.getInstance().hotelImageDisplayList=viewflowImages;
		// With zero images no download starts, so the handler's count check never fires and no
		// adapter is attached.
		viewflowImageCount=viewflowImages.size();
		for(HotelImageModel image:viewflowImages){
			String imageUrl= image.getImg();
			// Carousel URLs pass through StringUtils.formatUtf8 before download, unlike the icon
			// URLs. Every handler shares the same pictures list.
			httpUtils.getBitmap(StringUtils.formatUtf8(imageUrl), new ViewflowImageHandler(pictures), 2);
		}
	}
	
	class ViewflowImageHandler extends Handler{
		ArrayList<Bitmap> bitmaps;
		public ViewflowImageHandler(ArrayList<Bitmap> bitmaps){
			this.bitmaps=bitmaps;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			bitmaps.add((Bitmap) msg.obj);
			// The adapter is attached only when the arrivals reach the expected total: with 3
			// images, the third arrival triggers it.
			if(bitmaps.size()==viewflowImageCount){
				setViewFlowAdapter(viewFlowAdapter, bitmaps);
			}
		}
	}
	
	class HideRunnable implements Runnable{

		@Override
		public void run() {
			if(mActivity.isLoadingDialogShowing()){
				mActivity.hideLoadingDialog();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	class IconHandler extends Handler{
		LinearLayout linearLayout;
		ImageView imageView;
		public IconHandler(LinearLayout linearLayout,ImageView imageView){
			this.linearLayout=linearLayout;
			this.imageView=imageView;
		}
		
		@Override
		public void handleMessage(Message msg) {
			imageView.setImageBitmap((Bitmap) msg.obj);
			linearLayout.addView(imageView, Tools.dpToPx(30), Tools.dpToPx(30));
		}
	}
	
	public float getViewFlowHeight(){
		// Returns 0 before findViews has run. The int height is widened to float.
		return viewFlow!=null?viewFlow.getHeight():0;
	}
	
	private void findViews(){
		viewFlow = (ViewFlow) layout.findViewById(R.id.viewflow);
		viewFlowIndicator = (CircleFlowIndicator)layout.findViewById(R.id.viewflowindic);
		View view=layout.findViewById(R.id.big);
		// Parents are asked not to intercept touches. The listener below leaves every touch to
		// ViewFlow's own handling, which reports a tap to the click listener.
		view.getParent().requestDisallowInterceptTouchEvent(true);
		viewFlow.getParent().requestDisallowInterceptTouchEvent(true);
		viewFlow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		tvAddress=(TextView) layout.findViewById(R.id.text_address);
		tvPhone=(TextView) layout.findViewById(R.id.text_phone);
		tvRateAndComment=(TextView) layout.findViewById(R.id.text_rate_and_comment_count);
		
		ll_Phone=(LinearLayout) layout.findViewById(R.id.ll_phone);
		ll_Address=(LinearLayout) layout.findViewById(R.id.ll_address);
		ll_Comment=(LinearLayout) layout.findViewById(R.id.ll_comment);
		ll_Around=(LinearLayout) layout.findViewById(R.id.ll_around);
		ll_BranchDetail=(LinearLayout) layout.findViewById(R.id.ll_brance_detail);
		ll_PromotionText=(LinearLayout) layout.findViewById(R.id.ll_promotion_halfbottom);
		
		ll_icons=(LinearLayout) layout.findViewById(R.id.icons);
		
		btnCollect=(Button) layout.findViewById(R.id.collect);
		btnShare=(Button) layout.findViewById(R.id.share);
	}
	
	private void iniValues(){
		// Created only once, so the same list instance is handed to every ViewflowImageHandler.
		if(pictures==null){
			pictures=new ArrayList<Bitmap>();
		}
		// The adapter starts without data; setViewFlowAdapter supplies the bitmaps later.
		viewFlowAdapter=new HomeViewFlowAdapter(mActivity,2);
	}
	
	private void setViewFlowAdapter(HomeViewFlowAdapter adapter,ArrayList<Bitmap> pictures){
		if(viewFlow!=null && adapter!=null&&viewFlowIndicator!=null){
			adapter.setData(pictures);
			viewFlow.getParent().requestDisallowInterceptTouchEvent(true);
			viewFlow.setClickable(false);
			// The side buffer is set to the number of bitmaps loaded so far.
			viewFlow.setmSideBuffer(this.pictures.size());
			viewFlow.setFlowIndicator(viewFlowIndicator);
			viewFlow.setAdapter(adapter);
			viewFlow.setSelection(4);
			// Auto-advance interval of 3000 ms, i.e. 3 seconds between slides once the timer
			// starts.
			viewFlow.setTimeSpan(3000);
			viewFlow.startAutoFlowTimer();
			viewFlow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
