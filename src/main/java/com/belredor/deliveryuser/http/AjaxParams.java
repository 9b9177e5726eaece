/*
 * Collects request parameters in insertion order: text goes in urlParams, and files go in
 * fileParams, with their names in fileNames under the same key. FinalHttp reads the
 * package-private maps directly.
 */
package com.belredor.deliveryuser.http;

import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * 请求参数：文字参数，及要上传的文件流（有文件流时以 multipart 表单提交）
 */
public class AjaxParams {
	final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	final LinkedHashMap<String, InputStream> fileParams = new LinkedHashMap<String, InputStream>();
	final LinkedHashMap<String, String> fileNames = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// Null keys or values are dropped silently; a repeated key replaces the earlier value but
		// keeps its original position.
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, InputStream stream, String fileName) {
		if (key != null && stream != null) {
			fileParams.put(key, stream);
			fileNames.put(key, fileName);
		}
	}
}
