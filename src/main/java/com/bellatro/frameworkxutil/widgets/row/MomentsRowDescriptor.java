/*
 * Describes a single row: an icon resource id, a label, an optional right-hand value, a link, and
 * the click action stored in the `action` field that `BaseRowDescriptor` supplies. The
 * four-argument constructor delegates to the five-argument one with a null value.
 */
package com.bellatro.frameworkxutil.widgets.row;

import com.bellatro.frameworkxutil.entities.RowActionEnum;

/**
 * 一行: 图标(0 为无图标), 标题, 右侧文字(可为空), 链接, 点击动作
 */
public class MomentsRowDescriptor extends BaseRowDescriptor
{
    public int iconResId;
    public String label;
    public String value;
    public String url;

    public MomentsRowDescriptor(int iconResId, String label, String url, RowActionEnum action)
    {
        this(iconResId, label, null, url, action);
    }

    public MomentsRowDescriptor(int iconResId, String label, String value, String url, RowActionEnum action)
    {
        this.iconResId = iconResId;
        this.label = label;
        this.value = value;
        this.url = url;
        this.action = action;
    }
}
