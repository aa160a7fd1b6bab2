package com.jallaria.nnhotel.utils;

import java.nio.charset.Charset;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 把url中的非ASCII字符(如中文文件名)和空格按UTF-8转为%XX，其余部分(协议、域名、路径分隔符、参数)保持不变。
	 * null返回""
	 */
	public static String formatUtf8(String url) {
		if (url == null) {
			return "";
		}
		Charset utf8 = Charset.forName("UTF-8");
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < url.length()) {
			int codePoint = url.codePointAt(i);
			int count = Character.charCount(codePoint);
			if (codePoint < 0x80 && codePoint != ' ') {
				sb.append((char) codePoint);
			} else {
				byte[] bytes = url.substring(i, i + count).getBytes(utf8);
				for (byte b : bytes) {
					sb.append('%').append(String.format("%02X", b & 0xFF));
				}
			}
			i += count;
		}
		return sb.toString();
	}

	/**
	 * 经纬度字符串，格式为"经度,纬度"
	 */
	public static String formatLatLng(double lng, double lat) {
		return lng + "," + lat;
	}
}
