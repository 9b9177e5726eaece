/*
 * Shows a dialog announcing the total coupon value passed as the int "totalCoupon", as HTML text
 * and as "<value>元". The window is 90% of the screen width, wraps its height and is centred. Its
 * button shows a success toast, opens the coupon list and closes the dialog.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.mine.ExamineCouponListActivity;

public class CouponDialogActivity extends Activity implements View.OnClickListener {
    /**
     * Falls back to 0 when the extra is missing.
     */
    private int couponValues;
    private TextView mContent,mCouponValue;
    private Button mDefine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_coupon_activity);
        //获取窗口管理器
        WindowManager m = getWindowManager();
        //获取屏幕大小
        Display d = m.getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // E.g. a 1080-pixel-wide display gives (int)(1080×0.9) = 972.
        p.width = (int) (d.getWidth() * 0.9f); // 宽度设置为屏幕的0.9
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);

        couponValues=getIntent().getIntExtra("totalCoupon",0);

        setUpView();
        setUpData();

    }
    /**
     * NEW_TASK lets callers without an activity context, such as a service, start the dialog.
     */
    public static void actionActivity(Context context,int couponValues){
        Intent intent = new Intent(context, CouponDialogActivity.class);
        intent.putExtra("totalCoupon", couponValues);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void setUpView() {
        mContent = (TextView) findViewById(R.id.mContent);
        mCouponValue = (TextView) findViewById(R.id.mCouponValue);
        mDefine= (Button) findViewById(R.id.mDefine);
    }


    private void setUpData() {
        // The value is substituted into the string resource, and the result is parsed as HTML so
        // markup in the resource is rendered.
        mContent.setText(Html.fromHtml(getString(R.string.CouponDialogHint, Integer.valueOf(couponValues))));
        mCouponValue.setText(couponValues+"元");
        mDefine.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mDefine:
                // The toast is shown without any request in this class; the coupon list screen is
                // opened and this dialog closed.
                Toast.makeText(this,"领取成功",Toast.LENGTH_LONG).show();
                Intent examineIntent=new Intent(this, ExamineCouponListActivity.class);
                startActivity(examineIntent);
                finish();
                break;
        }

    }
}
