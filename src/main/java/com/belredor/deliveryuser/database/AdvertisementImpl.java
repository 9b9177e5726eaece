/*
 * Stores AdvertisementMode rows through LitePal's DataSupport, keyed by the date column: both the
 * lookup and the existence check query rows whose date equals the given string. Insert uses
 * saveThrows, and deleteAllPushNum clears the whole table.
 */
package com.belredor.deliveryuser.database;

import android.content.ContentValues;

import com.belredor.deliveryuser.function.bellatroGoods.entities.AdvertisementMode;

import java.util.List;

import org.litepal.crud.DataSupport;

public class AdvertisementImpl implements IdatabaseHelp<AdvertisementMode> {
    @Override
    public List<AdvertisementMode> getAllPushNum() {
        return DataSupport.findAll(AdvertisementMode.class);
    }

    @Override
    public void insertPushNum(AdvertisementMode pushNumInfo) {
        // saveThrows raises an exception on a failed save instead of returning false, so failures
        // reach the caller.
        pushNumInfo.saveThrows();
    }

    @Override
    public AdvertisementMode getPushNumInfo(String orderNum) {
        List<AdvertisementMode> mPushNumInfos = DataSupport.where("date = ?", orderNum).find(AdvertisementMode.class);
        // If no row has that date the list is empty and get(0) throws IndexOutOfBoundsException,
        // so isExist must be true first. When several rows match, only the first is returned.
        return mPushNumInfos.get(0);
    }

    @Override
    public void deletePushNum(AdvertisementMode pushNumInfo) {
    }

    @Override
    public void updatePushNum(AdvertisementMode pushNumInfo) {
        ContentValues values = new ContentValues();
        values.put("date", pushNumInfo.getData());
        DataSupport.updateAll(AdvertisementMode.class, values, "date = ?", pushNumInfo.getData());
    }

    @Override
    public boolean isExist(String orderNum) {
        List<AdvertisementMode> mPushNumInfos = DataSupport.where("date = ?", orderNum).find(AdvertisementMode.class);
        return mPushNumInfos != null && mPushNumInfos.size() > 0;
    }

    @Override
    public void deleteAllPushNum() {
        DataSupport.deleteAll(AdvertisementMode.class);
    }
}
