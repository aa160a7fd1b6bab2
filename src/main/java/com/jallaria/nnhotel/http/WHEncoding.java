/*
 * Hashes text with MD5 and returns it as lowercase hex, either all 32 digits or the middle 16.
 */
package com.jallaria.nnhotel.http;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*
 * 
* Description: 	编码工具 
* 
 */
public class WHEncoding {

	/**
	 * md5结果长度：to16为16位(32位结果的第9到24位)，to32为32位
	 */
	public enum md5 {
		to16, to32
	}

	/**
	 * @param str 原字符串(UTF-8)
	 * @param type 16位或32位
	 * @return 小写十六进制的md5值
	 */
	public static String getMd5Encoding(String str, md5 type) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		// The charset is fixed at UTF-8, so the same text gives the same hash on every device.
		byte[] bytes = digest.digest(str.getBytes(Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xFF turns a byte such as -1 into 255, which prints as ff instead of
			// the sign-extended ffffffff.
			sb.append(String.format("%02x", b & 0xFF));
		}
		String result = sb.toString();
		if (type == md5.to16) {
			return result.substring(8, 24);
		}
		return result;
	}
}
