/*
 * Holds the app user's session and profile state: member id, launch and login flags, current
 * location and city, search selection, a hotel list and member details, mostly as public fields
 * with accessors. It is Parcelable. The private Parcel constructor, reached through CREATOR, reads
 * 15 values in exactly the order writeToParcel writes them. Fields outside that set, among them
 * hotels, bindPMS, memberLevelName, currentLocationID, currentLocationIDType,
 * currentLocationKeywordString and currentPositionString, are not carried, so an instance rebuilt
 * from a Parcel has their initial values.
 */
package com.jallaria.nnhotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserModel implements Parcelable {

	/**
	 * pmsMemberId starts as the string -1 rather than null or empty, and keeps that value until
	 * setPmsMemberId or a parcel replaces it.
	 */
	public String pmsMemberId = "-1"; 		// psm中的ID号
	public boolean isFirstLaunch = true; 	// 是否是第一次使用客户端
	public boolean isLoggedOn = false; 			// 是否登录
	public double userLat; 					//用户当前位置
	public double userLong; 				//用户当前位置
	public String cityName = ""; 			// 用户当前城市名称
	public String cityCode = "340100";		// 用户当前城市代码
	public int currentLocationID = -1;        //所选位置的ID
	public int currentLocationIDType = 99;    //所选位置的类型
	public String currentLocationKeywordString = "";	//要检索的关键词字符串
	
	public String getPmsMemberId() {
		return pmsMemberId;
	}

	public void setPmsMemberId(String pmsMemberId) {
		this.pmsMemberId = pmsMemberId;
	}

	/**
	 * Package-private, with public accessors, and null until set.
	 */
	String currentPositionString = null;
	
	public UserModel() {

	}

	/**
	 * isFirstUse and setFirstUse read and write isFirstLaunch, despite the different names.
	 */
	public boolean isFirstUse() {
		return isFirstLaunch;
	}

	public void setFirstUse(boolean isFirstUse) {
		this.isFirstLaunch = isFirstUse;
	}

	public double getUserLat() {
		return userLat;
	}

	public void setUserLat(double userLat) {
		this.userLat = userLat;
	}

	public double getUserLong() {
		return userLong;
	}

	public void setUserLong(double userLong) {
		this.userLong = userLong;
	}

	/**
	 * bindPMS is declared further down with the member fields and is not parcelled.
	 */
	public boolean isBindPMS() {
		return bindPMS;
	}

	public void setBindPMS(boolean bindPMS) {
		this.bindPMS = bindPMS;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Boolean.valueOf yields true only for the text true, ignoring case, so a null or any other
	 * string reads back as false.
	 */
	private UserModel(Parcel in) {
		pmsMemberId = in.readString();
		userLat = in.readDouble();
		userLong = in.readDouble();
		isFirstLaunch = Boolean.valueOf(in.readString());
		isLoggedOn = Boolean.valueOf(in.readString());
		cityName = in.readString();
		cityCode = in.readString();
		userName = in.readString();
		mobile = in.readString();
		mail = in.readString();
		memberLevel = in.readString();
		IDCardNum = in.readString();
		integral = in.readInt();
		storeAmount = in.readDouble();
		couponNum = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(pmsMemberId);
		out.writeDouble(userLat);
		out.writeDouble(userLong);
		// Booleans go out as the text true or false to match the Boolean.valueOf reads in the
		// Parcel constructor.
		out.writeString(String.valueOf(isFirstLaunch));
		out.writeString(String.valueOf(isLoggedOn));
		out.writeString(cityName);
		out.writeString(cityCode);
		out.writeString(userName);
		out.writeString(mobile);
		out.writeString(mail);
		out.writeString(memberLevel);
		out.writeString(IDCardNum);
		out.writeInt(integral);
		out.writeDouble(storeAmount);
		out.writeInt(couponNum);
	}
	
	/**
	 * Static CREATOR that Android uses to rebuild UserModel from a Parcel; newArray returns an
	 * array of null slots.
	 */
	public static final Parcelable.Creator<UserModel> CREATOR = new Creator<UserModel>() {
		public UserModel createFromParcel(Parcel in) {
			return new UserModel(in);
		}

		public UserModel[] newArray(int size) {
			return new UserModel[size];
		}
	};
	/**
	 * The setter stores the caller's list itself rather than a copy, so later changes to that list
	 * show up here.
	 */
	public ArrayList<HotelInfoModel> hotels;

	public ArrayList<HotelInfoModel> getHotels() {
		return hotels;
	}

	public void setHotels(ArrayList<HotelInfoModel> hotels) {
		this.hotels = hotels;
	}

	/**
	 * These default to null, 0, 0.0 and false. All of them except memberLevelName and bindPMS go
	 * into the parcel.
	 */
	String userName;
	String mobile;
	String mail;
	String memberLevel;
	String memberLevelName;
	String IDCardNum;
	int integral;
	double storeAmount;
	int couponNum;
	boolean bindPMS;
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(String memLevel) {
		this.memberLevel = memLevel;
	}

	public String getMemberLevelName() {
		return memberLevelName;
	}

	public void setMemberLevelName(String memberLevelName) {
		this.memberLevelName = memberLevelName;
	}

	public String getIDCardNum() {
		return IDCardNum;
	}

	public void setIDCardNum(String iDCardNum) {
		IDCardNum = iDCardNum;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public double getStoreAmount() {
		return storeAmount;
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

	public String getCurrentPositionString() {
		return currentPositionString;
	}

	public void setCurrentPositionString(String currentPositionString) {
		this.currentPositionString = currentPositionString;
	}

	@Override
	public String toString() {
		// hotels prints through ArrayList.toString, which calls each element's toString, so a long
		// hotel list makes long output.
		return "UserModel [pmsMemberId=" + pmsMemberId + ", isFirstLaunch="
				+ isFirstLaunch + ", isLoggedOn=" + isLoggedOn
				+ ", userLat=" + userLat + ", userLong=" + userLong
				+ ", cityName=" + cityName + ", cityCode=" + cityCode
				+ ", currentLocationID=" + currentLocationID
				+ ", currentLocationIDType=" + currentLocationIDType
				+ ", currentLocationKeywordString="
				+ currentLocationKeywordString + ", currentPositionString="
				+ currentPositionString + ", hotels=" + hotels + ", userName="
				+ userName + ", mobile=" + mobile + ", mail=" + mail
				+ ", memLevel=" + memberLevel + ", IDCardNum=" + IDCardNum
				+ ", integral=" + integral + ", storeAmount=" + storeAmount
				+ ", couponNum=" + couponNum + ", bindPMS=" + bindPMS + "]";
	}
	
}
