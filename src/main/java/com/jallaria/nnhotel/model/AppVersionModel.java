/*
 * Holds one released version entry: its number as a double, the release notes, the download url
 * and whether updating is forced.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;

/**
 * One released client version in the system config (appVerisons).
 */
public class AppVersionModel implements Serializable {
	private static final long serialVersionUID = 2132119618617863593L;
	/**
	 * Stored as a double, so versions compare as numbers: 1.10 is read as 1.1, which is lower than
	 * 1.2.
	 */
	double ver;
	String memo;
	String url;
	/** true: the user must update before going on */
	boolean forceUpdate;

	public double getVer() {
		return ver;
	}

	public String getMemo() {
		return memo;
	}

	public String getUrl() {
		return url;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}
}
