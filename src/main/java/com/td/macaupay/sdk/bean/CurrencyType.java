/*
 * Lists three currency codes, in the order RMB, HKD, USD.
 */
package com.td.macaupay.sdk.bean;

public enum CurrencyType {
	RMB,HKD,USD;
}
