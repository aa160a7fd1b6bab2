package com.jallaria.nnhotel.http;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 
* Description: 	工具内容 
* 
 */
public class WHTools {
	
	/**
	 * @param in
	 * @return
	 * @throws IOException
	 * 用于获取从服务器返回的流数据
	 */
	public static byte[] readData(InputStream in) throws IOException{
		// A null stream yields null rather than an empty array, and the stream is not closed here.
		byte[] bs=null;
		if(in!=null){
			byte[] buf=new byte[1024];
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			int len=0;
			while((len=in.read(buf))!=-1){
				baos.write(buf,0,len);
			}
			bs=baos.toByteArray();
			baos.close();
		}
		return bs;
	}
	
	/**
	 * @param url GET URL
	 * @param param 参数
	 * @return 封装好的新的URL 用于GET 的url
	 */
	public static String initUrlFromGetParam(String url,Map<String,String> param){
		// "?" is added only when missing, e.g. "/p" with {a=1} gives "/p?a=1".
		if(!url.endsWith("?"))
			url += "?";
		return doInitURL(url,param);
	}
	
	/**
	 * Appends the parameters to the given prefix as key=value pairs joined by "&".
	 */
	private static String doInitURL(String url,Map<String, String> param){
		// Pairs follow the map's iteration order, each value URL-encoded (UTF-8); an empty map
		// returns the prefix unchanged.
		StringBuffer sb=new StringBuffer(url);
		Set<String> keys=param.keySet();
		int i=0;
		for(String key:keys){
			 // The last pair gets no trailing "&", so {a=1,b=2} gives "a=1&b=2".
			 if(i==param.size()-1){
				sb.append(key+"="+Uri.encode(param.get(key)));
				break;
			}
			 sb.append(key+"="+Uri.encode(param.get(key))+"&");
			 i++;
		}
		return sb.toString();
	}
	
	/**
	 * @param param
	 * @return
	 * 对使用post方式提交的参数集进行重新组装，用于HTTPRURLCONNECTION 方式的post
	 */
	public static String initUrlFromPostParam(Map<String, String> param){
		// An empty prefix gives a bare body such as "a=1&b=2".
		return doInitURL("", param);
	}
	
	/**
	 * @param param
	 * @return
	 * 对使用post 提交的参数进行重新组装，用于用HttpClient来进行post方式的请求。
	 */
	public static List<NameValuePair> initPostFormParam(Map<String, String> param){
		// One pair per key, in the map's iteration order.
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		Set<String> keys=param.keySet();
		for(String key:keys){
			list.add(new BasicNameValuePair(key, param.get(key)));
		}
		return list;
	}
}
