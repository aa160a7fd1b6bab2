/*
 * Signs a string with SHA1withRSA and returns the signature as one-line Base64, or null on any
 * failure. sign first loads the key through getPrivateKey, which reads the resource, drops the PEM
 * marker lines, Base64-decodes the rest and parses it as PKCS#8. The key is read and parsed again
 * on every call; nothing is cached.
 */
package com.jallaria.nnhotel.pay.kuaiqian;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 快钱签名：用商户私钥（KQConfig.PRIVATE_KEY_PATH，PKCS#8 PEM，随应用打包的资源）做SHA1withRSA签名
 */
public class RSATool {

	private static final String TAG = "RSATool";

	/**
	 * @param src 待签名串
	 * @return Base64签名；私钥不存在或签名失败时返回null
	 */
	public static String sign(String src) {
		if (src == null) {
			return null;
		}
		PrivateKey privateKey = getPrivateKey();
		if (privateKey == null) {
			return null;
		}
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(privateKey);
			// The bytes signed are the UTF-8 encoding, so the receiver must verify against the
			// same encoding of the same string.
			signature.update(src.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e(TAG, "签名失败", e);
			return null;
		}
	}

	/**
	 * 读取商户私钥，不存在或无法解析时返回null
	 */
	private static PrivateKey getPrivateKey() {
		InputStream in = RSATool.class.getClassLoader().getResourceAsStream(KQConfig.PRIVATE_KEY_PATH);
		if (in == null) {
			Log.e(TAG, "私钥不存在：" + KQConfig.PRIVATE_KEY_PATH);
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			StringBuilder base64 = new StringBuilder();
			// Lines are trimmed before the check and before joining, so a key file with CRLF
			// endings or indented lines still decodes; every line beginning with five dashes, such
			// as the BEGIN and END markers, is skipped.
			for (String line : out.toString("UTF-8").split("\n")) {
				if (!line.trim().startsWith("-----")) {
					base64.append(line.trim());
				}
			}
			byte[] keyBytes = Base64.decode(base64.toString(), Base64.DEFAULT);
			return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
		} catch (Exception e) {
			Log.e(TAG, "私钥无法读取：" + KQConfig.PRIVATE_KEY_PATH, e);
			return null;
		} finally {
			// Closing runs on both success and failure; a failure to close is only printed and
			// does not change the returned key.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
