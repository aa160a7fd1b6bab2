/*
 * Sends GET and POST requests over HTTPS with HttpsURLConnection and returns the response body.
 * For GET, initParam stores the URL, config and parameters, and connectFromGet then has WHTools
 * append the parameters to the URL. doPostConnect stands alone and takes its own arguments. Both
 * paths open the connection through openConnection, throw on any code other than 200, read the
 * body through readAndClose, and always disconnect in a finally block. A null config is replaced
 * by a new WHConfig, whose defaults supply timeouts, charsets and the content type.
 */
package com.jallaria.nnhotel.http;

import android.net.Uri;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/*
 * 
* Description: 	处理https请求的实现类，使用系统默认的证书校验 
* 
 */
public class WHHttpsRequest extends WHAbsRequest {
	/**
	 * These three fields are set by initParam and read by connectFromGet, so initParam must be
	 * called first.
	 */
	private WHConfig config=null;
	private String url=null;
	private Map<String,String> param=null;

	/**
	 * Checks that the URL is https, fills in a default config and returns this, so a connect call
	 * can be chained.
	 */
	@Override
	public WHHttpsRequest initParam(String url, WHConfig config,
			Map<String, String> param) {
		checkUrl(url);
		this.url=url;
		if(config==null)
			this.config=new WHConfig();
		else
			this.config=config;
		this.param=param;
		return this;
	}

	@Override
	public byte[] connectFromGet() throws Exception {
		// An empty map is treated like null, so the URL is used as given and no query is appended.
		if(param==null||param.size()==0){
			return doGetConnect(url, config);
		}else
			return doGetConnect(WHTools.initUrlFromGetParam(url, param), config);
	}

	/**
	 * GET 方式的https连接
	 * @param url 请求地址
	 * @param config 请求配置
	 * @return 返回的数据
	 * @throws Exception 返回码不是200
	 */
	public byte[] doGetConnect(String url,WHConfig config) throws Exception{
		HttpsURLConnection conn=openConnection(url, config);
		try {
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			Log.i("texts1", url);
			// getResponseCode sends the request and waits for the status. The body is read only
			// for 200, so a 201 or 204 also fails here.
			if(conn.getResponseCode()!=200)
				throw new Exception("Connect fail, The responce code="+conn.getResponseCode());
			return readAndClose(conn.getInputStream());
		} finally {
			// Runs even when reading throws, so the connection is always released.
			conn.disconnect();
		}
	}

	/**
	 * POST 方式的https连接，参数按表单(URL编码)提交
	 * @param url 请求地址
	 * @param config 请求配置
	 * @param param 表单参数
	 * @return 返回的字符串
	 * @throws Exception 返回码不是200或网络错误
	 */
	public String doPostConnect(String url,WHConfig config,Map<String, String> param) throws Exception{
		checkUrl(url);
		if(config==null)
			config=new WHConfig();
		// The body is built and encoded before the connection opens, so an unsupported charset
		// throws before anything is sent. For example, a map holding a=1 and b="x y" gives
		// a=1&b=x+y, in the map's iteration order.
		byte[] body=initPostBody(param, config.getREQUEST_CHARSET()).getBytes(config.getREQUEST_CHARSET());
		HttpsURLConnection conn=openConnection(url, config);
		try {
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", config.getCONTENT_TYPE());
			// Fixing the exact byte length up front sends it as Content-Length and streams the
			// body without buffering it.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out=conn.getOutputStream();
			try {
				out.write(body);
				out.flush();
			} finally {
				// The request stream is closed before getResponseCode, so the upload is finished
				// before the status is read.
				out.close();
			}
			if(conn.getResponseCode()!=200)
				throw new Exception("Connect fail, The responce code="+conn.getResponseCode());
			// The reply is decoded with the config's response charset, which can differ from the
			// request charset.
			return new String(readAndClose(conn.getInputStream()), config.getRESPONSE_CHARSET());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Only https is accepted, in any letter case; anything else throws IllegalArgumentException.
	 */
	private static void checkUrl(String url){
		String scheme=url==null?null:Uri.parse(url).getScheme();
		if(scheme==null||!scheme.toUpperCase().equals(WHConfig.ACCESS_TYPE_HTTPS)){
			throw new IllegalArgumentException("please check the url");
		}
	}

	/**
	 * Opens the connection with the config's timeouts and Authorization header. Certificates are
	 * checked by the platform's default trust manager and host name verifier.
	 */
	private static HttpsURLConnection openConnection(String url,WHConfig config) throws Exception{
		// The cast holds for https URLs; checkUrl checks the scheme in initParam and in
		// doPostConnect before this runs.
		HttpsURLConnection conn=(HttpsURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(config.getCONNECT_TIME_OUT());
		conn.setReadTimeout(config.getREAD_TIME_OUT());
		// Base64.DEFAULT ends the encoded credentials with a line break, which a header value may
		// not contain.
		if(config.getAUTHORIZATION()!=null)
			conn.setRequestProperty("Authorization", config.getAUTHORIZATION().trim());
		return conn;
	}

	/**
	 * k1=v1&k2=v2 with keys and values URL-encoded in the given charset; a null value is sent
	 * empty.
	 */
	private static String initPostBody(Map<String, String> param,String charset) throws Exception{
		StringBuilder sb=new StringBuilder();
		if(param!=null){
			for(Map.Entry<String, String> entry:param.entrySet()){
				if(sb.length()>0)
					sb.append('&');
				String value=entry.getValue()==null?"":entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
						.append(URLEncoder.encode(value, charset));
			}
		}
		return sb.toString();
	}

	private static byte[] readAndClose(InputStream in) throws Exception{
		try {
			return WHTools.readData(in);
		} finally {
			// Closes the stream even when WHTools.readData throws.
			in.close();
		}
	}
}
