/*
 * Callback contract for reporting a click on a list item, passing the clicked view and its
 * position.
 */
package com.belredor.deliveryuser.function.bellatroGoods.listeners;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
