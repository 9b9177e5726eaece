/*
 * Read-only member level: display name, level code, and an integer points range from start to end.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 会员等级：名称、等级代码（A-D）和积分区间，end 为 0 表示没有上限
 */
public class Level {
    private String name;
    private String level;
    private int start;
    /**
     * A check such as start <= points && points <= end rejects every score when end is 0, so test
     * for 0 first.
     */
    private int end;

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
