/*
 * Shows a two-tab bar, company and person, whose tabs both use UnauthorizedFragment. A tab click
 * creates a new fragment instance, passes the tab position as an index argument and swaps the
 * fragment into the frame.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bellatro.frameworkxutil.entities.Tab;
import com.bellatro.frameworkxutil.widgets.tab.TopTabIndicator;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;

import java.util.ArrayList;

/**
 * @desc 未认证界面
 */
public class UnauthorizedActivity extends BaseUserActivity implements TopTabIndicator.OnTabClickListener {
    private TopTabIndicator mUnauthorizedIndicator;
    private ArrayList<Tab> tabs;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_unauthorized, R.string.UnauthorizedTitle);
    }

    @Override
    protected void setUpView() {
        mUnauthorizedIndicator = (TopTabIndicator) findViewById(R.id.mUnauthorizedIndicator);
        mUnauthorizedIndicator.setOnTabClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        tabs = new ArrayList<>();
        // Both tabs share one fragment class, so the index argument set in onTabClick is what
        // tells them apart.
        tabs.add(new Tab(R.drawable.tab_line_selector, R.string.tab_company, UnauthorizedFragment.class));
        tabs.add(new Tab(R.drawable.tab_line_selector, R.string.tab_person, UnauthorizedFragment.class));
        mUnauthorizedIndicator.initializeData(tabs);
        mUnauthorizedIndicator.setCurrentTab(0);
    }

    @Override
    public void onTabClick(int index) {
        try {
            // Creates the fragment by reflection from the stored class. If that fails, the
            // exception is only printed and the frame keeps its current fragment.
            Fragment fragment = (Fragment) tabs.get(index).getFragment().newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            fragment.setArguments(bundle);
            // Tagged with the class simple name. commitAllowingStateLoss lets the swap go through
            // even after the activity state is saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.mUnauthorizedFrame, fragment, tabs.get(index).getFragment().getSimpleName()).commitAllowingStateLoss();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
