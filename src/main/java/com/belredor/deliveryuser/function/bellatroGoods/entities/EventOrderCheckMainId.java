/*
 * Holds one int index given at construction; the value cannot change afterwards.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class EventOrderCheckMainId {
private int index;

    public EventOrderCheckMainId(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

}
