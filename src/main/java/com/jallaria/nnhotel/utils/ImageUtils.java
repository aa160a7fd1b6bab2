/*
 * Downloads a URL's body into a byte array with a GET request, failing with an IOException for any
 * response code other than 200. The nested finally blocks release both the stream and the
 * connection, on success and on failure.
 */
package com.jallaria.nnhotel.utils;

import com.jallaria.nnhotel.http.WHTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片读取
 */
public class ImageUtils {

	/**
	 * 5000 ms, used as both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 5 * 1000;

	/**
	 * 以GET方式读取url对应的图片数据
	 * 
	 * @throws IOException 连接失败或返回码不是200
	 */
	public static byte[] getImage(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("Connect fail, The responce code=" + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			try {
				return WHTools.readData(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
