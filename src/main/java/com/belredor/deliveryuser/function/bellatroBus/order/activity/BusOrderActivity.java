/*
 * Shows a user's bus orders as three swipeable pages, backed by OrderDoingFragment,
 * OrderFinishFragment and OrderCanceFragment in that order, under a toolbar and a three-button
 * RadioGroup. Two listeners keep the pager and the buttons in step: checking a button moves the
 * pager to the matching index, and selecting a page checks the matching button. The keyId extra
 * read from the launching intent decides which page is shown first.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.adapter.FragmentAdapter;
import com.belredor.deliveryuser.function.bellatroBus.order.fragment.OrderCanceFragment;
import com.belredor.deliveryuser.function.bellatroBus.order.fragment.OrderDoingFragment;
import com.belredor.deliveryuser.function.bellatroBus.order.fragment.OrderFinishFragment;

import java.util.ArrayList;
import java.util.List;

public class BusOrderActivity extends FrameActivity {

    Toolbar toolbar;
    RadioGroup radioGroup;
    ViewPager viewPager;

    /**
     * Page list whose index is both the ViewPager position and the index the radio listener maps
     * each button to, so the add order in initComponent must match the switch cases.
     */
    private List<Fragment> list = new ArrayList<>();

    /**
     * Stays 0 when no extras arrive; only the value 3 changes the opening page.
     */
    private int keyId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Bundle.getInt without a default yields 0 when the key is missing, which opens the
            // first page.
            keyId = bundle.getInt("keyId");
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {

        setContentView(R.layout.activity_my_bus_order);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        radioGroup = (RadioGroup) findViewById(R.id.order_radioGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        setToolbar(toolbar, R.id.tvTitle, getString(R.string.title_activity_my_order));

        // Attached before the pages exist; when the pager and group already agree, each listener's
        // call changes nothing, so the two listeners do not loop.
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

        list.add(new OrderDoingFragment());
        list.add(new OrderFinishFragment());
        list.add(new OrderCanceFragment());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), list));
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // With only three pages, a limit of 3 keeps every fragment alive while the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(3);

        // Relies on receiveDataFromPreActivity having set keyId first; for example keyId 3 opens
        // page 2 (the third fragment), while 0 or any other value opens page 0.
        if (keyId == 3){
            viewPager.setCurrentItem(2);
        }else{
            viewPager.setCurrentItem(0);
        }

    }

    @Override
    protected void initListener() {
    }


    /**
     * Button ids not listed in the switch leave the pager where it is.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_order_going:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.radio_order_finish:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.radio_order_cancle:
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Reads the pager's current item, which equals position once a page is selected, and
            // checks the matching button so a swipe also updates the tabs.
            int current = viewPager.getCurrentItem();
            switch (current) {
                case 0:
                    radioGroup.check(R.id.radio_order_going);
                    break;
                case 1:
                    radioGroup.check(R.id.radio_order_finish);
                    break;
                case 2:
                    radioGroup.check(R.id.radio_order_cancle);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
