/*
 * Performs HTTP requests and returns each response body as a byte array. initParam checks the URL,
 * fills in a default WHConfig when none is given, and stores url, config and param on the
 * instance. connectFromGet reads those fields, so initParam must run first. The two POST methods
 * take their own arguments and send a form body, either through Apache HttpClient or through
 * HttpURLConnection.
 */
package com.jallaria.nnhotel.http;

import android.net.Uri;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * 
* Description: 	处理请求的实现类，封装 
* 
 */
public class WHHttpRequest extends WHAbsRequest {
	private WHConfig config=null;
	private byte[] data=null;
	private String url=null;
	/**
	 * Query parameters for GET; when null or empty, the URL is requested unchanged.
	 */
	private Map<String,String> param=null;
	
	@Override
	public WHHttpRequest initParam(String url, WHConfig config,
			Map<String, String> param) {
		Uri uri=Uri.parse(url);
		String scheme=uri.getScheme();
		if(scheme==null||!(scheme.toUpperCase().equals("HTTP")||scheme.toUpperCase().equals("HTTPS"))||url==null||url.equals("")){
			throw new IllegalArgumentException("please check the url");
		}
		this.url=url;
		// After this step config is never null, so the connect methods can read timeouts from it
		// without a check.
		if(config==null)
			this.config=new WHConfig();
		else
		this.config=config;
		this.param=param;
		// Returning this lets a caller chain initParam(...).connectFromGet().
		return this;
	}

	@Override
	public byte[] connectFromGet() throws Exception {
		// An empty map takes the plain path, so no "?" is appended.
		if(param==null||param.size()==0){
			return doGetConnect(url, config);
		}else
			return doGetConnect(url,config,param);		
	}
	
	/**
	 * @param url 基础连接
	 * @param config 请求配置
	 * @param param 初始化url中传入的参数
	 * 处理GET 方式的连接
	 * @return
	 * @throws Exception
	 */
	public byte[] doGetConnect(String url,WHConfig config,Map<String, String> param) throws Exception{
		return doGetConnect(WHTools.initUrlFromGetParam(url, param), config);
	}
	
	public byte[] doGetConnect(String url,WHConfig config) throws Exception{
			URL curl=new URL(url);
			HttpURLConnection conn=(HttpURLConnection) curl.openConnection();
			conn.setRequestMethod("GET");
			conn.setReadTimeout(config.getREAD_TIME_OUT());
			conn.setConnectTimeout(config.getCONNECT_TIME_OUT());
			conn.setDoInput(true);
			Log.i("texts1", curl.toString());
			// getResponseCode sends the request. Any status other than 200, even another 2xx,
			// throws.
			if(conn.getResponseCode()!=200)
				throw new Exception("Connect fail, The responce code="+conn.getResponseCode());
			return WHTools.readData(conn.getInputStream());
	}
	
	/**
	 * @param url 基础请求
	 * @param config  请求配置
	 * @param param 请求参数
	 * 用post方式走httpClient请求数据
	 * @return
	 * @throws Exception
	 */
	public byte[] doPostConnectUseHttpClient(String url,WHConfig config,Map<String, String> param) throws Exception{
		HttpClient client=new DefaultHttpClient();
		HttpPost post=new HttpPost(url);
		// These are HttpClient's connect and socket timeout parameter names, fed the same config
		// values as the GET path.
		client.getParams().setParameter("http.connection.timeout", config.getCONNECT_TIME_OUT());
		client.getParams().setParameter("http.socket.timeout", config.getREAD_TIME_OUT());
		HttpEntity entity=null;
		// With no parameters the POST goes out with no entity.
		if(param!=null&&param.size()!=0){
			List<NameValuePair> list=WHTools.initPostFormParam(param);
			 entity=new UrlEncodedFormEntity(list, config.getREQUEST_CHARSET());
			post.setEntity(entity);
		}
			HttpResponse resp=client.execute(post);
			if(resp.getStatusLine().getStatusCode()!=200)
				throw new Exception("Connect fail,because: the responceCode is"+resp.getStatusLine().getStatusCode());	
			return WHTools.readData(resp.getEntity().getContent());
	}
	
	/**
	 * @param url : 基础连接
	 * @param config:请求配置
	 * @param param : 请求的参数
	 * 用post方式走请求URL方式获取返回数据
	 * @return
	 * @throws Exception
	 */
	public byte[] doPostConnectUseUrlConnect(String url,WHConfig config,Map<String, String> param) throws Exception{
		// Starting from "" means a POST without parameters writes zero bytes with Content-Length
		// 0.
		String data="";
		if(param!=null&&param.size()!=0){
			data=new String(WHTools.initUrlFromPostParam(param).getBytes(),config.getREQUEST_CHARSET());
		}
		URL curl=new URL(url);
		HttpURLConnection conn=(HttpURLConnection)curl.openConnection();
		conn.setRequestMethod("POST");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setConnectTimeout(config.getCONNECT_TIME_OUT());
		conn.setReadTimeout(config.getREAD_TIME_OUT());
		conn.setRequestProperty("Content-Type", config.getCONTENT_TYPE());
		// The length comes from the same data.getBytes() written below, so header and body agree.
		conn.setRequestProperty("Content-Length", String.valueOf(data.getBytes().length));
		// getOutputStream opens the connection, so request properties must be set before it.
		OutputStream out=conn.getOutputStream();
		Log.i("texts", data);
		out.write(data.getBytes());
		out.flush();
		return WHTools.readData(conn.getInputStream());
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
}
