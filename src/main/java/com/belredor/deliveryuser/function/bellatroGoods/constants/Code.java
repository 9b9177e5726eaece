/*
 * String result codes held as constants; compare received codes with equals, not ==.
 */
package com.belredor.deliveryuser.function.bellatroGoods.constants;

public class Code {
    public static final String PAYSUCCESS = "4030000";//支付成功
    public static final String REPETITION = "4000001";//重复订单
    public static final String DYCG = "2000000";//打印成功

}
