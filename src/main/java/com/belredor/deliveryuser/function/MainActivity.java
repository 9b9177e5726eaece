/*
 * Runs the landing screen. It requests runtime permissions, starts the Getui push SDK and shows
 * advert pictures in a ViewPager that scrolls itself, with dot indicators. Two buttons route to
 * the goods or bus section: each one checks the stored credentials and then opens the web login
 * page, logs in silently through the matching API, or opens the section directly. The list datas
 * is shared by the adapter, the scroll runnable and the page listener, and it is replaced when the
 * picture request succeeds. A handler scrolls every four seconds while the screen is resumed, and
 * Back asks for confirmation before killing the process.
 */
package com.belredor.deliveryuser.function;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.igexin.sdk.PushManager;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.bean.FindPictureList;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.common.activity.GuideActivity;
import com.belredor.deliveryuser.function.bellatroBus.home.adapter.AdvertAdapter;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;
import com.belredor.deliveryuser.recevier.GetuiIntentService;
import com.belredor.deliveryuser.recevier.PushService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FrameActivity implements View.OnClickListener {
    private static final int REQUEST_PERMISSION = 0x00;
    Toolbar toolbar;
    ViewPager mainViewPager;
    LinearLayout mLayout;
    LinearLayout cityGoodsBtn;
    LinearLayout proviceBtn;
    private AdvertAdapter adapter;
    private Handler handler = null;
    /**
     * Created in initData and handed to the adapter in initComponent, so initData has to run
     * first; a successful picture response replaces this reference.
     */
    private List<FindPictureList.FindPicture> datas;

    @Override
    protected void receiveDataFromPreActivity() {
        // Opens the guide whenever the "first_in" flag is not true; this code only reads the flag.
        // The picture request started next touches adapter and datas in its callbacks, so both
        // must already exist when the response arrives.
        if (!preference.getBoolean("first_in")) openActivity(GuideActivity.class, null);
        getFindPictureList();
    }

    @Override
    protected void initData() {
        setGetuiIniteService();
        datas = new ArrayList<>();
    }

    //个推初始化
    private void setGetuiIniteService() {
        boolean sdCardWritePermission =
                getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        //READ_PHONE_STATE的权限申请
        boolean phoneSatePermission =
                getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        //定位权限一
        boolean locationSatePermission =
                getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        //定位权限二
        boolean fineLocSatePermission =
                getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        //相机权限
        boolean cameraPermission =
                getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // 6.0以上需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any one of the five permissions is missing, all five are requested together.
            // Below API 23 no request is made, because permissions are granted at install.
            if (!sdCardWritePermission || !phoneSatePermission || !locationSatePermission || !fineLocSatePermission || !cameraPermission) {
                // requestPermissions returns at once, so the push SDK registration that follows
                // runs before the user answers the dialog.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
        }
        // 注册 PushService
        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
        // 注册 IntentService
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mainViewPager = (ViewPager) findViewById(R.id.Main_ViewPager);
        mLayout = (LinearLayout) findViewById(R.id.indicator);
        cityGoodsBtn= (LinearLayout) findViewById(R.id.cityGoodsBtn);
        proviceBtn= (LinearLayout) findViewById(R.id.proviceBtn);
        setToolbar(toolbar, R.id.tvTitle, this.getString(R.string.app_name));
        // No up arrow is shown on this entry screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The adapter keeps the currentItem counter that AdScrollRun advances.
        adapter = new AdvertAdapter(this.context, datas, true);
        mainViewPager.setAdapter(adapter);
        mainViewPager.addOnPageChangeListener(onPageChangeListener);
        // Created with no looper argument, so it binds to the looper of the calling thread;
        // onResume posts to it, so it must exist by then.
        handler = new Handler();

    }

    @Override
    protected void initListener() {
        cityGoodsBtn.setOnClickListener(this);
        proviceBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One post is enough to start the loop, because the runnable reposts itself.
        handler.post(AdScrollRun);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending callback and message on this handler, which stops the loop, so
        // pause and resume pairs do not stack up several scroll chains.
        handler.removeCallbacksAndMessages(null);
    }

    private Runnable AdScrollRun = new Runnable() {

        @Override
        public void run() {
            // The post-increment selects currentItem and then advances it: with currentItem 5 it
            // shows page 5 and stores 6, and the tick four seconds later shows page 6. The guard
            // stops advancing at Integer.MAX_VALUE, and an empty list leaves the pager still while
            // the loop keeps rescheduling.
            if (adapter.currentItem < Integer.MAX_VALUE && datas.size() > 0)
                mainViewPager.setCurrentItem(adapter.currentItem++, true);
            // Reposts every 4000 ms, whatever happened above, until onPause clears the handler.
            handler.postDelayed(this, 4 * 1000);
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The loop only runs when mLayout has dots, and addIndicator creates one dot per
            // picture. This keeps the modulo below away from an empty list on that path.
            for (int i = 0; i < mLayout.getChildCount(); i++) {
                // Folds the pager position onto the list: position 7 with 3 pictures gives 7 % 3 =
                // 1, so the second dot lights.
                if (i == position % datas.size()) {
                    mLayout.getChildAt(i).setBackgroundResource(R.drawable.origin_main_press_icon);
                } else {
                    mLayout.getChildAt(i).setBackgroundResource(R.drawable.origin_main_norma_icon);
                }
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Rebuilds one dot per picture and highlights the first, to match a freshly refreshed pager.
     * LayoutParams takes raw pixels here (25x25, left margin 10), not dp.
     */
    private void addIndicator() {
        mLayout.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            ImageView view = new ImageView(this);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(25,25);
            layout.setMargins(10, 0, 0, 0);
            view.setLayoutParams(layout);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setPadding(20, 20, 20, 20);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.origin_main_press_icon);
            } else {
                view.setBackgroundResource(R.drawable.origin_main_norma_icon);
            }
            mLayout.addView(view);
        }
    }

    @Override
    public void onClick(View view) {
        // Credentials come from two stores: helperUtils holds account, password and token, and
        // preference holds sessionId. The goods branch keys on token and the bus branch keys on
        // sessionId.
        final String mobile = helperUtils.getStringData("account","");
        final String password = helperUtils.getStringData("password","");
        String token = helperUtils.getStringData("token", "");
        String sessionId = preference.getString("sessionId");
        switch (view.getId()) {
            case R.id.cityGoodsBtn:
                // With neither token nor sessionId stored, this opens the web login with
                // loginType=2 and closes this screen.
                if(StringUtil.isEmpty(token)&&StringUtil.isEmpty(sessionId)){
                    String url = "https://login.example/h5/shipper_merge/class/banche/login/pwdLogin.html?loginType=2";
                    BaseWebViewActivity.actionActivity(this, "登录", url, false);
                    finish();
                }
                else {
                    // Only a sessionId is stored, so this logs into goods with the saved
                    // credentials and an empty token; the callback then opens the next screen.
                    if(StringUtil.isEmpty(token)){
                        getGoodsLogin(mobile, password,token,"");
                        return;
                    }
                    // A stored token skips the login and opens the goods home directly.
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                }
                break;
            case R.id.proviceBtn:
                // Same web login fallback as above, with the bus parameters, but unlike the goods
                // branch this screen stays open.
                if (StringUtil.isEmpty(token)&&StringUtil.isEmpty(sessionId)){
                    String url = "https://login.example/h5/shipper_merge/class/banche/login/pwdLogin.html?loginType=1&isBanChe=1";
                    BaseWebViewActivity.actionActivity(this, "登录", url, false);

                }
                else {
                // Only a token is stored, so this logs into the bus side silently with the saved
                // account and password.
                if(StringUtil.isEmpty(sessionId)){
                    getBusLogin(mobile,password);
                    return;
                }
                    // A stored sessionId opens the bus main screen without finishing this one.
                    openActivity(BusMainActivity.class, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both outcomes finish this screen. Success goes to HomeActivity, even when the response held
     * no login info; failure shows the error and goes to the web login.
     */
    private void getGoodsLogin(final String userName, final String pwd, String token, String authorization) {
        showLoadingDialog();
        LoginApi.getInstance().getLogin(userName, pwd, token, authorization, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                // The profile is written only when both loginInfo and its userInfo are non-null.
                LoginInfo.UseInfo userInfo = loginInfo != null ? loginInfo.getUserInfo() : null;
                if (loginInfo != null && userInfo != null) {
                    // account and password go to Preference here, while the account from the
                    // response goes to helperUtils further down.
                    Preference.getInstance().putString("account", userName);
                    Preference.getInstance().putString("password", pwd);
                    helperUtils.setStringData("token", loginInfo.getToken());
                    helperUtils.setFloatData("amount", userInfo.getAmount());
                    helperUtils.setFloatData("avgPoint", userInfo.getAvgPoint());
                    helperUtils.setIntData("cancelNum", userInfo.getCancelNum());
                    helperUtils.setIntData("finishNum", userInfo.getFinishNum());
                    helperUtils.setIntData("getNum", userInfo.getGetNum());
                    helperUtils.setIntData("id", userInfo.getId());
                    helperUtils.setFloatData("integral", userInfo.getIntegral());
                    helperUtils.setIntData("sendNum", userInfo.getSendNum());
                    helperUtils.setStringData("account", userInfo.getAccount());
                    helperUtils.setStringData("createDate", userInfo.getCreateDate());
                    helperUtils.setStringData("gender", userInfo.getGender());
                    helperUtils.setStringData("level", userInfo.getLevel());
                    helperUtils.setStringData("shareCode", userInfo.getShareCode());
                    helperUtils.setStringData("idCardUrl", userInfo.getIdCardUrl());
                    helperUtils.setStringData("businessCardUrl", userInfo.getBusinessCardUrl());
                    helperUtils.setStringData("businessLicenseUrl", userInfo.getBusinessLicenseUrl());
                    helperUtils.setStringData("storeFrontUrl", userInfo.getStoreFrontUrl());
                    helperUtils.setStringData("idCardReverse", userInfo.getIdCardReverse());
                    helperUtils.setStringData("status", userInfo.getStatus());
                    helperUtils.setStringData("tel", userInfo.getTel());
                    helperUtils.setStringData("type", userInfo.getType());
                    helperUtils.setStringData("useStatus", userInfo.getUseStatus());
                    helperUtils.setStringData("faceUrl", userInfo.getFaceUrl());
                    // Stored as true only for the exact string "Y"; any other value, including
                    // null, gives false.
                    helperUtils.setBooleanData("isCompany","Y".equals(userInfo.getIsCompany()));
                    helperUtils.setBooleanData("login",true);
                }
                startActivity(new Intent(MainActivity.this, HomeActivity.class));
                finish();

            }
            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showToast(errorMsg);
                String url = "https://login.example/h5/shipper_merge/class/banche/login/pwdLogin.html?loginType=2";
                BaseWebViewActivity.actionActivity(MainActivity.this, "登录", url, false);
                finish();
            }
        });
    }

    /**
     * Unlike getGoodsLogin, neither outcome finishes this screen.
     */
    private void getBusLogin(final String mobile, final String password) {
        showLoadingDialog();
        AuthAPI.getInstance().login(mobile, password,1,"", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                Login info = result.getData(Login.class);
                int customerRoleId = info.getCustomerInfo().getCustomerRoleId();
                // Accepts only roles in [300, 400): 350 passes, while 299 and 400 are rejected. A
                // rejected role just hides the dialog and stays on this screen.
                if (!(customerRoleId < 300 || customerRoleId >= 400)) {
                    // Saves the customer info and writes the credentials to both stores, so later
                    // clicks can read them, before opening the bus main screen.
                    bellatroUtil.login(info.getCustomerInfo());
                    preference.putString("account", mobile);
                    preference.putString("password", password);
                    helperUtils.setStringData("account", mobile);
                    helperUtils.setStringData("password", password);
                    openActivity(BusMainActivity.class,null);
                }
            }
            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showToast(errorMsg);
                String url = "https://login.example/h5/shipper_merge/class/banche/login/pwdLogin.html?loginType=1&isBanChe=1";
                BaseWebViewActivity.actionActivity(MainActivity.this, "登录", url, false);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only the first ACTION_DOWN of Back (repeat count 0) and consumes it, so the
        // default finish does not run; all other key events go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            //退出提示框
            TipsDialog.makeDialog(this, "提示", "是否退出应用？", "是", "否", new TipsDialog.onDialogListener() {
                @Override
                public void onOkClick() {
                    // Tells the analytics SDK to save its session data before the process is
                    // killed.
                    MobclickAgent.onKillProcess(MainActivity.this); //退出统计时长
                    close();
                    finish();
                    // Killing this process's own pid ends the whole app, not just this activity.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void onCancelClick() {

                }
            }).show();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void getFindPictureList() {
        HomeAPI.getInstance().getFindPictureList(3, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // A null parse leaves the current list and dots unchanged.
                FindPictureList findPictureList = jsonResponse.getData(FindPictureList.class);
                if (findPictureList != null) {
                    // Swaps in the server list, refreshes the adapter and rebuilds the dots so
                    // their count matches the new size.
                    datas = findPictureList.getData();
                    adapter.refresh(datas,true);
                    addIndicator();
                }
            }
            @Override
            public void onReqFailed(String status, String errorMsg) {
                // FindPicture is an inner class, so it has to be created through an outer
                // FindPictureList instance.
                FindPictureList findPictureList =new FindPictureList();
                FindPictureList.FindPicture picture = findPictureList.new FindPicture();
                // Puts one empty picture at the front of the existing list so the banner has a
                // page; no dots are added for it, so the page listener's loop stays empty.
                datas.add(0,picture);
                adapter.refresh(datas,true);
            }
        });
    }

    private void getGia( ) {
        // Both callbacks are empty, so any response or error from this request is discarded.
        HomeAPI.getInstance().getGia( new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

            }
            @Override
            public void onReqFailed(String status, String errorMsg) {

            }

        });
    }


}
