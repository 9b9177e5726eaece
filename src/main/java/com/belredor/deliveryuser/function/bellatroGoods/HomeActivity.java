/*
 * Hosts the goods home screen: a TabIndicator with five tabs whose fragments are swapped into
 * R.id.mHomeFrame on each tab click, with the toolbar title, back icon and visibility set per tab.
 * On start it writes preference flags, sends a single-sign-on request, logs in again with stored
 * credentials when no authorization is saved, checks for updates, and shows either the coupon
 * dialog or the unpaid-order reminder service. EventBus events, registered in setUpContentView and
 * unregistered in onDestroy, switch tabs, toggle the red dots on the order and message tabs, run
 * the daily advertisement check or close the screen. Back must be pressed twice within two seconds
 * to leave.
 */
package com.belredor.deliveryuser.function.bellatroGoods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bellatro.frameworkxutil.core.ITabFragment;
import com.bellatro.frameworkxutil.entities.Tab;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.tab.TabIndicator;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.database.AdvertisementImpl;
import com.belredor.deliveryuser.database.SignMessageImpl;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.AdvertisementMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventAdvertisementDialogShow;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventCancelOrder;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventExitEvent;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventMessageChangeStatus;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderChangeStatus;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderCheckMainId;
import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;
import com.belredor.deliveryuser.function.bellatroGoods.find.GoodsFindFragment;
import com.belredor.deliveryuser.function.bellatroGoods.home.CouponDialogActivity;
import com.belredor.deliveryuser.function.bellatroGoods.home.HomeListFragment;
import com.belredor.deliveryuser.function.bellatroGoods.message.MessageListFragment;
import com.belredor.deliveryuser.function.bellatroGoods.mine.MineFragment;
import com.belredor.deliveryuser.function.bellatroGoods.order.OrderListFragment;
import com.belredor.deliveryuser.function.bellatroGoods.service.AccountStateService;
import com.belredor.deliveryuser.function.bellatroGoods.service.AdvertisementService;
import com.belredor.deliveryuser.function.bellatroGoods.service.NoPayRemindService;
import com.belredor.deliveryuser.utils.LocationPermissionUtil;
import com.belredor.deliveryuser.utils.UpdateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页Activity
 */
public class HomeActivity extends BaseUserActivity implements TabIndicator.OnTabClickListener {
    private final static String TAG = "NMainActivity";
    private TabIndicator mTableLayout;
    private ArrayList<Tab> tabs;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;//退出时间
    private int mMessageListSize = 0;
    private SignMessageImpl mSignMessage;
    private AdvertisementImpl mAdvertisementImpl;
    /**
     * Set by onEventCancelOrder; being public and static, the last value is shared by all
     * instances and readable outside this class.
     */
    public static int flag;
    /**
     * Preferences file "first", read for "listSize" and "count" when deciding the message red dot.
     */
    private SharedPreferences sp;
    private ITabFragment baseFragment;
    /**
     * Pending coupon count read from spHelper in setUpView; a value above 0 shows the coupon
     * dialog instead of starting the unpaid reminder.
     */
    private int totalCoupon = 0;

