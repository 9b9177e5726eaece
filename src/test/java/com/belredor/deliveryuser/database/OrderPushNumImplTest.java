/*
 * Checks the per-order push count store, keyed by order number, using count() to build its rows.
 */
package com.belredor.deliveryuser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderPushValuesData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderPushNumImplTest {

    // AssignedOrderActivity's rule: one push count per order, inserted once, then updated by order number;
    // MapDetailActivity drops the record of its order only.
    @Test
    public void keepsOnePushCountPerOrder() {
        OrderPushNumImpl store = new OrderPushNumImpl();
        assertFalse(store.isExist("A1"));
        store.insertPushNum(count("A1", 4, "1700000000"));
        store.insertPushNum(count("B2", 6, "1700000000"));
        // The update for A1 replaces both the value (4 becomes 10) and the create time. B2 keeps
        // 6, and the row count stays 2.
        store.updatePushNum(count("A1", 10, "1700000060"));

        OrderPushValuesData a = store.getPushNumInfo("A1");
        assertEquals(10, a.getValue());
        assertEquals("1700000060", a.getCreateTime());
        assertEquals(6, store.getPushNumInfo("B2").getValue());
        assertEquals(2, store.getAllPushNum().size());

        // The row passed here has value 0 and no time, yet A1 is still removed, so deletion
        // matches on order number alone; B2 survives.
        store.deletePushNum(count("A1", 0, null));
        assertFalse(store.isExist("A1"));
        assertTrue(store.isExist("B2"));
    }

    /**
     * Fills only the order number, value and create time; other fields keep their defaults.
     */
    private static OrderPushValuesData count(String orderNum, int value, String createTime) {
        OrderPushValuesData data = new OrderPushValuesData();
        data.setOrderNum(orderNum);
        data.setValue(value);
        data.setCreateTime(createTime);
        return data;
    }
}
