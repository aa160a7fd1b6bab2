/*
 * Holds one set of invoice form values, all fixed by the constructor and read back through
 * getters; the fields are package-private and have no setters, so only code in this package can
 * change them.
 */
package com.jallaria.nnhotel.model;

/**
 * The invoice form as last filled in, kept while the app runs.
 */
public class InvoiceCacheModel {
	String title;
	String content;
	String address;
	String telephone;
	boolean needInvoice;

	public InvoiceCacheModel(String title, String content, String address, String telephone, boolean needInvoice) {
		this.title = title;
		this.content = content;
		this.address = address;
		this.telephone = telephone;
		this.needInvoice = needInvoice;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAddress() {
		return address;
	}

	public boolean isNeedInvoice() {
		return needInvoice;
	}
}
