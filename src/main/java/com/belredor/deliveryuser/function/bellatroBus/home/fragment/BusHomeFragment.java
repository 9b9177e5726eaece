/*
 * Home screen fragment for the logistics module: an auto-scrolling picture banner with dot
 * indicators, a scrolling notice line, quote and order counters, and shortcut entries that open
 * other screens or dial customer service. Banner pictures are fetched once through
 * receiveDataFromPreActivity. Each onResume shows or hides the network warning, fetches the home
 * statistics, starts the banner timer and rebuilds the dots, and onPause clears the dots and stops
 * the timer. A successful statistics fetch fills the counters, may open a pop-up advert, updates
 * the host activity's red dot, and then runs the role check that can send the user to login. One
 * instance is shared through a static field that onDestroy releases.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.NetworkUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.bean.FindPictureList;
import com.belredor.deliveryuser.bean.TypeStatistics;
import com.belredor.deliveryuser.function.base.BaseFragment;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.auth.activity.BusLoginActivity;
import com.belredor.deliveryuser.function.bellatroBus.common.guide.GuidePage;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.NetworkActivity;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.PopAdvertisementActivity;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.QutationListActivity;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.ReleaseGoodsActivity;
import com.belredor.deliveryuser.function.bellatroBus.home.adapter.AdvertAdapter;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流-首页模块
 */
