/*
 * Callbacks for network request results, each delivered as a raw Map.
 */
package com.td.macaupay.sdk.macaupay;

import java.util.Map;

/**
 * 网络请求结果监听器
 */
public interface ApiCallBackListener {
    void onSuccess(Map map);//网络请求成功的回调
    void onFail(Map map);//网络请求失败的回调
}
