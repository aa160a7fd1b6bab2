package com.jallaria.nnhotel.http;

import java.util.Map;

/**
 * initParam must be called before connectFromGet. getBitmap decodes the returned bytes as an
 * image.
 */
public abstract class WHAbsRequest {
	/**
	 * 构建请求对象
	 * @param REQUEST_URL
	 * @param config
	 * @param values
	 * @return 当前请求对象
	 */
	public abstract WHAbsRequest initParam(String REQUEST_URL, WHConfig config, Map<String, String> values);
	public abstract byte[] connectFromGet() throws Exception;
}
