/*
 * Turns a string into DES ciphertext in Base64 and back, using the same fixed key, rebuilt on each
 * call. null and "" map to "" in both directions. encode turns a cipher failure into an
 * IllegalStateException, while decode prints the failure and returns "", so unreadable stored text
 * comes back empty.
 */
package com.jallaria.nnhotel.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密，用于本地保存的手机号和密码。密文为Base64字符串
 */
public class DESUtils {

	private static final String KEY = "jA1h0t3l";
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static SecretKey getKey() throws Exception {
		DESKeySpec keySpec = new DESKeySpec(KEY.getBytes(UTF8));
		return SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
	}

	/**
	 * 加密；null或空串返回""
	 */
	public static String encode(String data) {
		if (data == null || data.length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey());
			// PKCS5 padding rounds the UTF-8 bytes up to the next 8-byte block and always adds at
			// least one byte: 11 bytes become 16, giving 24 Base64 characters, and 8 bytes also
			// become 16.
			byte[] encrypted = cipher.doFinal(data.getBytes(UTF8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("DES encode failed", e);
		}
	}

	/**
	 * 解密；null、空串或不是本类加密的字符串返回""
	 */
	public static String decode(String data) {
		if (data == null || data.length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey());
			byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
			return new String(decrypted, UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
