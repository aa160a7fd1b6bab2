/*
 * Runs network work on new background threads and reports back through Handler messages.
 * getRequest sends a GET built by generateUrl over a new Apache HttpClient for each call,
 * connectHttps and connectHttpsZK POST through WHHttpsRequest, and the getBitmap methods download
 * images through WHBitmapAccess. connectHttps and connectHttps_dns turn JSON answers into models
 * with Tools.jsonToObject and send them as what=1 messages; image downloads arrive as what=0 on
 * success and what=99 on failure. The request methods show a loading dialog before starting unless
 * the handler's context is a LoadingActivity.
 */
package com.jallaria.nnhotel.utils;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.activity.LoadingActivity;
import com.jallaria.nnhotel.http.WHBitmapAccess;
import com.jallaria.nnhotel.http.WHConfig;
import com.jallaria.nnhotel.http.WHHttpsRequest;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;
import com.jallaria.nnhotel.widget.MyHandler;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

 public class HttpUtils {
    
    /**
     * Socket read timeout used by getNewHttpClient, in milliseconds.
     */
    private final static int SO_TIMEOUT = 10 * 1000;
    private final static int REQUEST_TIMEOUT = 10*1000;  //设置请求超时10秒钟
    
    static HttpUtils httpUtils;
    
    private String tag = "HttpUtils";
    

    /**
     * Created on the first call and reused afterwards; the null check is not synchronized.
     */
    public static HttpUtils getHttpUtils() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * Use the GET method for accessing resources on the server side
     * 
     * @param url
     *            Request address
     * @param params
     *            Request parameter
     * @return
     */
    public static String getRequest(String url, Map<String, Object> params) {
        // Stays null when building the URL or executing the request throws.
        String result = null;

        try {
            String realUrl = generateUrl(url, params);
            // Each call builds its own client and connection manager, so no connection is reused
            // from one call to the next.
            HttpClient client = getNewHttpClient();
            HttpGet getMethod = new HttpGet(realUrl);
            HttpResponse response = client.execute(getMethod);
            int res = response.getStatusLine().getStatusCode();
            if (res == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity());
            } else {
                // Any other status is returned as text, for example 404 gives "statusCode_404",
                // which a CommonUtils.checkString test treats as a non-empty answer.
                result = "statusCode_" + res;// 未处理
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String generateUrl(String url, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(url);
        /**
         * 生成url,把参数拼接在地址后面
         */
        if (params != null) {
            // A non-null map always adds '?', even when it is empty, in which case the URL just
            // ends in '?'; a null map adds nothing.
            sb.append("?");
            Set<Entry<String, Object>> entrySet = params.entrySet();
            Iterator<Entry<String, Object>> it = entrySet.iterator();
            while (it.hasNext()) {
                Entry<String, Object> entry = it.next();
                String k = entry.getKey();
                Object v = entry.getValue();
                // Only String values go through StringUtils.removeSpecialCharacter; other values
                // are appended as their toString.
                if (entry.getValue() instanceof String) {
                    v = StringUtils.removeSpecialCharacter((String) v);
                }
                // Example: base "a/b" with entries k1="x" and k2=5 gives "a/b?k1=x&k2=5" before
                // encoding, with pair order following the map's iteration.
                sb.append(k).append('=').append(v);
                if (it.hasNext()) {
                    sb.append('&');
                }
            }
        }
        // The whole URL, base included, goes through StringUtils.urlEncode; then an encoded double
        // quote (%22) right before '[' or right after ']' is removed, so %22[1,2]%22 in the
        // encoded text ends as [1,2].
        String temp = StringUtils.urlEncode(sb.toString());
        if (temp.contains("%22[")) {
            temp = temp.replace("%22[", "[");
        }
        if (temp.contains("]%22")) {
            temp = temp.replace("]%22", "]");
        }
        return temp;
    }
    
    private static HttpClient getNewHttpClient() {
        try {
            // The platform's trusted certificates check the server, as for WHHttpsRequest.
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            // The connect timeout bounds connection set-up and the socket timeout bounds each wait
            // for data, both 10 seconds.
            HttpConnectionParams.setConnectionTimeout(params, REQUEST_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);

            SchemeRegistry registry = new SchemeRegistry();
            // Ports 80 and 443 apply when the URL names none.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // A thread-safe connection manager lets the client serve several threads at once.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // If setup throws, a default client without these timeouts is returned instead.
            return new DefaultHttpClient();
        }
    }
    /**
     * 请求https链接
     * 
     * @param handler
     * @param url
     * @param param
     * @param responseType
     */
    public void connectHttps_dns(final MyHandler handler, final String url,
            final Map<String, String> param, final Type responseType) {
        // The loading dialog is shown from the calling thread before the worker starts.
        if (!(handler.getContext() instanceof LoadingActivity))
            handler.showLoadingDialog("发出网络请求中……");
        new Thread() {
            public void run() {
                try {
                    // Only url is requested, with a GET through getRequest; a failed request gives
                    // null and ends at onReturnNull below.
                    String resultJson = getRequest(url, null);
                    Log.i("HttpUtils", "responseJson=" + resultJson);
                    if (CommonUtils.checkString(resultJson)) {
                        // An answer starting with "<html>" is an HTML page rather than JSON and
                        // ends as an empty answer does; onReturnNull is called directly on this
                        // worker thread.
                        if (resultJson.startsWith("<html>")) {
                            handler.onReturnNull();
                            return;
                        }
                        Log.i(tag, "resultJson!=null");
                        // The message finally carries what=1, the parsed model in obj, and arg2=0.
                        // An answer that doesn't parse gives a null model, which the handler takes.
                        Message msg = Message.obtain(handler, 0, resultJson);
                        msg.obj = Tools.jsonToObject(resultJson, responseType);
                        msg.what = 1;
                        msg.arg2 = 0;
                        msg.sendToTarget();
                    } else {
                        handler.onReturnNull();
                    }
                } catch (Exception e) {
                    // An exception is only logged here; nothing is sent to the handler.
                    Log.i(tag, "resultJson=Exception  \t");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 请求https链接
     * 
     * @param handler
     * @param url
     * @param param
     * @param responseType
     */
    public void connectHttps(final MyHandler handler, final String url,
            final Map<String, String> param, final Type responseType) {
        if (!(handler.getContext() instanceof LoadingActivity))
            handler.showLoadingDialog("发出网络请求中……");
        new Thread() {
            public void run() {
                try {
                    // Each call gets its own request object and config, with a 10-second read
                    // timeout, and param goes to doPostConnect.
                    WHHttpsRequest httpsRequest = new WHHttpsRequest();
                    WHConfig config = new WHConfig();
                    config.setREAD_TIME_OUT(10 * 1000);
                    String resultJson = httpsRequest.doPostConnect(url, config, param);
                    Log.i("HttpUtils", "responseJson=" + resultJson);
                    if (CommonUtils.checkString(resultJson)) {
                        Log.i(tag, "resultJson!=null");
                        // Obtaining with the handler makes it the message's target; what and obj
                        // are then overwritten, so the handler never receives the raw string.
                        Message msg = Message.obtain(handler, 0, resultJson);
                        msg.obj = Tools.jsonToObject(resultJson, responseType);
                        // The cast requires responseType to describe a subclass of
                        // HttpBaseResponseModel, and arg2 carries that model's error code for the
                        // handler to branch on.
                        HttpBaseResponseModel obj = (HttpBaseResponseModel) msg.obj;
                        msg.what = 1;
                        msg.arg2 = obj.getErrorCode();
                        msg.sendToTarget();
                    } else {
                        // An empty or null answer calls onReturnNull directly on this worker
                        // thread, while the catch below posts it to the handler.
                        handler.onReturnNull();
                    }
                } catch (Exception e) {
                    Log.i(tag, "resultJson=Exception  \t");
                    e.printStackTrace();
                    // No answer, or one that doesn't parse into the model, ends as an empty one
                    // does, on the handler's thread.
                    handler.post(new Runnable() {
                        public void run() {
                            handler.onReturnNull();
                        }
                    });
                }
            }
        }.start();
    }
    
    /**
     * 请求https链接，原样返回响应字符串
     * 
     * @param handler
     * @param url
     * @param param
     * @param responseType
     */
    public void connectHttpsZK(final MyHandler handler, final String url,
            final Map<String, String> param, final Type responseType) {
        if (!(handler.getContext() instanceof LoadingActivity))
            handler.showLoadingDialog("发出网络请求中……");
        new Thread() {
            public void run() {
                try {
                    WHHttpsRequest httpsRequest = new WHHttpsRequest();
                    WHConfig config = new WHConfig();
                    config.setREAD_TIME_OUT(10 * 1000);
                    String resultJson = httpsRequest.doPostConnect(url, config, param);
                    Log.i("HttpUtils", "responseJson=" + resultJson);
                    if (CommonUtils.checkString(resultJson)) {
                        Log.i(tag, "zyresultJson!=null   resultJson=" + resultJson);
                        // A non-empty response goes out unparsed as obj with what=0; an empty one
                        // is sent with what=1 and the empty or null string.
                        Message msg = Message.obtain(handler, 0, resultJson);
                        msg.sendToTarget();
                    } else {
                        Message msg = Message.obtain(handler, 1, resultJson);
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    Log.i(tag, "resultJson=Exception  \t");
                    e.printStackTrace();
                    // No answer (a network or server error) is reported as an empty one.
                    Message.obtain(handler, 1, null).sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Asynchronous download pictures
     * 
     * @param imgUrl
     * @param handler
     */
    public void getBitmap(String imgUrl, Handler handler) {
        // isSmall defaults to 1.
        getBitmap(imgUrl, handler, 1);
    }
    
    /**
     * Asynchronous download pictures
     * @param imgUrl
     * @param handler
     * @param isSmall  是否是小图片 0：大图 1：小图
     */
    public void getBitmap(String imgUrl, Handler handler,int isSmall) {
        // A null imgUrl throws on the calling thread; a URL starting with neither prefix starts no
        // thread and sends no message.
        if (imgUrl.startsWith("http://")) {
            getBitmapByHttp(imgUrl, handler,isSmall);
        } else if (imgUrl.startsWith("https://")) {
            getBitmapByHttps();
        }
    }
    
    /**
     * Asynchronous download pictures by http request
     * 
     * @param imgUrl
     * @param handler
     * @param isSmall
     */
    private void getBitmapByHttp(final String imgUrl, final Handler handler,final int isSmall) {
        new Thread() {
            public void run() {
                // A newly obtained message has what 0 and no target, and sendMessage sets the
                // target, so success reaches the handler as what=0 with the bitmap in obj.
                Message message = Message.obtain();
                try {
                    WHBitmapAccess bitmapAccess = new WHBitmapAccess(ApplicationData.getInstance());
                    message.obj = bitmapAccess.getBitmapFromHttpGet(imgUrl, new WHConfig(), null, isSmall);
                } catch (Exception e) {  
                    // On failure a bundled placeholder replaces the bitmap and what becomes 99;
                    // isSmall 3 picks no_pic, any other value no_pics.
                    if(isSmall==3){
                        message.obj = BitmapFactory.decodeResource(ApplicationData.getInstance()
                                .getResources(), R.drawable.no_pic);
                    }else{
                        message.obj = BitmapFactory.decodeResource(ApplicationData.getInstance()
                                .getResources(), R.drawable.no_pics);
                    }
                    message.what = 99;
                    e.printStackTrace();
                } finally {
                    // Sent from finally, so each call sends one message whether or not the
                    // download worked.
                    handler.sendMessage(message);
                }
            }
        }.start();
    }
    
    /**
     * 获得图片
     * 
     * @param imgUrl
     * @param handler
     */
    public void getBitmap2(String imgUrl, Handler handler) {
        // Same dispatch as getBitmap, but a failed download comes with no placeholder.
        if (imgUrl.startsWith("http://")) {
            getBitmapByHttp2(imgUrl, handler);
        } else if (imgUrl.startsWith("https://")) {
            getBitmapByHttps();
        }
    }
    /**
     * 获得图片  没找到的图片返回null
     * @param imgUrl
     * @param handler
     */
    private void getBitmapByHttp2(final String imgUrl, final Handler handler) {
        new Thread() {
            public void run() {
                Message message = Message.obtain();
                try {
                    WHBitmapAccess bitmapAccess = new WHBitmapAccess(ApplicationData.getInstance());
                    message.obj = bitmapAccess.getBitmapFromHttpGet(imgUrl, new WHConfig(), null, 1);
                } catch (Exception e) {  
                    // On failure obj stays null with what=99, so the handler has to check for a
                    // null bitmap.
                    message.what = 99;
                    e.printStackTrace();
                } finally {
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * 根据图片路径以http形式请求图片资源
     * 
     * @param imgUrl
     * @param handler
     * @param drawableId 默认图片资源
     */
    public void getBitmapHasDefaultImageByHttp(final String imgUrl, final Handler handler,final int drawableId) {
        // Works like getBitmapByHttp with isSmall 1, but the caller chooses the placeholder and no
        // URL prefix is checked before the download.
        new Thread() {
            public void run() {
                Message message = Message.obtain();
                try {
                    WHBitmapAccess bitmapAccess = new WHBitmapAccess(ApplicationData.getInstance());
                    message.obj = bitmapAccess.getBitmapFromHttpGet(imgUrl, new WHConfig(), null, 1);
                } catch (Exception e) {
                    // decodeResource returns null for a drawable that is not a bitmap, and then
                    // obj is null with what=99.
                    message.obj = BitmapFactory.decodeResource(ApplicationData.getInstance()
                            .getResources(), drawableId);
                    message.what = 99;
                    e.printStackTrace();
                } finally {
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Asynchronous download pictures by https request
     */
    private void getBitmapByHttps() {

    }
}
