/*
 * Identifies what tapping a row in a settings list should do.
 */
package com.bellatro.frameworkxutil.entities;

/**
 * 设置列表每一行的点击动作
 */
public enum RowActionEnum
{
    PAY,
    MY_LEVEL,
    INVITE,
    FEES,
    ISSUE,
    SET_UP,
    CUSTOMER_SERVICE,
    PWD,
    CITY,
    OPERATION,
    TRANSPORTATION,
    FEEDBACK,
    UPGRADE,
    INTRODUCE
}
