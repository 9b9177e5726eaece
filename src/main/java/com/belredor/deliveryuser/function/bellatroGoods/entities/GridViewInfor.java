/*
 * Pairs an index and a name with a TextView. toString prints only the index and the name, so index
 * 2 with name Box gives "index: 2 name: Box".
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import android.widget.TextView;

public class GridViewInfor {
    private int categoryId;
    public int mIndex;
    public String mName;
    public TextView mViewBtn;
    @Override
    public String toString() {
        return "index: " + mIndex + " name: " + mName;
    }
}
