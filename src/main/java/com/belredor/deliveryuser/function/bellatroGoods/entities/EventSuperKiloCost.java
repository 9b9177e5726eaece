/*
 * Holds a single int index supplied to the constructor; it has no setter.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventSuperKiloCost {

    private int index;

    public EventSuperKiloCost(int i) {
        this.index = i;
    }

    public int getIndex() {
        return index;
    }

}
