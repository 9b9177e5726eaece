package com.td.macaupay.sdk.tools;

/**
 * 日志开关
 * 
 * 
 */
public enum LogLevel {

	/**
	 * 完全。
	 */
	FULL,

	/**
	 * 无
	 */
	NONE
}
