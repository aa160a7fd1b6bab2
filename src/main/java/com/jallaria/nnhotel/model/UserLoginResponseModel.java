/*
 * Response model for a login result, adding member identity, contact details, level, points,
 * balance, coupon count, a message and a binding flag to HttpBaseResponseModel. Values arrive
 * through the nine-argument constructor or one at a time through setters, and both routes write
 * the same fields.
 */
package com.jallaria.nnhotel.model;

public class UserLoginResponseModel extends HttpBaseResponseModel {
	
	/**
	 * id alone starts as an empty string; the other strings start null, the numbers 0 and bindPMS
	 * false.
	 */
	String id = "";
	String pmsMemberID;
	String name;
	String mobile;
	String mail;
	String IDCardNum;
	String memberLevel;
	int integral;//会员积分
	double storeAmount;//会员余额
	int couponNum;	//优惠券数量
	String memberLevelName;
	String loginMessage;
	boolean bindPMS;
	
	public UserLoginResponseModel(){
		
	}
	
	/**
	 * Leaves pmsMemberID, memberLevelName, loginMessage and bindPMS at their defaults; the
	 * memLevel argument is stored in memberLevel.
	 */
	public UserLoginResponseModel(String id, String name, String mobile, String mail, String IDCardNum, String memLevel,
			int integral, double storeAmount, int couponNum){
		this.id = id;
		this.name = name;
		this.mobile = mobile;
		this.mail = mail;
		this.IDCardNum = IDCardNum;
		this.memberLevel = memLevel;
		this.integral = integral;
		this.storeAmount = storeAmount;
		this.couponNum = couponNum;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Two accessor pairs, PmsMemberID and PMSMemberID, read and write the same pmsMemberID field,
	 * so each sees the other's writes.
	 */
	public String getPmsMemberID() {
		return pmsMemberID;
	}

	public void setPmsMemberID(String pmsMemberID) {
		this.pmsMemberID = pmsMemberID;
	}

	/**
	 * Accessors are not grouped by field: setStoreAmount and getIntegral sit further down.
	 */
	public double getStoreAmount() {
		return storeAmount;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getPMSMemberID() {
		return pmsMemberID;
	}
	public void setPMSMemberID(String pMSMemberID) {
		pmsMemberID = pMSMemberID;
	}
	public String getMemberLevelName() {
		return memberLevelName;
	}
	public void setMemberLevelName(String memberLevelName) {
		this.memberLevelName = memberLevelName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getIDCardNum() {
		return IDCardNum;
	}
	public void setIDCardNum(String iDCardNum) {
		IDCardNum = iDCardNum;
	}
	public String getMemberLevel() {
		return memberLevel;
	}
	public void setMemberLevel(String memLevel) {
		this.memberLevel = memLevel;
	}
	public int getIntegral() {
		return integral;
	}
	public void setStoreAmount(double storeAmount) {
		this.storeAmount = storeAmount;
	}
	public int getCouponNum() {
		return couponNum;
	}
	public void setCouponNum(int couponNum) {
		this.couponNum = couponNum;
	}
	public String getLoginMessage() {
		return loginMessage;
	}
	public void setLoginMessage(String loginMessage) {
		this.loginMessage = loginMessage;
	}
	public boolean isBindPMS() {
		return bindPMS;
	}
	public void setBindPMS(boolean bindPMS) {
		this.bindPMS = bindPMS;
	}
}
