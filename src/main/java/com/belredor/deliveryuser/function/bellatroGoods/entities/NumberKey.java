/*
 * Immutable key for the password keypad; the two-argument constructor sets codeType to 1, and only
 * the type and the display value have getters.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * 密码键盘的按键：codeType 1 数字，0 删除，2 空白
 */
public class NumberKey {
    private int codeType;
    private int code;
    private String codeValue;

    /**
     * For example, NumberKey(5, "5") gives codeType 1, code 5 and the text 5.
     */
    public NumberKey(int code, String codeValue) {
        this(1, code, codeValue);
    }

    public NumberKey(int codeType, int code, String codeValue) {
        this.codeType = codeType;
        this.code = code;
        this.codeValue = codeValue;
    }

    public int getCodeType() {
        return codeType;
    }

    public String getCodeValue() {
        return codeValue;
    }
}
