/*
 * Shows an explanation screen whose text is a string resource formatted with the order number that
 * actionActivity puts in the intent. Its only button posts an EventUpdatsList event and closes the
 * screen. setUpData reads tvExplain, which setUpView assigns, so setUpView must run first.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventUpdatsList;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 司机接单后取消订单的说明页面
 */
public class CancelOrderExplainActivity extends BaseUserActivity implements View.OnClickListener {
    private TextView tvExplain;
    private Button mDefine;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_cancel_order_explain, R.string.CancelOrderExplainTitle);
    }

    @Override
    protected void setUpView() {
        tvExplain = (TextView) findViewById(R.id.tv_explain);
        mDefine = (Button) findViewById(R.id.mDefine);
        mDefine.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // The order number is the format argument of CancelOrderExplainHint; the extra key must
        // match the one written in actionActivity.
        tvExplain.setText(getString(R.string.CancelOrderExplainHint, getIntent().getStringExtra("orderNum")));
    }

    /**
     * 启动类
     * @param context
     * @param orderNum
     */
    public static void actionActivity(Context context, String orderNum) {
        // Starting through this method guarantees the orderNum extra that setUpData reads is set.
        Intent intent = new Intent(context, CancelOrderExplainActivity.class);
        intent.putExtra("orderNum", orderNum);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        //刷新订单列表，返回订单详情（详情页 onResume 时重新加载）
        EventBus.getDefault().post(new EventUpdatsList());
        finish();
    }
}
