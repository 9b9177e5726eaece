/*
 * Callbacks for a trade query; only the success callback carries the result fields, as a map.
 */
package com.td.macaupay.sdk.interf;

import java.util.HashMap;

public abstract class IMPQueryTradeListener {
    
    public abstract void onQuerySuccess(int errCode, String msg, HashMap<String, String> item);

    public abstract void onQueryFailed(int errCode, String msg);
}