public class BusHomeFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = "HomeFragment";

    LinearLayout car_owner_bottom;
    TextView tel_logistic;
    TextView tv_quoteNumber, tv_orderNumber;
    LinearLayout ll_my_notarization_order;
    TextView quoted_goods;
    LinearLayout ll_quoted_goods, ll_phone_release;
    TextView publish_goods;
    LinearLayout ll_publish_goods;
    RelativeLayout rlNetwork;

    /**
     * Shared instance returned by getInstance; volatile so that a thread that sees it non-null
     * also sees it fully constructed.
     */
    private volatile static BusHomeFragment fragment = null;
    private String title;
    private String pictureUrl;
    private String detailUrl;
    private int counts;
    private int status;
    /**
     * Vertical offset for the guide overlay: 0 until the layout listener in getViewSize measures
     * the publish entry.
     */
    int height;

    /**
     * Double-checked locking on a volatile field: every call returns the same instance until
     * onDestroy releases it.
     */
    public static BusHomeFragment getInstance() {
        if (fragment == null) {
            synchronized (BusHomeFragment.class) {
                if (fragment == null)
                    fragment = new BusHomeFragment();
            }
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = setContentView(inflater, R.layout.fragment_bus_home);

        car_owner_bottom = (LinearLayout) v.findViewById(R.id.car_owner_bottom);
        tel_logistic = (TextView) v.findViewById(R.id.tel_logistic);
        tv_quoteNumber = (TextView) v.findViewById(R.id.tv_quoteNumber);
        tv_orderNumber = (TextView) v.findViewById(R.id.tv_orderNumber);
        ll_my_notarization_order = (LinearLayout) v.findViewById(R.id.ll_my_notarization_order);
        quoted_goods = (TextView) v.findViewById(R.id.quoted_goods);
        ll_quoted_goods = (LinearLayout) v.findViewById(R.id.ll_quoted_goods);
        ll_phone_release = (LinearLayout) v.findViewById(R.id.ll_phone_release);//一键发货
        publish_goods = (TextView) v.findViewById(R.id.publish_goods);
        ll_publish_goods = (LinearLayout) v.findViewById(R.id.ll_publish_goods);
        rlNetwork = (RelativeLayout) v.findViewById(R.id.rl_network);
        // The views below are declared further down with the banner fields and are bound here, so
        // initComponent and initListener must run after this method.
        tvMessage = (TextView) v.findViewById(R.id.tvMessage);
        Home_ViewPager = (ViewPager) v.findViewById(R.id.Home_ViewPager);
        mLayout = (LinearLayout) v.findViewById(R.id.indicatorContainer);
        return v;
    }

    @Override
    protected void receiveDataFromPreActivity() {
        // Runs the banner request; its callbacks write to datas and adapter, so both must exist by
        // the time the response arrives.
        getFindPictureList();
    }

    @Override
    @TargetApi(17)
    protected void initComponent() {
        // datas is still the empty list from initData here; the fetch callbacks later call refresh
        // with the real list.
        adapter = new AdvertAdapter(getActivity(), datas, false);
        Home_ViewPager.setAdapter(adapter);
        // The handler is created here and used by onResume and onPause, so initComponent has to
        // run before the first onResume.
        handler = new Handler();
        setTextMarquee(tvMessage);

        //引导页判断
        guidePageStatus();
    }

    /**
     * TextView文字超出部分...显示设置,且实现自动滚动效果
     */
    public static void setTextMarquee(final TextView text) {
        if (text != null) {
            text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            text.setSingleLine(true);
            // Marquee scrolling only runs while the TextView is selected, which is why single line
            // and selected are set along with the ellipsize mode.
            text.setSelected(true);
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
        }
    }

    @Override
    protected void initListener() {
        rlNetwork.setOnClickListener(this);
        ll_publish_goods.setOnClickListener(this);
        ll_phone_release.setOnClickListener(this);
        ll_quoted_goods.setOnClickListener(this);
        ll_my_notarization_order.setOnClickListener(this);
        tel_logistic.setOnClickListener(this);

        Home_ViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mLayout.getChildCount(); i++) {
                    // The position is taken modulo the number of pictures to find the dot to
                    // highlight, so pages keep mapping onto the dots in a cycle: with 3 pictures,
                    // position 7 lights dot 1.
                    if (i == position % datas.size()) {
                        mLayout.getChildAt(i).setBackgroundResource(R.drawable.origin_press_icon);
                    } else {
                        mLayout.getChildAt(i).setBackgroundResource(R.drawable.origin_norma_icon);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_network:
                openActivityNotClose(NetworkActivity.class, null);
                break;
            case R.id.ll_publish_goods://发布货源
                //先判断审核状态
                if (getReviewStatus())
                    openActivityNotClose(ReleaseGoodsActivity.class, null);
                break;
            case R.id.ll_phone_release: //一键发布
                telPhone(getString(R.string.customer_service_phone));
                break;
            case R.id.ll_quoted_goods: //报价列表
                //先判断审核状态
                if (getReviewStatus())
                    openActivityNotClose(QutationListActivity.class, null);
                break;
            case R.id.ll_my_notarization_order: //我的订单
                if (getReviewStatus())//先判断审核状态
                    openActivityNotClose(BusOrderActivity.class, null);
                break;
            case R.id.tel_logistic: //物流客服
                // Records an analytics event before dialing the same customer service number used
                // by the one-click release entry.
                MobclickAgent.onEvent(getActivity(), "28");
                telPhone(getString(R.string.customer_service_phone));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dots are removed here and rebuilt by addIndicator in onResume.
        mLayout.removeAllViews();
        // The null token removes every pending callback, including the self-rescheduling banner
        // runnable, so each resume starts just one timer loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance is cleared only when it is this fragment, so a later getInstance
        // creates a new one.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtil.checkConnection(getActivity()))
            rlNetwork.setVisibility(View.GONE);
        else
            rlNetwork.setVisibility(View.VISIBLE);

        getTypeStatistics();  // 获取首页统计数据
        // Starts the banner loop at once; the runnable keeps posting itself until onPause removes
        // it.
        handler.post(AdScrollRun);
        addIndicator();
    }

    public Handler handler = null;
    /**
     * 轮播图需要
     */
    private List<FindPictureList.FindPicture> datas; // 轮播图
    ViewPager Home_ViewPager; // 轮播图
    private AdvertAdapter adapter;
    TextView tvMessage; // 通知
    LinearLayout mLayout;

    private void addIndicator() { // 动态加了一些小白点
        // Clearing first keeps the dot count equal to datas.size(), because this runs on every
        // resume and again after the picture list arrives.
        mLayout.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            // Sizes and margins are raw pixel values, not density-scaled.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(25, 25);
            layout.setMargins(10, 0, 0, 0);
            imageView.setLayoutParams(layout);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(20, 20, 20, 20);
            // The first dot starts highlighted to match the banner's initial page.
            if (i == 0)
                imageView.setBackgroundResource(R.drawable.origin_press_icon);
            else
                imageView.setBackgroundResource(R.drawable.origin_norma_icon);
            mLayout.addView(imageView);
        }
    }

    private Runnable AdScrollRun = new Runnable() {
        @Override
        public void run() {
            // 循环滑动广告
            if (AdvertAdapter.currentItem < Integer.MAX_VALUE && datas.size() > 0) {
                // Post-increment: the page for the current counter value is shown, then the
                // counter on AdvertAdapter moves on for the next tick.
                Home_ViewPager.setCurrentItem(AdvertAdapter.currentItem++, true);
            }
            // Reposts itself every 4000 ms whether or not it moved the page, so the loop stays
            // alive until onPause.
            handler.postDelayed(this, 4000);
        }
    };

    /**
     * 获取轮播图列表
     */
    private void getFindPictureList() {
        HomeAPI.getInstance().getFindPictureList(1, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                FindPictureList list = result.getData(FindPictureList.class);
                if (list != null) {
                    // The field is replaced with the server list, so the runnable and the page
                    // listener read the new list from then on.
                    datas = list.getData();
                    adapter.refresh(datas, false); // 刷新轮播图适配器
                    addIndicator();
                }
            }

            @Override
            public void onReqFailed(String errorNo, String strMsg) {
                FindPictureList list = new FindPictureList();
                FindPictureList.FindPicture food = list.new FindPicture();
                // On failure one empty picture is inserted at the front so the banner has a page
                // to show; the dots are not rebuilt here, but addIndicator runs again on the next
                // resume.
                datas.add(0, food);
                adapter.refresh(datas, false); // 刷新轮播图适配器
            }
        });
    }

    /**
     * 获取首页统计数据
     */
    private void getTypeStatistics() {
        ((BusMainActivity) getActivity()).showLoadingDialog();
        HomeAPI.getInstance().getTypeStatistics(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // A response that comes back after the fragment has left its activity is dropped
                // before any view or host method is touched.
                if (getActivity() == null) {
                    return;
                }
                ((BusMainActivity) getActivity()).hideLoadingDialog(); //隐藏loading框
                TypeStatistics typeStatistics = result.getData(TypeStatistics.class);
                if (typeStatistics != null) {
                    try {
                        tvMessage.setText(typeStatistics.getIndexTitle());
                        // Each counter badge is shown only when its count is above zero and hidden
                        // at zero.
                        tv_orderNumber.setVisibility(typeStatistics.getTplPssingCount() > 0 ? View.VISIBLE : View.GONE);
                        tv_orderNumber.setText(String.valueOf(typeStatistics.getTplPssingCount()));
                        tv_quoteNumber.setVisibility(typeStatistics.getQuotedCount() > 0 ? View.VISIBLE : View.GONE);
                        tv_quoteNumber.setText(String.valueOf(typeStatistics.getQuotedCount()));
                        title = typeStatistics.getTitle();
                        pictureUrl = typeStatistics.getPictureUrl();
                        detailUrl = typeStatistics.getDetailUrl();
                        counts = typeStatistics.getCounts();

                        //若counts为0且有广告图,则弹出广告页
                        if (counts == 0 && !StringUtil.isEmpty(pictureUrl))
                            popupAdvert();

                        if (getActivity() != null) {
                            ((BusMainActivity) getActivity()).mine.showTag(typeStatistics.getCount() > 0);//"我的"红点  不大于0则不显示红点
                            preference.putInt("count", typeStatistics.getCount()); //通告条数

                        }

                        // The role check runs only after a non-null statistics result, on both the
                        // normal path and the exception path.
                        getRoleId();

                    } catch (Exception e) {
                        // Any exception while filling the views still runs the role check, and the
                        // notice text is cleared.
                        getRoleId();
                        if (tvMessage != null)
                            tvMessage.setText("");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorNo, String strMsg) {
                if (getActivity() != null) {
                    ((BusMainActivity) getActivity()).hideLoadingDialog(); //隐藏loading框
                    ((BusMainActivity) getActivity()).showRequestToast(errorNo, strMsg);
                }
            }
        });
    }

    //当角色ID小于2xx或3xx,则进行强制退出操作,再进行登录
    private void getRoleId() {
        // The two comparisons together hold for any stored role id below 300: 150 and 250 both
        // pass, 300 or more skips the block.
        if (preference.getInt("customerRoleId") < 200 || preference.getInt("customerRoleId") < 300) {
            // Opens the login screen and finishes the host activity before the stored data is
            // reset.
            openActivity(BusLoginActivity.class, null);
            ((BusMainActivity) getActivity()).finish();
            // These values are read before clearData, since the clear removes them; writing them
            // back afterwards keeps the account, avatar and guide flags across the forced logout.
            String account = preference.getString("account");
            String headPortrait = preference.getString("avatar");
            boolean firstIn = preference.getBoolean("first_in");
            boolean firstInAddr = preference.getBoolean("address_record");
            boolean firstInBiddingForQuote = preference.getBoolean("bidding");
            boolean releaseGoods = preference.getBoolean("publishList");
            boolean openPage = preference.getBoolean("goodsShow"); //获取发布货源引导标记
            preference.clearData();
            preference.putString("account", account);
            preference.putString("avatar", headPortrait);
            preference.putBoolean("first_in", firstIn);
            preference.putBoolean("address_record", firstInAddr);
            preference.putBoolean("bidding", firstInBiddingForQuote);
            preference.putBoolean("publishList", releaseGoods);
            preference.putBoolean("goodsShow", openPage);
        }
    }

    //引导页判断
    public void guidePageStatus() {
        // Registers the height listener before the guide is built, because the guide reads the
        // height field set by that listener.
        getViewSize();
        boolean goodsShow  = preference.getBoolean("goodsShow"); //获取发布货源值

        // The guide is shown only while "goodsShow" is false; the runnable sets it true, so it
        // appears once per stored preferences.
        if (!goodsShow) {
            // Posting defers the guide until the publish entry is attached to a window, so it is
            // not built while the views are still being set up.
            ll_publish_goods.post(new Runnable() {
                @Override
                public void run() {
                    // Both highlighted views, publish and quote list, use the same offset {0,
                    // height} taken from the publish entry.
                    new GuidePage(getActivity(),
                            new int[][]{{0, height}, {0, height}},
                            new View[]{ll_publish_goods, ll_quoted_goods},
                            R.drawable.guide_publish_goods,
                            R.drawable.guide_quot_goods);
                    //入库 首页-发布货源
                    preference.putBoolean("goodsShow",true);
                }
            });
        }

    }

    /**
     * 获取view的高
     */
    private void getViewSize() {
        ViewTreeObserver vto = ll_publish_goods.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the height is measured
                // once.
                ll_publish_goods.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = ll_publish_goods.getMeasuredHeight();
                // The offset shrinks by band: a measured 320 becomes 240, 250 becomes 200, and 150
                // becomes 110.
                if (height >= 300) {
                    height = height - 80;
                } else if (height >= 200) {
                    height = height - 50;
                } else {
                    height = height - 40;
                }
            }
        });
    }

    //跳转到广告页面
    private void popupAdvert() {
        // Passes the title, picture and detail URLs saved from the last statistics response; the
        // activity opens without closing this screen.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("pictureUrl", pictureUrl);
        bundle.putString("detailUrl", detailUrl);
        openActivityNotClose(PopAdvertisementActivity.class, bundle);
    }

}