    @Override
    protected void setUpContentView() {
        // Paired with unregister in onDestroy; the @Subscribe handlers below receive nothing until
        // this has run.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_home, R.string.home_name);
        Preference.getInstance().putBoolean("address_record", true); // 地址记录状态
        Preference.getInstance().putBoolean("isGoosHome", true); // 是否是货物首页
        Preference.getInstance().putBoolean("isBusHome", false); // 是否是公交首页
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    // 检查定位权限
    private void chechLocationPermission () {
        LocationPermissionUtil.chechLocationPermission(this);
    }

    @Override
    protected void setUpView() {
        // Sends the stored clientid and account; both callbacks are empty, so the outcome has no
        // effect on this screen.
        getSingLesigon();
        reLoginIfNeed();
        // 检查新版本
        UpdateUtil updateUtil = new UpdateUtil(this);
        updateUtil.getUpdate(false);
        mSignMessage = new SignMessageImpl();
        // sp and mSignMessage are assigned here and read by getChangeMessageRedDotShowStatus, so
        // setUpData and the message event depend on this method having run first.
        sp = getSharedPreferences("first", Context.MODE_PRIVATE);
        totalCoupon = spHelper.getIntData("totalCoupon",0);
        LogUtil.d(TAG,"totalCoupon: " + totalCoupon);
        // Only one of the coupon dialog or the unpaid reminder runs per start. The stored count is
        // reset to 0 before the dialog opens, so the same coupons do not trigger it again. For
        // example, a stored 3 opens the dialog with 3 and leaves 0 in storage.
        if (totalCoupon > 0) {
            spHelper.setIntData("totalCoupon", 0);
            setCouponDialog();
        } else {
            setNoPayDialog();
        }
        // mTableLayout is set here and used by setUpData and every event handler, which would fail
        // if they ran before this assignment.
        mTableLayout = (TabIndicator) findViewById(R.id.view_indicator);
        mTableLayout.setOnTabClickListener(this);
    }


    // 账户若未登录， 登录
    private void reLoginIfNeed(){
        String auth = Preference.getInstance().getString("authorization");

        // Logs in only when no authorization is stored, using the saved account and password. A
        // failed request is ignored, so the authorization stays empty until the next time this
        // runs.
        if(StringUtil.isEmpty(auth)){
            String name = Preference.getInstance().getString("account");
            String pwd = Preference.getInstance().getString("password");

            LoginApi.getInstance().getLogin(name, pwd, "", "", new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                    if (loginInfo != null) {
                        String auth = loginInfo.getAuthorization();
                        // An empty token is not saved, so the emptiness check above still triggers
                        // a new login next time.
                        if (!StringUtil.isEmpty(auth)) {
                            Preference.getInstance().putString("authorization", auth); //登录成功后保存
                        }
                    }
                }

                @Override
                public void onReqFailed(String status, String errorMsg) {

                }
            });

        }
    }
    /**
     * 优惠券效果显示
     */
    private void setCouponDialog() {
        CouponDialogActivity.actionActivity(this, totalCoupon);
    }

    /**
     * 未支付提醒
     */
    private void setNoPayDialog() {
        Intent intent = new Intent(this, NoPayRemindService.class);
        startService(intent);
    }

    /**
     * 账户状态查询
     */
    private void setAccountStateQuery() {
        Intent intent = new Intent(this, AccountStateService.class);
        startService(intent);
    }
    /**
     * 广告弹框
     */
    private void setAdvertisementDialogShow() {
        mAdvertisementImpl = new AdvertisementImpl();
        // Builds a day-level key such as 2000-01-31, so every call on the same day refers to one
        // record.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());//获取日期
        // If today's record exists, only its push count is updated. Otherwise all older records
        // are deleted, today's record is inserted and AdvertisementService is started, so the
        // service starts only on the first such event of a new day.
        if(mAdvertisementImpl.isExist(date)){
         AdvertisementMode mode = new AdvertisementMode(date);
         mAdvertisementImpl.updatePushNum(mode);
        }else{
            mAdvertisementImpl.deleteAllPushNum();
            AdvertisementMode mode = new AdvertisementMode(date);
            mAdvertisementImpl.insertPushNum(mode);
            Intent intent = new Intent(this, AdvertisementService.class);
            startService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Without a thread mode, EventBus calls these handlers on the thread that posted the event,
     * and several of them change views.
     */
    @Subscribe
    public void onEventAdvertisementDialogShow(EventAdvertisementDialogShow event) {
        setAdvertisementDialogShow();
    }

    @Override
    @Subscribe
    public void onEventFinishMainThread(EventExitEvent event) {
        finish();
    }


    @Subscribe
    public void onEventCancelOrder(EventCancelOrder even) {
        // The flag is stored in the static field before the tab switch, so code reached from the
        // newly selected tab can read it.
        flag = even.getFlag();
        Log.i("lina", "flag---->" + flag + "index--->" + even.getIndex());
        mTableLayout.setCurrentTab(even.getIndex());
    }

    @Subscribe
    public void onEventOrderThread(EventOrderCheckMainId even) {
        mTableLayout.setCurrentTab(even.getIndex());
    }

    @Subscribe
    public void onEventChangeOrderRedDotStatus(EventOrderChangeStatus even) {
        getChangeOrderRedDotShowStatus(even.getType());
    }

    @Subscribe
    public void onEventChangeRedDotStatus(EventMessageChangeStatus even) {
        getChangeMessageRedDotShowStatus();
    }

    /**
     * 消息
     */
    private void getChangeMessageRedDotShowStatus() {
        // The message tab (index 3) dot is cleared (0) only when "count" is non-empty and the
        // stored listSize is not above the number of stored push records. For example, listSize 5
        // with 5 records clears the dot, while listSize 6 with 5 records shows it (1).
        mMessageListSize = sp.getInt("listSize", 0);
        if (!TextUtils.isEmpty(sp.getString("count", "")) && mMessageListSize<= mSignMessage.getAllPushNum().size()) {
            mTableLayout.onDataChanged(3, 0);
        } else {
            mTableLayout.onDataChanged(3, 1);
        }
    }

    /**
     * 订单
     */
    private void getChangeOrderRedDotShowStatus(int type) {
        // Index 1 is the order tab; type 1 shows its dot and any other type clears it.
        if (type == 1) {
            mTableLayout.onDataChanged(1, 1);
        } else {
            mTableLayout.onDataChanged(1, 0);
        }
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // The order of these adds fixes the tab indices used elsewhere: 0 home, 1 order, 2 find, 3
        // message, 4 mine.
        tabs = new ArrayList<>();
        //首页
        tabs.add(new Tab(R.drawable.imag_tab_home_selector, R.string.tab_home,
                HomeListFragment.class));
        //订单
        tabs.add(new Tab(R.drawable.imag_tab_order_selector, R.string.tab_order,
                OrderListFragment.class));
        //发现
        tabs.add(new Tab(R.drawable.imag_tab_find_selector, R.string.tab_find,
                GoodsFindFragment.class));
        //消息
        tabs.add(new Tab(R.drawable.imag_tab_message_selector, R.string.tab_message,
                MessageListFragment.class));
        //我的
        tabs.add(new Tab(R.drawable.imag_tab_mine_selector, R.string.tab_mine,
                MineFragment.class));
        mTableLayout.initializeData(tabs);
        mTableLayout.setCurrentTab(0);
        // Sets the message dot once at start from stored values; later updates come from
        // EventMessageChangeStatus.
        getChangeMessageRedDotShowStatus();
    }

    @Override
    public void onTabClick(int index) {//首页 订单 发现 消息 我的
        // Starts the account-state service on every tab click.
        setAccountStateQuery();
        if (index == 0) {
            setUpTitle(R.string.tab_home_title);
        } else {
            setUpTitle(tabs.get(index).getInfoResId());
        }
        // Tabs 3 and 4 hide the toolbar. Tabs 1 and 2 show it without a navigation icon. Only tab
        // 0 shows the back icon that leads to onNavigationBtnClicked.
        if (index == 3 || index == 4) {
            toolbar.setVisibility(View.GONE);
        } else {
            if ( index == 1 || index == 2){
                toolbar.setNavigationIcon(null);
            }else {
                toolbar.setNavigationIcon(R.drawable.ic_back);
            }
            toolbar.setVisibility(View.VISIBLE);
        }
        //采用Fragment.replace方法切换fragment
        try {
            // A new fragment is created by reflection on every click, so tab fragments keep no
            // state between switches. This requires a no-argument constructor that can be
            // accessed; when reflection fails, the error is only printed and the previous fragment
            // stays shown.
            Fragment fragment = (Fragment) tabs.get(index).getFragment().newInstance();
            // commitAllowingStateLoss lets the swap go through after the activity state has been
            // saved, where commit would throw.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mHomeFrame, fragment, tabs.get(index).getFragment().getSimpleName())
                    .commitAllowingStateLoss();
            Log.i("TAG", tabs.get(index).getFragment().getSimpleName());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Only the home tab triggers the location permission check, both on first entry and when
        // returning to it.
        if (index == 0 ) {
            // 首次进入货物首页或回到货物首页检查定位权限
            chechLocationPermission();
        }
    }

    @Override
    protected void onNavigationBtnClicked() {
        // Opens MainActivity before the base class handles the navigation click.
        startActivity(new Intent(this, MainActivity.class));
        super.onNavigationBtnClicked();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If exit() consumes the first press, super never runs. A second press within the
            // window returns false, so super handles back and leaves the screen.
            return exit() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出程序
    private boolean exit() {
        // For example, a press at 10000 ms with exitTime 0 shows the toast and stores 10000. A
        // press at 11500 ms gives a gap of 1500, which is not over 2000, so the method returns
        // false.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    private void getSingLesigon() {
        LoginApi.getInstance().getSingLesigon(spHelper.getStringData("clientid", ""), spHelper.getStringData("account", ""), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

            }

            @Override
            public void onReqFailed(String status, String errorMsg) {

            }
        });
    }
}
