/*
 * Shows two bid lists as pages of a ViewPager, ongoing bids first and invalid bids second, with a
 * RadioGroup acting as the tab bar. The radio listener moves the pager, and the page listener
 * checks the matching radio button. The two stay in step whichever one the user touches.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.adapter.FragmentAdapter;
import com.belredor.deliveryuser.function.bellatroBus.find.fragment.BidInvalidFragment;
import com.belredor.deliveryuser.function.bellatroBus.find.fragment.BiddingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *  描述: 我的竞价
 */
public class BidActivity extends FrameActivity {

    Toolbar mToolbar;
    RadioGroup mRadioGroup;
    ViewPager mViewPager;

    private List<Fragment> list = new ArrayList<>();

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_bid);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRadioGroup = (RadioGroup) findViewById(R.id.bid_radioGroup);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_bid));
        mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        // List order fixes the page indexes both listeners rely on: index 0 pairs with bid_going
        // and index 1 with bid_invalid.
        list.add(new BiddingFragment());
        list.add(new BidInvalidFragment());
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), list));
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // With only two pages, a limit of 2 keeps both fragments alive rather than rebuilding the
        // one off screen.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initListener() {

    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids other than the two buttons leave the page unchanged.
            switch (checkedId) {
                case R.id.bid_going:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.bid_invalid:
                    mViewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // getCurrentItem equals position once a page is selected. Checking a button that is
            // already checked does not fire the radio listener again, so the two listeners do not
            // call each other in a loop.
            int currentItems = mViewPager.getCurrentItem();
            switch (currentItems) {
                case 0:
                    mRadioGroup.check(R.id.bid_going);
                    break;
                case 1:
                    mRadioGroup.check(R.id.bid_invalid);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
