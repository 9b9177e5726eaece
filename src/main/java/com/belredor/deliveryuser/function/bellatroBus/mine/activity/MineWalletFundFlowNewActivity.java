/*
 * Hosts the wallet bill list, with a radio group swapping fragments in one container. The All
 * fragment is placed in initComponent, since no check change fires at startup. Checking the all or
 * underway button then replaces the container's fragment, tagged "All" or "Underway".
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.v7.widget.Toolbar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.fragment.MineWalletNewFundFlowAllFragment;
import com.belredor.deliveryuser.function.bellatroBus.mine.fragment.MineWalletNewFundFlowUnderwayAndTheMonthFragment;

public class MineWalletFundFlowNewActivity extends FrameActivity implements RadioGroup.OnCheckedChangeListener {

    RadioGroup mRadioGroup;
    String[] content;
    RadioButton mAll;
    Toolbar mToolbar;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        // Fifteen category labels, with the all-entries label last.
        content = new String[]{"转账记录", "充值记录", "提现记录", "合作保证金", "购买保险", "返现记录", "退款记录", "空车费", "公证", "打印", "手续费", "红包奖励", "保险垫付", "运费结算","全部"};
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_fund_flow_new);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRadioGroup = (RadioGroup) findViewById(R.id.fundFundNew_radio);
        mAll = (RadioButton) findViewById(R.id.radio_all);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_fund_flow));
        // Uses the base replaceFragment overload with a false flag, not the three-argument form
        // the listener uses.
        replaceFragment(R.id.fundFundNewFragment_container, MineWalletNewFundFlowAllFragment.getInstance(), "All", false);
    }

    @Override
    protected void initListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_all:
               // Checking all relabels its button; nothing in this class sets the label back.
               mAll.setText("账单");
                replaceFragment(R.id.fundFundNewFragment_container, "All", MineWalletNewFundFlowAllFragment.getInstance());
                break;
            case R.id.radio_underway:
                // The underway fragment is built with 0. Any checked id other than these two falls
                // through the switch and leaves the current fragment in place.
                replaceFragment(R.id.fundFundNewFragment_container, "Underway", MineWalletNewFundFlowUnderwayAndTheMonthFragment.getInstance(0));
                break;

        }
    }

}
