package com.bellatro.frameworkxutil.http.bean;

/**
 * 签名请求的时间戳，HttpRequest 随请求发送（header "time"）
 */
public class ContantTime
{
    public static String time = "";
}
