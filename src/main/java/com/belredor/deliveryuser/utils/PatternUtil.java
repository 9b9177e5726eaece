/*
 * Tells whether text is a JSON object or array by trimming it, checking its first character and
 * letting org.json parse it.
 */
package com.belredor.deliveryuser.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 格式校验
 */
public class PatternUtil {

	/** 是否为 JSON 对象或数组的文字 */
	public static boolean isJson(String text) {
		if (text == null) {
			return false;
		}
		String s = text.trim();
		try {
			if (s.startsWith("{")) {
				new JSONObject(s);
				return true;
			}
			if (s.startsWith("[")) {
				new JSONArray(s);
				return true;
			}
		} catch (JSONException e) {
			// A parse error, as with "{a:", yields false. Empty text or text starting with
			// anything else also yields false.
			return false;
		}
		return false;
	}
}
