/*
 * Wraps a single float integral with a plain getter and setter. It reads 0.0f until set.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class MyLevel {
    private float integral;

    public float getIntegral() {
        return integral;
    }

    public void setIntegral(float integral) {
        this.integral = integral;
    }
}
