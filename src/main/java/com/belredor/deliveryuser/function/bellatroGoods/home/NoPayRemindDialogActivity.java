/*
 * Shows a dialog-styled screen telling the user an order is still unpaid, reusing the shared
 * dialog_label layout. actionActivity starts it as a new task, so it can be launched from a
 * context that is not an Activity. The pay button posts a list-refresh event and an
 * EventOrderCheckMainId event, then opens HomeActivity; either button closes the screen. Whenever
 * the screen is destroyed, it stops AdvertisementService.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderCheckMainId;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventUpdatsList;
import com.belredor.deliveryuser.function.bellatroGoods.service.AdvertisementService;

import org.greenrobot.eventbus.EventBus;

public class NoPayRemindDialogActivity extends Activity implements View.OnClickListener {

    private static final String TITLE = "您有尚未支付的订单";
    private static final String MESSAGE = "是否现在去支付？您还可以从“订单－进行中”查看";
    private Button mCancel;
    private Button mDefine;
    private TextView mMessage;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside do not dismiss it, so the user has to pick one of the two buttons.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_label);
        setUpView();
        setUpData();
    }

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, NoPayRemindDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when the given context is not an Activity, such as a
        // service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void setUpData() {
        mTitle.setText(TITLE);
        mTitle.setTextColor(getResources().getColor(R.color.base_orange_color));
        mMessage.setText(MESSAGE);
        mCancel.setText("暂不支付");
        mDefine.setText("去支付");
    }

    private void setUpView() {
        mCancel = (Button) findViewById(R.id.mCancel);
        mDefine = (Button) findViewById(R.id.mDefine);
        // The layout's mContent view serves as the message line.
        mMessage = (TextView) findViewById(R.id.mContent);
        mTitle = (TextView) findViewById(R.id.mTitle);
        mCancel.setOnClickListener(this);
        mDefine.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCancel:
                finish();
                break;
            case R.id.mDefine:
                getOrderList();
                break;
        }
    }

    private void getOrderList() {
        // Both events are posted before HomeActivity starts, so they reach only subscribers
        // already registered at that moment.
        EventBus.getDefault().post(new EventUpdatsList());
        EventBus.getDefault().post(new EventOrderCheckMainId(1));
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit, whichever button was pressed and also when the system destroys the
        // screen.
        Intent finishIntent = new Intent(this, AdvertisementService.class);
        stopService(finishIntent);
    }
}
