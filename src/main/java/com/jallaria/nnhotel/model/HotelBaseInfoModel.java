/*
 * Holds a hotel's summary data (identifiers, display text, rating, five int feature flags,
 * distance, coordinates and a float price) as public fields with bean accessors. It can cross
 * Android component boundaries as a Parcelable. The private Parcel constructor, reached through
 * CREATOR, reads values in exactly the order writeToParcel writes them, so the two must always be
 * changed together. The int id is not put in the parcel, so a copy rebuilt from a Parcel has id 0.
 * String fields start as empty strings rather than null until a caller or parcel replaces them.
 */
package com.jallaria.nnhotel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelBaseInfoModel implements Parcelable {
	private String hotelId = "";
	/**
	 * id is separate from the String hotelId; it has its own accessors and appears in toString,
	 * but it is not parcelled.
	 */
	private int id;
	public String imageUrl = "";
	public String name = "";
	public double ratingLevel = 0.0;
	public String address = "";
	public String phone = "";
	public String type = "";
	/**
	 * These five flags are plain ints, and the parcel carries them as ints in the order hasMa,
	 * hasQuan, hasNight, hasWifi, hasParkingLot.
	 */
	public int hasMa;
	public int hasQuan;
	public int hasNight;
	public int hasWifi;
	public int hasParkingLot;
	public double distance = 0.0;
	public int consume = 0;
	public double longitude = 0.0;
	public double latitude = 0.0;
	public float tag_price;
	
	/**
	 * Leaves every field at its initializer: empty strings, 0.0 for the doubles, and 0 for the
	 * flags, consume, tag_price and id.
	 */
	public HotelBaseInfoModel(){
		
	}
	
	/**
	 * CREATOR is the static field Android's Parcelable mechanism looks up to rebuild instances;
	 * newArray only allocates an array whose slots are null.
	 */
	public static final Parcelable.Creator<HotelBaseInfoModel> CREATOR = new Parcelable.Creator<HotelBaseInfoModel>() {
		public HotelBaseInfoModel createFromParcel(Parcel in) {
			return new HotelBaseInfoModel(in);
		}

		public HotelBaseInfoModel[] newArray(int size) {
			return new HotelBaseInfoModel[size];
		}
	};

	/**
	 * Reads 17 values in the same order writeToParcel wrote them; reading a double where a string
	 * was written would shift every later field out of place.
	 */
	private HotelBaseInfoModel(Parcel in) {
		hotelId = in.readString();
		imageUrl = in.readString();
		name = in.readString();
		ratingLevel = in.readDouble();
		address = in.readString();
		phone = in.readString();
		type = in.readString();
		hasMa = in.readInt();
		hasQuan = in.readInt();
		hasNight = in.readInt();
		hasWifi = in.readInt();
		hasParkingLot = in.readInt();
		distance = in.readDouble();
		consume = in.readInt();
		longitude = in.readDouble();
		latitude = in.readDouble();
		// Because tag_price comes last on both sides, a new field appended after it on both sides
		// leaves the earlier read positions unchanged.
		tag_price = in.readFloat();
	}
		
	/**
	 * Assigns every field except id. The hotelName and hotelPhone arguments fill the fields name
	 * and phone. Null arguments are stored as given and replace the empty-string defaults.
	 */
	public HotelBaseInfoModel(String hotelId, String imageUrl, String hotelName, double ratingLevel, String address, String hotelPhone, String type, int hasMa, int hasQuan, int hasNight, int hasWifi, int hasParkingLot, 
			double distance, int consume, double longitude, double latitude, float tag_price){
		this.hotelId = hotelId;
		this.imageUrl = imageUrl;
		this.name = hotelName;
		this.ratingLevel = ratingLevel;
		this.address = address;
		this.phone = hotelPhone;
		this.type = type;
		this.hasMa = hasMa;
		this.hasQuan = hasQuan;
		this.hasNight = hasNight;
		this.hasWifi = hasWifi;
		this.hasParkingLot = hasParkingLot;
		this.distance = distance;
		this.consume = consume;
		this.longitude = longitude;
		this.latitude = latitude;
		this.tag_price = tag_price;
	}

	@Override
	public int describeContents() {
		// 0 means none of the written values is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel.writeString accepts null and readString returns it, so a null string field
		// survives the round trip as null.
		dest.writeString(hotelId);
		dest.writeString(imageUrl);
		dest.writeString(name);
		dest.writeDouble(ratingLevel);
		dest.writeString(address);
		dest.writeString(phone);
		dest.writeString(type);
		dest.writeInt(hasMa);
		dest.writeInt(hasQuan);
		dest.writeInt(hasNight);
		dest.writeInt(hasWifi);
		dest.writeInt(hasParkingLot);
		dest.writeDouble(distance);
		dest.writeInt(consume);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeFloat(tag_price);
	}
	
	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Accessor names differ from the fields here: the hotelName accessors use name, and the
	 * hotelPhone accessors further down use phone.
	 */
	public String getHotelName() {
		return name;
	}

	public void setHotelName(String hotelName) {
		this.name = hotelName;
	}

	public double getRatingLevel() {
		return ratingLevel;
	}

	public void setRatingLevel(double ratingLevel) {
		this.ratingLevel = ratingLevel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getConsume() {
		return consume;
	}

	public void setConsume(int consume) {
		this.consume = consume;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	
	
	public float getTag_price() {
		return tag_price;
	}

	public void setTag_price(float tag_price) {
		this.tag_price = tag_price;
	}

	/**
	 * These getters return the raw int flag without a get or is prefix. Nothing here limits
	 * the value to 0 or 1.
	 */
	public int HasMa() {
		return hasMa;
	}

	public void setHasMa(int hasMa) {
		this.hasMa = hasMa;
	}

	public int HasQuan() {
		return hasQuan;
	}

	public void setHasQuan(int hasQuan) {
		this.hasQuan = hasQuan;
	}

	public int HasNight() {
		return hasNight;
	}

	public void setHasNight(int hasNight) {
		this.hasNight = hasNight;
	}

	public int HasWifi() {
		return hasWifi;
	}

	public void setHasWifi(int hasWifi) {
		this.hasWifi = hasWifi;
	}

	public int HasParkingLot() {
		return hasParkingLot;
	}

	public void setHasParkingLot(int hasParkingLot) {
		this.hasParkingLot = hasParkingLot;
	}

	public String getHotelPhone() {
		return phone;
	}

	public void setHotelPhone(String hotelPhone) {
		this.phone = hotelPhone;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// Includes id, which the parcel leaves out, so two objects that print differently can
		// still be identical after parcelling.
		return "HotelBaseInfoModel [hotelId=" + hotelId + ", id=" + id
				+ ", imageUrl=" + imageUrl + ", name=" + name
				+ ", ratingLevel=" + ratingLevel + ", address="
				+ address + ", phone=" + phone + ", type="
				+ type + ", hasMa=" + hasMa + ", hasQuan=" + hasQuan
				+ ", hasNight=" + hasNight + ", hasWifi=" + hasWifi
				+ ", hasParkingLot=" + hasParkingLot + ", distance=" + distance
				+ ", consume=" + consume + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", tag_price=" + tag_price + "]";
	}
}
