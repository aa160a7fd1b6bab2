/*
 * Holds the receiver, phone, province, city, area, street detail and postal code of an invoice
 * mailing address. All seven values are set once in the constructor and only read afterwards, so a
 * changed address means building a new object. It is not Serializable, so it cannot go into an
 * Intent extra or a Bundle as it is.
 */
package com.jallaria.nnhotel.model;

/**
 * The invoice mail address as last filled in, kept while the app runs.
 */
public class InvoiceAddressReceiverCacheModel {
	String receiver;
	String contactPhone;
	String province;
	String city;
	String area;
	String detailAddress;
	String postalCode;

	public InvoiceAddressReceiverCacheModel(String receiver, String contactPhone, String province, String city, String area, String detailAddress, String postalCode) {
		this.receiver = receiver;
		this.contactPhone = contactPhone;
		this.province = province;
		this.city = city;
		this.area = area;
		this.detailAddress = detailAddress;
		this.postalCode = postalCode;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getPostalCode() {
		return postalCode;
	}
}
