/*
 * Static helpers that prepare text for URLs. The two encoders walk the string by code point and
 * turn each character outside their allowed set into the %XX form of its UTF-8 bytes.
 * removeSpecialCharacter instead drops characters from a single parameter value before it is
 * joined into a URL. formatLatLng only joins two numbers with a comma.
 */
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
			// Walks by code point, so a character outside the Basic Multilingual Plane, stored as
			// two chars, is encoded as one four-byte UTF-8 sequence rather than as two broken
			// halves; count is 1 or 2.
			int codePoint = url.codePointAt(i);
			int count = Character.charCount(codePoint);
			if (codePoint < 0x80 && codePoint != ' ') {
				sb.append((char) codePoint);
			} else {
				byte[] bytes = url.substring(i, i + count).getBytes(utf8);
				for (byte b : bytes) {
					// b & 0xFF turns the signed byte into 0 to 255 so it prints as two hex digits;
					// a space gives %20, and a two-byte character gives two %XX groups.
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

	// url拼接用的字符串处理
	/** url中可原样保留的字符(非字母数字部分)：保留字符、非保留字符及已编码的% */
	private static final String URL_ALLOWED = "-._~:/?#[]@!$&'()*+,;=%";

	/**
	 * 去掉参数值中会破坏url结构的字符(&、=、?、#)和控制字符(换行、制表等)，并去掉首尾空白
	 */
	public static String removeSpecialCharacter(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Characters are dropped, not replaced, so "a&b" becomes "ab"; trimming runs last,
			// after the removals.
			if (c == '&' || c == '=' || c == '?' || c == '#' || Character.isISOControl(c)) {
				continue;
			}
			sb.append(c);
		}
		return sb.toString().trim();
	}

	/**
	 * 对整条url编码：url结构字符(:/?&=等)与[]保持不变，其余不能出现在url中的字符(中文、空格、双引号等)按UTF-8转为%XX，
	 * 如 http://h/p?a="x y" 为 http://h/p?a=%22x%20y%22
	 */
	public static String urlEncode(String wholeUrl) {
		if (wholeUrl == null) {
			return null;
		}
		Charset utf8 = Charset.forName("UTF-8");
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < wholeUrl.length()) {
			int codePoint = wholeUrl.codePointAt(i);
			int count = Character.charCount(codePoint);
			// Only ASCII letters, digits and URL_ALLOWED pass through; an already encoded %XX
			// stays as it is because % is allowed, so encoding an encoded URL changes nothing
			// more.
			if ((codePoint >= 'a' && codePoint <= 'z') || (codePoint >= 'A' && codePoint <= 'Z')
					|| (codePoint >= '0' && codePoint <= '9') || URL_ALLOWED.indexOf(codePoint) >= 0) {
				sb.append((char) codePoint);
			} else {
				byte[] bytes = wholeUrl.substring(i, i + count).getBytes(utf8);
				for (byte b : bytes) {
					sb.append('%').append(String.format("%02X", b & 0xFF));
				}
			}
			i += count;
		}
		return sb.toString();
	}
}
