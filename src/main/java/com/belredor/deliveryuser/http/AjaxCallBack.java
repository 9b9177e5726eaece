/*
 * Callback pair through which a request reports either its result or its failure.
 */
package com.belredor.deliveryuser.http;

/**
 * 请求结果的回调，在主线程调用
 */
public abstract class AjaxCallBack<T> {

	public abstract void onSuccess(T t);

	/** which 为发请求时传入的标记 */
	public abstract void onFailure(int which, Throwable t);
}
