/*
 * Builds the Find tab: a banner pager that scrolls on its own, with dot indicators, above a grid
 * of feature entries where each grid position opens a native screen or a web page. One shared
 * instance comes from a double-checked getInstance and is cleared in onDestroy. initData creates
 * an empty banner list, receiveDataFromPreActivity fetches the banners, and a successful response
 * swaps the list into the pager adapter and rebuilds the dots. onResume starts AdScrollRun on the
 * handler, which reposts itself every 4 seconds until onPause removes all callbacks; dots are
 * cleared on pause and rebuilt on resume.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.FenguoUtil;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.FindAPI;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.bean.FindPictureList;
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.function.base.BaseFragment;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.common.guide.GuidePage;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.BidActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.CarLoctionActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.IdentityActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.MedalActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.WebActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.adapter.FindGridViewAdapter;
import com.belredor.deliveryuser.function.bellatroBus.home.adapter.AdvertAdapter;
import com.belredor.deliveryuser.widgets.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BusFindFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    TextView tv;
    LinearLayout mLayout;
    MyGridView mGridView;
    ViewPager mViewPager;

    /**
     * The base address ends with a query separator; grid position 4 appends the encoded customerId
     * parameter directly to it.
     */
    private String disputeUrl = "https://app.example/front/f/cust/toDispute.android?";
    /**
     * Created in initComponent; onResume and onPause use it, so initComponent must run before
     * them.
     */
    private Handler handler = null;

    private AdvertAdapter advertAdapter;
    private FindGridViewAdapter adapter;
    private List<FindPictureList.FindPicture> datas;

    /**
     * volatile, so a thread in the double-checked getInstance sees a fully constructed fragment.
     */
    public static volatile BusFindFragment fragment;
    public static BusFindFragment getInstance() {
        if(fragment == null) {
            synchronized(BusFindFragment.class) {
                if(fragment == null) {
                    fragment = new BusFindFragment();
                }
            }
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = setContentView(inflater, R.layout.fragment_bus_find);
        tv = (TextView) v.findViewById(R.id.tv);
        mLayout = (LinearLayout) v.findViewById(R.id.indicatorContainer);
        mGridView = (MyGridView) v.findViewById(R.id.Find_gridView);
        mViewPager = (ViewPager) v.findViewById(R.id.Find_ViewPager);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the shared field when it still points at this instance, so destroying an
        // older fragment cannot null out a newer one.
        synchronized(BusFindFragment.class) {
            if(fragment == this) {
                fragment = null;
            }
        }
    }

    @Override
    protected void receiveDataFromPreActivity() {
        getFindPictureList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid each time the tab comes back.
        adapter.notifyDataSetChanged();
        //开始自动轮播
        handler.post(AdScrollRun);
        addIndicator();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the dots; onResume rebuilds them from the current banner list.
        mLayout.removeAllViews();
        //停止自动轮播
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initComponent() {
        adapter = new FindGridViewAdapter(getActivity());
        mGridView.setAdapter(adapter);

        handler = new Handler();
        advertAdapter = new AdvertAdapter(getActivity(), datas, false);
        mViewPager.setAdapter(advertAdapter);
    }

    private void addIndicator() {
        mLayout.removeAllViews();
        // One dot per banner, with the first highlighted; an empty banner list leaves the
        // container empty.
        for (int i = 0; i < datas.size(); i++) {
            ImageView tab = new ImageView(getActivity());
            //设置宽高
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(25, 25);
            //设置左边距
            layout.setMargins(5,0,0,0);
            tab.setLayoutParams(layout);
            //让小圆点充满整个父窗体
            tab.setScaleType(ImageView.ScaleType.FIT_XY);
            // Padding is set on a 25x25 dot view.
            tab.setPadding(20,20,20,20);
            if (i == 0) {
                tab.setBackgroundResource(R.drawable.origin_press_icon);
            } else {
                tab.setBackgroundResource(R.drawable.origin_norma_icon);
            }
            mLayout.addView(tab);
        }
    }

    @Override
    protected void initListener() {
        // The one-time bidding guide is checked during listener setup.
        guidePageStatus();

        mGridView.setOnItemClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mLayout.getChildCount(); i++) {
                    // The pager position keeps growing as it auto-scrolls, so it is reduced modulo
                    // the banner count to a dot index. With 3 banners, position 7 highlights dot
                    // 1.
                    if (i == position % datas.size()) {
                        mLayout.getChildAt(i).setBackgroundResource(R.drawable.origin_press_icon);
                    } else {
                        mLayout.getChildAt(i).setBackgroundResource(R.drawable.origin_norma_icon);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
    }

    /**
     *  自动轮播
     */
    private Runnable AdScrollRun = new Runnable() {
        @Override
        public void run() {
            // Uses the static counter shared through AdvertAdapter and post-increments it, so the
            // pager moves to the current value and the next run goes one further. The bound keeps
            // the counter from overflowing. With no banners, the runnable only reschedules itself.
            if(AdvertAdapter.currentItem < Integer.MAX_VALUE && datas.size() > 0){
                mViewPager.setCurrentItem(AdvertAdapter.currentItem++, true);
            }
            // Reposts itself in every case; only removeCallbacksAndMessages in onPause stops the
            // loop.
            handler.postDelayed(this, 4 * 1000);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions are mapped to features by fixed index, so reordering the grid adapter's
        // items means changing these cases too.
        switch (position){
            case 0:
                openActivityNotClose(MedalActivity.class,null);
                break;

            case 1://车保险
                // The insurance page needs the stored profile-approved flag; without it only a
                // toast is shown.
                if(!preference.getBoolean("mine_profile_is_ok")){
                    showToast("您还没通过审核，请先完善资料");
                    break;
                }
                // Analytics events use numeric ids as strings: 14 for insurance, 15 for identity,
                // 13 for bidding.
                MobclickAgent.onEvent(getActivity(), "14");
                String insuranceUrl = "https://app.example/h5/app/banche/buySafe/index.html?origin=bc"
                        +"&sessionId="+preference.getString("sessionId")+"&authorization="+preference.getString("authorization");
                Bundle args = new Bundle();
                args.putString("url",insuranceUrl);
                openActivityNotClose(WebActivity.class,args);
                break;

            case 2:
                // getReviewStatus is inherited; when it returns false this position does nothing
                // here.
                if(getReviewStatus()){
                    if(!preference.getBoolean("mine_profile_is_ok")){
                        showToast("您还没通过审核，请先完善资料");
                        break;
                    }else {
                        MobclickAgent.onEvent(getActivity(), "15");
                        openActivityNotClose(IdentityActivity.class,null);
                    }
                }
                break;

            case 3://招投标
                MobclickAgent.onEvent(getActivity(), "13");
                openActivityNotClose(BidActivity.class,null);
                break;

            case 4://物流纠纷
                // Stays empty if encryption or encoding throws, so the dispute page then opens
                // with the base address alone.
                String customerId = "";
                try {
                    // The customer id is encrypted with AES256Cipher and then URL-encoded as UTF-8
                    // so the result can go into the query string.
                    customerId = "customerId="+ URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(preference.getLong("customerId"))),"utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FenguoUtil.openWebViewActivity(getActivity(), "物流纠纷", disputeUrl+customerId,"");
                break;

            case 5://车辆定位
                openActivityNotClose(CarLoctionActivity.class,null);
                break;

            case 6://信用查询
                creditExamine();
                break;

            case 7://油卡充值
                String petroleumCardUrl = "https://app.example/h5/petroleumCard/index.html?origin=bc"
                        +"&account="+preference.getString("account")
                        +"&userType=O"
                        +"&authorization="+preference.getString("authorization");
                FenguoUtil.openWebViewActivity(getActivity(), "油卡充值" ,petroleumCardUrl,"",false);
                break;

            default:
                break;
        }
    }

    /**
     * 信用查询
     */
    private void creditExamine() {
        ((BusMainActivity)getActivity()).showLoadingDialog();
        // The response body is not read; success only opens the credit page with session and
        // authorization taken from preferences, and failure shows the server's message in a tips
        // dialog.
        FindAPI.getInstance().getCreditExamine(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The callback can arrive after the fragment has detached, when getActivity
                // returns null.
                if(getActivity() != null)
                    ((BusMainActivity)getActivity()).hideLoadingDialog();
                String creditUrl = "https://app.example/h5/app/banche/QRcode/QRcode.html?origin=bc"
                        +"&sessionId="+preference.getString("sessionId")+"&authorization="+preference.getString("authorization");
                Bundle args = new Bundle();
                args.putString("url",creditUrl);
                openActivityNotClose(WebActivity.class,args);
            }

            @Override
            public void onReqFailed(String errorNum, String errorMsg) {
                if(getActivity() != null){
                    ((BusMainActivity)getActivity()).hideLoadingDialog();
                    TipsDialog.makeDialog(getActivity(), "提示", errorMsg, "我知道了", new TipsDialog.onDialogListener() {
                        @Override
                        public void onOkClick() {

                        }
                        @Override
                        public void onCancelClick() {

                        }
                    }).show();
                }
            }
        });
    }

    /**
     *
     * @Description 获取发现顶部广告图
     */
    private void getFindPictureList(){
        HomeAPI.getInstance().getFindPictureList(2, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                FindPictureList findPictureList = jsonResponse.getData(FindPictureList.class);
                // A null payload leaves the current banners and dots unchanged.
                if(findPictureList != null){
                    datas = findPictureList.getData();
                    advertAdapter.refresh(datas, false);
                    addIndicator();
                }
            }

            @Override
            public void onReqFailed(String errorNum, String errorMsg) {
                // On failure an empty FindPicture is inserted at the front so the pager shows one
                // blank entry; the dots are not rebuilt, and each failure inserts another entry.
                FindPictureList findPictureList = new FindPictureList();
                // The inner-class syntax is needed because FindPicture is a non-static inner class
                // that requires an outer FindPictureList instance.
                FindPictureList.FindPicture placeholder = findPictureList.new FindPicture();
                datas.add(0,placeholder);
                advertAdapter.refresh(datas, false);
            }
        });
    }

    public void guidePageStatus() {
        // The "bidding" flag makes the guide show once; it is set only after the guide is built.
        if (!preference.getBoolean("bidding")) {
            // Posting to the view queue defers the guide until after layout, so the grid adapter's
            // view it points at has been measured.
            tv.post(new Runnable() {
                @Override
                public void run() {
                    new GuidePage(getActivity(), new int[][]{{-30, -150}}, new View[]{adapter.view}, R.drawable.guide_bidding);
                    preference.putBoolean("bidding", true);
                }
            });
        }
    }
}
