/*
 * Keeps OrderPushValuesData rows in LitePal, keyed by orderNum: callers look a record up by order
 * number, insert it, rewrite its value and createTime, or delete it. getPushNumInfo reads the
 * first match without checking, so a caller needs isExist to be true before calling it.
 */
package com.belredor.deliveryuser.database;

import android.content.ContentValues;

import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderPushValuesData;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 以单号笔记的形式保存订单的自身的推送数量
 * 该类实现以下功能
 * 1、根据订单号查询该订单待推送次数
 * 2、添加或修改该订单待推送次数信息
 */
public class OrderPushNumImpl implements IdatabaseHelp<OrderPushValuesData> {

    //获取所有下单被推送的订单数据
    @Override
    public List<OrderPushValuesData> getAllPushNum() {
        return DataSupport.findAll(OrderPushValuesData.class);
    }

    @Override
    public void insertPushNum(OrderPushValuesData pushNumInfo) {
        pushNumInfo.saveThrows();
    }

    //根据订单号查询推送的数量
    @Override
    public OrderPushValuesData getPushNumInfo(String orderNum) {
        List<OrderPushValuesData> mPushNumInfos = DataSupport.where("orderNum = ?", orderNum).find(OrderPushValuesData.class);
        // An empty result makes get(0) throw IndexOutOfBoundsException. If duplicate rows share
        // the orderNum, only the first one comes back.
        return mPushNumInfos.get(0);
    }

    @Override
    public void deletePushNum(OrderPushValuesData pushNumInfo) {
        if (isExist(pushNumInfo.getOrderNum())) {
            // Removes every row with this orderNum, not just the passed object, so duplicate rows
            // are all deleted.
            DataSupport.deleteAll(OrderPushValuesData.class, "orderNum = ?", pushNumInfo.getOrderNum());
        }
    }

    @Override
    public void updatePushNum(OrderPushValuesData pushNumInfo) {
        ContentValues values = new ContentValues();
        values.put("value", pushNumInfo.getValue());
        values.put("createTime", pushNumInfo.getCreateTime());
        // Only value and createTime are written, on every row that matches orderNum, and the other
        // fields of pushNumInfo are ignored. If no row matches, nothing is inserted.
        DataSupport.updateAll(OrderPushValuesData.class, values, "orderNum = ?", pushNumInfo.getOrderNum());
    }

    @Override
    public boolean isExist(String orderNum) {
        List<OrderPushValuesData> mPushNumInfos = DataSupport.where("orderNum = ?", orderNum).find(OrderPushValuesData.class);
        return mPushNumInfos != null && mPushNumInfos.size() > 0;
    }

    @Override
    public void deleteAllPushNum() {
        DataSupport.deleteAll(OrderPushValuesData.class);
    }
}
