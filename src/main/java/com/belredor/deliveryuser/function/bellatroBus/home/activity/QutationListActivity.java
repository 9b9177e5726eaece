/*
 * Hosts three list pages, waiting for quotes, failed bids and often-sent goods, in a ViewPager
 * kept in step with a RadioGroup of tabs. The flag extra picks the starting page, and each
 * listener moves the other control when one changes. A static reference to the newest instance
 * lets GoodsSourceListDetails finish this screen after a delete.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.adapter.FragmentAdapter;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.AlreadyFailedFragment;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.OftenGoodsFragment;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.WaitQutationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 报价列表
 */

public class QutationListActivity extends FrameActivity {

    /**
     * Holds the latest instance so GoodsSourceListDetails can finish it after a delete; it is set
     * in initComponent and cleared in onDestroy.
     */
    public static QutationListActivity activity;

    RadioGroup radioGroup;
    ViewPager viewPager;
    Toolbar toolbar;
    /**
     * The add order in initComponent fixes the page indexes 0, 1 and 2 that both listeners and the
     * flag mapping depend on.
     */
    private List<Fragment> list=new ArrayList<Fragment>();

    /**
     * Stays 0 when no extras arrive, which selects the first page.
     */
    private int flag;//2 未中标 3经常发

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points here: when a delete opens a new list and
        // finishes this one, the new instance may already have set activity, and this check keeps
        // that newer reference.
        if(activity==this){
            activity=null;
        }
        super.onDestroy();
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle b=getIntent().getExtras();
        if(b!=null){
            flag=b.getInt("flag",0);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_qutation);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        radioGroup= (RadioGroup) findViewById(R.id.order_radioGroup);
        viewPager= (ViewPager) findViewById(R.id.viewPager);
        setToolbar(toolbar, R.id.tvTitle, getString(R.string.title_activity_qutation));
        // Set before the pages are built, so any later instance overwrites it with itself.
        activity=this;
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        list.add(new WaitQutationFragment());
        list.add(new AlreadyFailedFragment());
        list.add(new OftenGoodsFragment());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), list));
        viewPager.addOnPageChangeListener(onPageChangeListener);
        //设置ViewPager的缓存页面
        viewPager.setOffscreenPageLimit(3);

        // Maps flag to a page: 2 selects page 1, 3 selects page 2, and any other value selects
        // page 0.
        if(flag==2){
            viewPager.setCurrentItem(1);
        }else if(flag==3){
            viewPager.setCurrentItem(2);
        }else{
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void initListener() {

    }


    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids other than the three tabs are ignored.
            switch (checkedId){
                case R.id.radio_waite_quoted:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.radio_failed:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.radio_often_goods:
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Reads the pager's current index, then checks the matching radio button; that check
            // fires onCheckedChanged, which asks for the page already shown, so the two listeners
            // settle on the same index.
            int index=viewPager.getCurrentItem();
            switch (index){
                case 0:
                    radioGroup.check(R.id.radio_waite_quoted);
                    break;
                case 1:
                    radioGroup.check(R.id.radio_failed);
                    break;
                case 2:
                    radioGroup.check(R.id.radio_often_goods);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
