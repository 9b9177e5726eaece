/*
 * A ScrollView that works out whether the soft keyboard is shown from its own resize events. It
 * keeps the first nonzero previous height as the full height, and each later resize compares the
 * previous height with it.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class InputListenerLayout extends ScrollView {
    /**
     * 内部接口
     */
    public interface OnChangedListener{
        public void onChanged(boolean keyboardShown);
    }
    private OnChangedListener onChangedListener=null;
    private int screen_h=0;

    public InputListenerLayout(Context context) {
        super(context);
    }

    public InputListenerLayout(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangedListener(OnChangedListener onChangedListener){
        this.onChangedListener=onChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //初始化最大高度
        if(screen_h==0&&oldh>0){
            screen_h=oldh;
        }
        if(onChangedListener !=null){
            // With a full height of 1800, shrinking to 1000 has oldh 1800, which is not below the
            // full height, so true is sent. Growing back has oldh 1000, so false is sent. The
            // first layout has oldh 0, leaves screen_h unset and reports true.
            if(screen_h > 0 && screen_h > oldh){
                onChangedListener.onChanged(false);
            }else{
                onChangedListener.onChanged(true);
            }

        }
    }
}
