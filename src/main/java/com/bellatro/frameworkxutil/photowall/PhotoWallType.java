/*
 * Purpose of the image picker; PICK carries the value 1.
 */
package com.bellatro.frameworkxutil.photowall;

/**
 * 图片选择界面的用途
 */
public enum PhotoWallType
{
    PICK(1);

    private int type;

    PhotoWallType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }
}
