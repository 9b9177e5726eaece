/*
 * Links a word, its index and its Button. New instances start visible with an empty word and a
 * null button.
 */
package com.belredor.deliveryuser.bean;

import android.widget.Button;

public class WordButton {
    public int mIndex;
    public boolean mIsVisiable;
    public String mWordString;
    public Button mViewButton;

    public WordButton(){
        mIsVisiable = true;
        mWordString = "";
    }
}
