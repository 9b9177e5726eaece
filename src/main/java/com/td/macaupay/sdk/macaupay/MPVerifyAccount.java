/*
 * Declares an empty public class with no fields or methods.
 */
package com.td.macaupay.sdk.macaupay;

public class MPVerifyAccount {
	
	
}
