/*
 * Response model for system configuration: a service phone, booking limits, lists of app versions,
 * member levels, score items and payments, a coupon image base URL, a recharge flag, a home
 * picture and image cache days.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetSysConfigResponseModel extends HttpBaseResponseModel {

	private static final long serialVersionUID = -3572274310261307720L;
//客服电话
	String customerServicePhone;
//单日最多订房间数
	int maxOrderRoomNum;
//最多可提前订房天数
	int maxOrderDate;
	/**
	 * The field is spelled appVerisons, and its getter and setter use the same spelling.
	 */
	ArrayList<AppVersionModel> appVerisons;
//会员等级列表
	ArrayList<MemberLevelModel> memLevels;
//在线填写酒店会员积分项目列表
	ArrayList<ScoreItemModel> scoreItems;
//支付方式列表
	ArrayList<PaymentModel> payments;
//图片服务器地址，应用根据addr字段拼接为：http://imgBaseURL/addr
	String couponImgBaseURL;
	/**
	 * amountRecharge is false until set.
	 */
	boolean amountRecharge;
	String myHomePic;
//默认图片存储有效时间
	int cacheImageDay = 1;
	

	public String getCustomerServicePhone() {
		return customerServicePhone;
	}

	public void setCustomerServicePhone(String customerServicePhone) {
		this.customerServicePhone = customerServicePhone;
	}

	public int getMaxOrderRoomNum() {
		return maxOrderRoomNum;
	}

	public void setMaxOrderRoomNum(int maxOrderRoomNum) {
		this.maxOrderRoomNum = maxOrderRoomNum;
	}

	public int getMaxOrderDate() {
		return maxOrderDate;
	}

	public void setMaxOrderDate(int maxOrderDate) {
		this.maxOrderDate = maxOrderDate;
	}

	public ArrayList<AppVersionModel> getAppVerisons() {
		return appVerisons;
	}

	public void setAppVerisons(ArrayList<AppVersionModel> appVerisons) {
		this.appVerisons = appVerisons;
	}

	public ArrayList<MemberLevelModel> getMemLevels() {
		return memLevels;
	}

	public void setMemLevels(ArrayList<MemberLevelModel> memLevels) {
		this.memLevels = memLevels;
	}

	public ArrayList<ScoreItemModel> getScoreItems() {
		return scoreItems;
	}

	public void setScoreItems(ArrayList<ScoreItemModel> scoreItems) {
		this.scoreItems = scoreItems;
	}

	public ArrayList<PaymentModel> getPayments() {
		return payments;
	}

	public void setPayments(ArrayList<PaymentModel> payments) {
		this.payments = payments;
	}

	public String getCouponImgBaseURL() {
		return couponImgBaseURL;
	}

	public void setCouponImgBaseURL(String couponImgBaseURL) {
		this.couponImgBaseURL = couponImgBaseURL;
	}

	public boolean isAmountRecharge() {
		return amountRecharge;
	}

	public void setAmountRecharge(boolean amountRecharge) {
		this.amountRecharge = amountRecharge;
	}

	public String getMyHomePic() {
		return myHomePic;
	}

	public void setMyHomePic(String myHomePic) {
		this.myHomePic = myHomePic;
	}

	/**
	 * @return cacheImageDay
	 */
	public int getCacheImageDay() {
		// This returns 1 until setCacheImageDay is called, because the field initializer sets 1.
		return cacheImageDay;
	}

	/**
	 * @param cacheImageDay
	 */
	public void setCacheImageDay(int cacheImageDay) {
		this.cacheImageDay = cacheImageDay;
	}


}
