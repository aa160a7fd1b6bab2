/*
 * Plain holder for a DNSModel list, kept in a field named data.
 */
package com.jallaria.nnhotel.model;

import java.util.ArrayList;

public class GetDNSListModel {
	private static final long serialVersionUID = 5272111995214822592L;
	
	ArrayList<DNSModel> data;

	public ArrayList<DNSModel> getData() {
		return data;
	}

	public void setData(ArrayList<DNSModel> data) {
		this.data = data;
	}
}
