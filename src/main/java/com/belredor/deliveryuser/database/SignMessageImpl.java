/*
 * Stores SignMessageMode rows in LitePal, keyed by messageId. The lookup and the existence check
 * match the given string against messageId, and updatePushNum rewrites only the sign column of
 * matching rows.
 */
package com.belredor.deliveryuser.database;

import android.content.ContentValues;

import com.belredor.deliveryuser.function.bellatroGoods.entities.SignMessageMode;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SignMessageImpl implements IdatabaseHelp<SignMessageMode> {
    @Override
    public List<SignMessageMode> getAllPushNum() {
        return DataSupport.findAll(SignMessageMode.class);
    }

    @Override
    public void insertPushNum(SignMessageMode pushNumInfo) {
        pushNumInfo.saveThrows();
    }

    @Override
    public SignMessageMode getPushNumInfo(String value) {
        // The string is bound as the messageId argument, and an empty result makes get(0) throw
        // IndexOutOfBoundsException.
        List<SignMessageMode> mPushNumInfos = DataSupport.where("messageId = ?", value).find(SignMessageMode.class);
        return mPushNumInfos.get(0);
    }

    @Override
    public void deletePushNum(SignMessageMode pushNumInfo) {
    }

    @Override
    public void updatePushNum(SignMessageMode pushNumInfo) {
        ContentValues values = new ContentValues();
        values.put("sign", pushNumInfo.getSign());
        // String.valueOf turns the id into text because LitePal's where arguments are Strings.
        // Every row with that messageId gets the new sign.
        DataSupport.updateAll(SignMessageMode.class, values, "messageId = ?", String.valueOf(pushNumInfo.getMessageId()));
    }

    @Override
    public boolean isExist(String value) {
        List<SignMessageMode> mPushNumInfos = DataSupport.where("messageId = ?", value).find(SignMessageMode.class);
        return mPushNumInfos != null && mPushNumInfos.size() > 0;
    }

    @Override
    public void deleteAllPushNum() {}
}
