/*
 * Round-trips one PushInfo row through the generated DAO on a file-backed database. The row is
 * inserted through one session and read back through a second session, so the check covers what
 * the store kept rather than the object that was just inserted. The table is then emptied.
 */
package com.belredor.deliveryuser.function.bellatroBus.pushinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushInfoDaoTest {

    // The lock-screen list's store (AlarmHandlerActivity): a push is inserted, read back by a new session, then wiped.
    @Test
    public void pushInfoIsSavedAndReadBack() {
        // Both DaoMaster instances below wrap this one writable database, so the second session
        // sees the first session's insert.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "pushInfo.db", null)
                .getWritableDatabase();
        PushInfo info = new PushInfo();
        info.setKeyId(1001);
        info.setContent("司机已接单");
        info.setOrderNo("NO20240501");
        info.setUrl("https://app.example/h5/order");
        info.setTitle("订单消息");
        info.setGoodsSourceId(77L);
        new DaoMaster(db).newSession().getPushInfoDao().insert(info);

        // A new DaoMaster and session are used here, so the values asserted below are what the
        // store holds and not the entity object built above.
        PushInfoDao dao = new DaoMaster(db).newSession().getPushInfoDao();
        // forCurrentThread binds the built query to the test thread, which is the only thread that
        // runs it.
        List<PushInfo> rows = dao.queryBuilder().build().forCurrentThread().list();
        assertEquals(1, rows.size());
        PushInfo read = rows.get(0);
        assertEquals(1001, read.getKeyId());
        assertEquals("司机已接单", read.getContent());
        assertEquals("NO20240501", read.getOrderNo());
        assertEquals("https://app.example/h5/order", read.getUrl());
        assertEquals("订单消息", read.getTitle());
        assertEquals(77L, read.getGoodsSourceId());

        // deleteAll wipes every row, and the assertion after it proves the table comes back empty.
        dao.deleteAll();
        assertTrue(dao.queryBuilder().build().forCurrentThread().list().isEmpty());
    }
}
