/*
 * Checks the read-message store: a SignMessageMode built from id 42 and sign 1 is later found by
 * the string "42".
 */
package com.belredor.deliveryuser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belredor.deliveryuser.function.bellatroGoods.entities.SignMessageMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignMessageImplTest {

    // MessageListFragment marks a tapped message read by its id (sign 1); HomeActivity counts the marked ones.
    @Test
    public void recordsReadMessageById() {
        SignMessageImpl store = new SignMessageImpl();
        assertFalse(store.isExist("42"));
        // The id is given as an int, but lookups use its decimal text, so "42" finds the row, "7"
        // does not, and the stored sign reads back as 1.
        store.insertPushNum(new SignMessageMode(42, 1));

        assertTrue(store.isExist("42"));
        assertFalse(store.isExist("7"));
        assertEquals(1, store.getPushNumInfo("42").getSign());
        assertEquals(1, store.getAllPushNum().size());
    }
}
