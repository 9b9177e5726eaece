/*
 * Common storage contract for an entity type T. Each implementation picks the column that the
 * String key of getPushNumInfo and isExist is matched against.
 */
package com.belredor.deliveryuser.database;

import java.util.List;

public interface IdatabaseHelp<T> {
    //获取所有pushNumInfo
    List<T> getAllPushNum();
    //插入实体bean
    void insertPushNum(T pushNumInfo);
    //根据orderNum获取实体bean
    T getPushNumInfo(String orderNum);
    //删除实体bean
    void deletePushNum(T pushNumInfo);
    //更新实体bean
    void updatePushNum(T pushNumInfo);
    //判断bean是否存在
    boolean isExist(String orderNum);
    //删除所有数据
    void deleteAllPushNum();
}
