/*
 * Read-only account summary: a VIP flag, bond as an int, balance as a double, and whether a
 * password has been set.
 */
package com.belredor.deliveryuser.bean;

public class IsVipData {

	private boolean isVip;
	private int bond;
	private double balance;
	private boolean hadPWD;
	
	public boolean isVip() {
		return isVip;
	}
	public int getBond() {
		return bond;
	}
	public double getBalance() {
		return balance;
	}
	public boolean isHadPWD() {
		return hadPWD;
	}
	

}
