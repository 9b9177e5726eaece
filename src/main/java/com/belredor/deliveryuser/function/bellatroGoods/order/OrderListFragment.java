/*
 * Hosts the order screen's top tab bar with three tabs, each backed by a new
 * OrderStatusListFragment. TopTabIndicator reports clicks to onTabClick, which builds the fragment
 * and swaps it into mOrderFrame. The tab index is passed as an argument so that the one fragment
 * class can tell which list it serves. The starting tab comes from the static HomeActivity.flag,
 * which an Intent extra named "flag" can set.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatro.frameworkxutil.core.BaseFragment;
import com.bellatro.frameworkxutil.core.ITabFragment;
import com.bellatro.frameworkxutil.entities.Tab;
import com.bellatro.frameworkxutil.widgets.tab.TopTabIndicator;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;

import java.util.ArrayList;

public class OrderListFragment extends BaseFragment implements ITabFragment, TopTabIndicator
        .OnTabClickListener {

    private ArrayList<Tab> tabs;
    private TopTabIndicator mOrderIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void setUpView(View view) {
        mOrderIndicator = (TopTabIndicator) view.findViewById(R.id.mOrderIndicator);
        mOrderIndicator.setOnTabClickListener(this);
    }

    @Override
    public void setUpData() {
        // Only a positive extra overwrites the static flag; a missing extra reads as 0 and leaves
        // the stored value unchanged.
        int flag = getActivity().getIntent().getIntExtra("flag", 0);
        if (flag > 0) {
            HomeActivity.flag = flag;
        }
        
        tabs = new ArrayList<>();
        tabs.add(new Tab(R.drawable.tab_line_selector, R.string.mTabOrderWait, OrderStatusListFragment
                .class));
        tabs.add(new Tab(R.drawable.tab_line_selector, R.string.mTabOrderAccomplish,
                OrderStatusListFragment
                .class));
        tabs.add(new Tab(R.drawable.tab_line_selector, R.string.mTabOrderCancel,
                OrderStatusListFragment
                .class));
        // mOrderIndicator is assigned in setUpView, so setUpView has to run before this call.
        mOrderIndicator.initializeData(tabs);
        // A flag of 2 opens the third tab and is reset to 0 so it applies only once; any other
        // value opens the first tab and is left unchanged.
        if (HomeActivity.flag == 2) {
            mOrderIndicator.setCurrentTab(2);
            HomeActivity.flag = 0;
        } else {
            mOrderIndicator.setCurrentTab(0);
        }
    }

    @Override
    public void onMenuItemClick() {

    }

    @Override
    public void onTabFragmentClick() {
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void onTabClick(int index) {
        try {
            // Creating the fragment by reflection needs a public no-argument constructor; if
            // creation fails the exception is only logged and the frame keeps its current
            // fragment.
            Fragment fragment = (Fragment) tabs.get(index).getFragment().newInstance();
            Bundle bundle = new Bundle();
            // Since all three tabs use the same class, this index is the only thing that tells the
            // fragment which tab it belongs to.
            bundle.putInt("index", index);
            fragment.setArguments(bundle);
            // All three tabs share the same tag, the class's simple name. commitAllowingStateLoss
            // lets the swap go through even after state is saved, at the cost of the change
            // possibly being lost when the activity is restored.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mOrderFrame,
                    fragment,
                    tabs.get(index).getFragment().getSimpleName()).commitAllowingStateLoss();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
