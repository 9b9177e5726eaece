/*
 * Maps the four review-status keys, 1 to 4, to their display labels.
 */
package com.belredor.deliveryuser.enums;

public enum ProfileExamine {
    HaveNot(1,"未审核"),
    Have(2,"已审核"),
    NotGo(3,"审核不通过"),
    NotFour(4,"审核中");
    private int key;
    private String type;
    ProfileExamine(int key,String type){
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
     * Static, and it returns the label rather than the constant; an unknown key falls back to its
     * decimal text, e.g. 7 gives "7", so the result is never null.
     */
    public static String valueOf(int key ) {
        for (ProfileExamine ct: ProfileExamine.values()) {
            if(ct.getKey() == key){
                return ct.getType();
            }
        }
        return String.valueOf(key);
    }
}
