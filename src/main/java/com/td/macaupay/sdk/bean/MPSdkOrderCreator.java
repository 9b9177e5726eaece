/*
 * Builds an encoded order string. The order's null-including JSON goes into data and its MD5 into
 * sign. The JSON of this object, holding those two fields, is then Base64-encoded and returned.
 */
package com.td.macaupay.sdk.bean;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.td.macaupay.sdk.util.MD5Util;

public class MPSdkOrderCreator{
	
	public String data;
	
	public String sign;


    public String createOrderJson(MPOrder tdOrder) {
    	Gson gson = new GsonBuilder().serializeNulls().create();
    	data = gson.toJson(tdOrder);
    	sign = MD5Util.getMD5Str(data);
		String str=gson.toJson(this);    	
		str=Base64.encodeToString(str.getBytes(), Base64.DEFAULT);    	
        return str;
    }

}
