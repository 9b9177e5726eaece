/*
 * Dialog base built with the FrameworkDialog style. Subclasses can set its width as a fraction of
 * the screen width.
 */
package com.bellatro.frameworkxutil.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.belredor.deliveryuser.R;

/**
 * 无标题, 透明背景的对话框; 宽度可按屏幕宽度的比例设置
 */
public class BaseDialog extends Dialog
{
    public BaseDialog(Context context)
    {
        super(context, R.style.FrameworkDialog);
    }

    /**
     * 屏幕宽度(像素)
     */
    public int getWidth()
    {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 对话框宽度 = 屏幕宽度 * scale, 例如 0.9
     */
    public void setDialogWidth(double scale)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is in pixels and truncated: 0.9 on a 1080-pixel screen gives 972.
        lp.width = (int) (getWidth() * scale);
        getWindow().setAttributes(lp);
    }
}
