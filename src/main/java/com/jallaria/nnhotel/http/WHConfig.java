/*
 * Carries HTTP request settings with defaults: POST, a form-urlencoded body, a Basic authorization
 * header value, UTF-8 in both directions, and 5000 for the connect and read timeouts. The full
 * constructor or the setters override these for one instance. The image save path and save
 * directory are static, so setting them through any instance changes them for every WHConfig.
 */
package com.jallaria.nnhotel.http;

import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.Serializable;

/**
 * 配置类，主要用于设置http请求参数，调用者使用构造方法或setter方法设置，没有设置则使用默认参数
 */
public class WHConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Resolved once, when the class loads, under the external storage root.
	 */
	private static String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/npath/";
	private static File saveDir = null;

	private String REQUEST_TYPE = "POST";
	private String CONTENT_TYPE = "application/x-www-form-urlencoded";
	/**
	 * The header value is the word Basic followed by the Base64 of a user:password pair.
	 */
	private String AUTHORIZATION = "Basic " + Base64.encodeToString(("YOUR_APP_USER:YOUR_APP_PASSWORD").getBytes(), Base64.DEFAULT);
	private String REQUEST_CHARSET = "UTF-8";
	private String RESPONSE_CHARSET = "UTF-8";
	private int CONNECT_TIME_OUT = 5000;
	private int READ_TIME_OUT = 5000;
	
	/**
	 * 表示http, https访问
	 */
	public static final String ACCESS_TYPE_HTTP= "HTTP";
	/**
	 * Labels for choosing plain or TLS access; nothing in this class reads them.
	 */
	public static final String ACCESS_TYPE_HTTPS= "HTTPS";

	public WHConfig() {
	}

	/**
	 * Fields are assigned in a different order than the parameters are listed, but each value
	 * lands in its same-named field. The static save path and directory stay unchanged.
	 */
	public WHConfig(String REQUEST_TYPE, String CONTENT_TYPE, String AUTHORIZATION, String REQUEST_CHARSET,
			String RESPONSE_CHARSET, int CONNECT_TIME_OUT, int READ_TIME_OUT) {

		this.AUTHORIZATION = AUTHORIZATION;
		this.CONTENT_TYPE = CONTENT_TYPE;
		this.REQUEST_TYPE = REQUEST_TYPE;
		this.RESPONSE_CHARSET = RESPONSE_CHARSET;
		this.REQUEST_CHARSET = REQUEST_CHARSET;
		this.CONNECT_TIME_OUT = CONNECT_TIME_OUT;
		this.READ_TIME_OUT = READ_TIME_OUT;
	}

	/**
	 * Writes the shared static field; initFile in WHBitmapAccess sets it when it creates the
	 * folder.
	 */
	public void setSaveDir(File saveDir){
		WHConfig.saveDir = saveDir;
	}
	public File getSaveDir(){
		return WHConfig.saveDir;
	}
	
	/**
	 * Changes the cache location for every instance and for clearAllCache, which reads it through
	 * a new WHConfig.
	 */
	public void setSavePath(String path){
		WHConfig.savePath = path;
	}
	public String getSavePath(){
		return WHConfig.savePath;
	}
	public String getREQUEST_TYPE() {
		return REQUEST_TYPE;
	}

	public void setREQUEST_TYPE(String rEQUEST_TYPE) {
		this.REQUEST_TYPE = rEQUEST_TYPE;
	}

	public String getCONTENT_TYPE() {
		return CONTENT_TYPE;
	}

	public void setCONTENT_TYPE(String cONTENT_TYPE) {
		this.CONTENT_TYPE = cONTENT_TYPE;
	}

	public String getAUTHORIZATION() {
		return AUTHORIZATION;
	}

	public void setAUTHORIZATION(String aUTHORIZATION) {
		this.AUTHORIZATION = aUTHORIZATION;
	}

	public String getREQUEST_CHARSET() {
		return REQUEST_CHARSET;
	}

	public void setREQUEST_CHARSET(String rEQUEST_CHARSET) {
		this.REQUEST_CHARSET = rEQUEST_CHARSET;
	}

	public String getRESPONSE_CHARSET() {
		return RESPONSE_CHARSET;
	}

	public void setRESPONSE_CHARSET(String rESPONSE_CHARSET) {
		this.RESPONSE_CHARSET = rESPONSE_CHARSET;
	}

	public int getCONNECT_TIME_OUT() {
		return CONNECT_TIME_OUT;
	}

	public void setCONNECT_TIME_OUT(int cONNECT_TIME_OUT) {
		this.CONNECT_TIME_OUT = cONNECT_TIME_OUT;
	}

	public int getREAD_TIME_OUT() {
		return READ_TIME_OUT;
	}

	public void setREAD_TIME_OUT(int rEAD_TIME_OUT) {
		this.READ_TIME_OUT = rEAD_TIME_OUT;
	}

}
