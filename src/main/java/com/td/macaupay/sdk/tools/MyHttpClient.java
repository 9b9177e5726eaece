/*
 * Sends signed form POSTs to a configurable server: the parameter map is joined into key=value
 * pairs, an MD5 of that text plus a shared key is appended as sign, and the result is
 * Base64-encoded, stripped of line breaks and URL-encoded into one sText field. The client, base
 * URL and key are static, so they are shared by every caller.
 */
package com.td.macaupay.sdk.tools;

import android.content.Context;

import com.td.macaupay.sdk.tool.httpclient.AsyncHttpClient;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tool.httpclient.RequestParams;
import com.td.macaupay.sdk.util.Base64Util;
import com.td.macaupay.sdk.util.MD5Util;
import com.td.macaupay.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * http 工具
 * 
 * 
 */
public class MyHttpClient {

	/**
	 * md5key
	 */
	private static String MD5_KEY_VALUE = "0123456789ABCDEF";

	/**
	 * 请求client
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();

	/**
	 * 访问地址
	 */
	private static String serverUrl	 = "http://203.0.113.154:8090/RMobPay/";

	public static String temp;	
	
        
        public static String getUrl(){
	 return serverUrl;
	}
        
        /**
         * Replaces the signing key for every request built afterwards.
         */
        public static void setMd5Key(String mdkey){
  	 MD5_KEY_VALUE = mdkey;
  	}
  	
  	/**
  	 * The base URL is joined to relativeUrl by plain concatenation, so the two must meet with
  	 * exactly one slash between them.
  	 */
  	public static void setUrl(String url){
  		serverUrl = url;
  	}
	
	private MyHttpClient() {
		Logger.init("[]")
		.setMethodCount(1)
		.hideThreadInfo();
	}

	/**
	 * 有参数的post方法.
	 * 
	 * @param context
	 * @param relativeUrl
	 *            url地址
	 * @param params
	 *            参数 RequestParams
	 * @param responseHandler
	 */
	public static void post(Context context, String relativeUrl, HashMap<String, String> params,  AsyncHttpResponseHandler responseHandler) {
		// A null map sends an empty sText with no signature, whereas an empty map still gets a
		// sign field.
		String sText = "";
		if (Constant.DEBUG){
	    	 Utils.printMap("[postParams=]",params);
	    }
		if (params != null) {
			sText = toRequest(params);
		} 
		RequestParams rParams = new RequestParams();
		rParams.put("sText", sText);
		// Only this overload passes the context, so only its requests can be stopped by
		// cancleRequest.
		httpClient.post(context, serverUrl + relativeUrl, rParams, responseHandler);
		Logger.i(serverUrl + relativeUrl+ "?sText="+sText);
	}


	/**
	 * 无参数的post方法.
	 * 
	 * @param relativeUrl
	 *            url地址
	 * @param responseHandler
	 */
	public static void post(String relativeUrl, AsyncHttpResponseHandler responseHandler) {
		HashMap<String, String> params = new HashMap<String,String>();
		// The dummy temp entry keeps the map non-empty, so the signed text becomes
		// "temp=&sign=<md5>".
		params.put("temp", "");
		String sText = "";
		sText = toRequest(params);
		RequestParams rParams = new RequestParams();
		rParams.put("sText", sText);
		httpClient.post(serverUrl + relativeUrl, rParams, responseHandler);
	}

	/**
	 * 有参数的post方法.
	 * 
	 * @param relativeUrl
	 *            url地址
	 * @param params
	 *            参数
	 * @param responseHandler
	 */
	public static void post(String relativeUrl, HashMap<String, String> params, AsyncHttpResponseHandler responseHandler) {
		
		String sText = toRequest(params);
		
		RequestParams rParams = new RequestParams();
		 rParams.put("sText", sText);
		 httpClient.post(serverUrl + relativeUrl, rParams, responseHandler);
		 System.out.println("url=="+relativeUrl + "?sText="+sText);
		 Logger.i(serverUrl + relativeUrl+sText);
	}	

	public static void cancleRequest(Context ctx) {
		httpClient.cancelRequests(ctx, true);
	}

	public static void cancleAllRequest() {
		httpClient.cancelAllRequests(true);
	}

	/**
	 * Example: {amt=10} gives "amt=10". The MD5 of "amt=10" plus the key is appended as
	 * "&sign=<md5>", then the whole string is Base64-encoded, stripped of line breaks and
	 * URL-encoded, so '+', '/' and '=' survive as form data. An empty map signs the key alone and
	 * gives "&sign=<md5>".
	 */
	private static String toRequest(HashMap<String,String> kv) {
		String text = kv.isEmpty() ? "" : toUrl(kv);
		String md5 = MD5Util.getMD5Str(text+MD5_KEY_VALUE);
		StringBuilder sb = new StringBuilder(text);
		sb.append("&");
		sb.append("sign");
		sb.append('=');
		sb.append(md5);
		text = Base64Util.encode(sb.toString().getBytes());
		try {
			text = filter(text);
			text =  URLEncoder.encode(text,"UTF-8");	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}
	// 去掉换行符和回车符
	private static String filter(String str)
		throws UnsupportedEncodingException {

		StringBuffer result = new StringBuffer();
		// Drops LF (10) and CR (13), removing any line breaks the Base64 encoder inserted into the
		// single-line field.
		for (int index = 0; index < str.length(); index++) {
			int asc = str.charAt(index);
			if ((asc == 10) || (asc == 13))
				continue;
			result.append(str.subSequence(index, index + 1));
		}

		return new String(result.toString().getBytes(), "UTF-8");
	}
	/**
	 * 把map转换成url
	 * 
	 * @param map
	 * @return
	 */
	public static String toUrl(HashMap<String, String> map) {
		// Pairs follow the HashMap's iteration order, which is unspecified, and values are joined
		// without URL-encoding.
		if (!map.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			Iterator<Map.Entry<String, String>> entryIt = map.entrySet().iterator();
			while (entryIt.hasNext()) {
				Map.Entry<String, String> entry = entryIt.next();
				sb.append('&');
				sb.append(entry.getKey());
				sb.append('=');
				sb.append(entry.getValue());
			}
			// Every pair starts with '&', so removing the first '&' strips only the leading one.
			return sb.toString().replaceFirst("&", "");
		}
		return null;
	}
	
}
