/*
 * Checks the advert store, which is keyed by a date string. A date is absent until inserted, an
 * update for the same date keeps a single row, and clearing all rows before inserting the next
 * date leaves only that date.
 */
package com.belredor.deliveryuser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belredor.deliveryuser.function.bellatroGoods.entities.AdvertisementMode;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementImplTest {

    // HomeActivity's advert rule: today's row is updated; on a new day all rows go and today's is inserted.
    @Test
    public void keepsOneRecordForTheDay() {
        AdvertisementImpl store = new AdvertisementImpl();
        assertFalse(store.isExist("2024-05-01"));
        store.insertPushNum(new AdvertisementMode("2024-05-01"));
        assertTrue(store.isExist("2024-05-01"));
        store.updatePushNum(new AdvertisementMode("2024-05-01"));
        // The update matches the existing date, so the row count stays 1 instead of becoming 2.
        assertEquals(1, store.getAllPushNum().size());

        assertFalse(store.isExist("2024-05-02"));
        // deleteAllPushNum runs before the insert, which is what leaves exactly one row once the
        // day changes.
        store.deleteAllPushNum();
        store.insertPushNum(new AdvertisementMode("2024-05-02"));
        List<AdvertisementMode> rows = store.getAllPushNum();
        assertEquals(1, rows.size());
        assertEquals("2024-05-02", rows.get(0).getData());
        assertEquals("2024-05-02", store.getPushNumInfo("2024-05-02").getData());
        assertFalse(store.isExist("2024-05-01"));
    }
}
