// Stand-in for the WeChat SDK: the answer WeChat gives back for a request (errCode 0 = done,
// -2 = cancelled by the user, other = failed; errStr an optional reason).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
	public String errStr;
}
