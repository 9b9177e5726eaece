/*
 * Lists the two ways an entry can be input, each constant carrying a numeric key and a display
 * label.
 */
package com.belredor.deliveryuser.enums;

public enum InputType {
    Word(1,"文字录入"),
    Photo(2,"照片录入");
    private int key;
    private String type;
    InputType(int key,String type){
        this.key=key;
        this.type=type;
    }



    public int getKey() {
        return key;
    }

    public String getType() {
        return type;
    }


    /**
     * Scans every constant for a matching key and returns null when none matches; being
     * non-static, it must be called on an existing constant.
     */
    public InputType valueOf(int key ) {
        for (InputType ct: InputType.values()) {
            if(ct.getKey() == key){
                return ct;
            }
        }
        return null ;
    }
}
