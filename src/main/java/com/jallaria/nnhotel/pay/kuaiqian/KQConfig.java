/*
 * Constants read by the payment request code: the payment server address, merchant ID, member code
 * and private key file name.
 */
package com.jallaria.nnhotel.pay.kuaiqian;

public class KQConfig {
	
	
	public static final String URL_TEST_SERVER = "https://mobile.99bill.com:443/payment";

	public static final String MERCHANTID = "YOUR_MERCHANT_ID";

	public static final String MEMBERCODE = "YOUR_MEMBER_CODE";
	
	public static final String PRIVATE_KEY_PATH = "PrivateKey_Produce.pem";
	
}
