/*
 * Shows two tabs that both use CapitalFlowListFragment. setUpData builds the tab list, hands it to
 * the indicator and selects tab 0. Each tab click creates a new fragment instance through
 * reflection and passes the tab position as the "index" argument. It then replaces the content of
 * the frame with that fragment.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bellatro.frameworkxutil.entities.Tab;
import com.bellatro.frameworkxutil.widgets.tab.TopTabIndicator;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;

import java.util.ArrayList;

public class IEDetailActivity extends BaseUserActivity implements TopTabIndicator.OnTabClickListener{
    private TopTabIndicator mIEDetailsIndicator;
    private ArrayList<Tab> tabs;
    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_ie_detail, R.string.IEDetailTitle);
    }

    @Override
    protected void setUpView() {
        mIEDetailsIndicator = (TopTabIndicator) findViewById(R.id.mIEDetailsIndicator);
        mIEDetailsIndicator.setOnTabClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        tabs = new ArrayList<>();
        tabs.add(new Tab(R.drawable.tab_line_selector, R.string.tab_order_record, CapitalFlowListFragment.class));
        tabs.add(new Tab(R.drawable.tab_line_selector, R.string.tab_pay_record, CapitalFlowListFragment.class));
        mIEDetailsIndicator.initializeData(tabs);
        mIEDetailsIndicator.setCurrentTab(0);
    }

    @Override
    public void onTabClick(int index) {
        try {
            // newInstance needs an accessible no-argument constructor. If it fails, the exception
            // is only printed and the previous fragment stays.
            Fragment anInterface = (Fragment) tabs.get(index).getFragment().newInstance();
            Bundle args = new Bundle();
            // Both tabs use the same fragment class, so this index is the only thing that tells
            // the two instances apart.
            args.putInt("index", index);
            anInterface.setArguments(args);
            // commitAllowingStateLoss lets the replacement happen even after the activity state
            // has been saved, at the cost of losing it on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.mIEDetailsFrame,
                    anInterface, tabs.get(index).getFragment().getSimpleName()).commitAllowingStateLoss();
        }catch (InstantiationException e) {
            e.printStackTrace();
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
