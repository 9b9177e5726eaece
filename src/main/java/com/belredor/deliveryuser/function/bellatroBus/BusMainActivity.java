/*
 * Hosts the freight tabs behind a bottom radio bar, swapping one fragment at a time into
 * R.id.fragment_container and reshaping a custom toolbar for each tab. At startup it shows the
 * home fragment, optionally prompts for profile completion, binds the stored client id and checks
 * for updates. Each resume refetches the user profile into shared preferences, where the home-tab
 * header later reads customerRoleId. Back presses are intercepted to confirm exiting, which ends
 * the whole process.
 */
package com.belredor.deliveryuser.function.bellatroBus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.CheckUtil;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.GoodsProfile;
import com.belredor.deliveryuser.enums.ProfileExamine;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.fragment.BusFindFragment;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.BusHomeFragment;
import com.belredor.deliveryuser.function.bellatroBus.logistics.fragment.LogisticsPageFragment;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.GoodsInfoAuditActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.fragment.BusMineFragment;
import com.belredor.deliveryuser.utils.UpdateUtil;
import com.belredor.deliveryuser.widgets.view.RadioTagButton;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as its own listener for the bottom tab group, so tab switching and toolbar updates stay in
 * this class.
 */
public class BusMainActivity extends FrameActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * mRadioGroup is the bottom tab bar; radioGroup is a separate left/right toggle in the
     * toolbar, shown only on the logistics tab.
     */
    public RadioGroup mRadioGroup;
    public RadioTagButton mine;
    Toolbar mToolbar;
    TextView home_type;
    private TextView mTitle;

    public RadioButton tabLeft;
    public RadioButton tabRight;
    public RadioGroup radioGroup;
    RelativeLayout title;
    ImageView ivGoldAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();

        // The dialog appears only when the launching intent carries first_in set to true; with no
        // extras, nothing is shown.
        if (bundle != null && bundle.getBoolean("first_in")) {
            TipsDialog dialog = new TipsDialog(this, "提示", "请完善个人资料", "确定");
            dialog.setDialogListener(new TipsDialog.onDialogListener() {
                @Override
                public void onOkClick() {
                    openActivityNotClose(GoodsInfoAuditActivity.class, null);
                }

                @Override
                public void onCancelClick() {
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void initData() {
        // An empty stored client id skips the binding request, but getSingLesigon below still
        // sends whatever value is stored, empty included.
        String cid = helperUtils.getStringData("clientid", "");
        if (!CheckUtil.isNull(cid)) {
            AuthAPI.getInstance().bindGetui(cid);
        }
        getSingLesigon();
        new UpdateUtil(this).checkUpdate(false);
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_bus_main);

        mRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioGroup = (RadioGroup) findViewById(R.id.TabRadioGroup);
        mine = (RadioTagButton) findViewById(R.id.mine);

        tabRight = (RadioButton) findViewById(R.id.TabRight);
        tabLeft = (RadioButton) findViewById(R.id.TabLeft);
        title = (RelativeLayout) findViewById(R.id.rl_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        home_type = (TextView) findViewById(R.id.home_type);
        ivGoldAgent = (ImageView) findViewById(R.id.ivGoldAgent);
        // These two flags are stored before the first fragment is placed, so code reading them
        // sees this screen as the active home.
        preference.putBoolean("isBusHome", true);
        preference.putBoolean("isGoosHome", false);
        replaceFragment(R.id.fragment_container, BusHomeFragment.getInstance(), "home", false);
        // Clearing the built-in title before installing the toolbar keeps it from drawing next to
        // the custom mTitle view.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.title_back_img);

        mTitle = (TextView) mToolbar.findViewById(R.id.title);
        // setTitleText(0) sets mTitle to the app name, so the explicit text that follows must come
        // after it to take effect; onCheckedChanged repeats the same order.
        setTitleText(0);
        mTitle.setText("省际卡车");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so profile edits made on other screens are picked up on return;
        // the result is only written to preferences and refreshes no view directly.
        getGoodsProfile();
    }

    @Override
    protected void initListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return this newest intent
        // instead of the one that first created the activity.
        super.setIntent(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch swaps the fragment under a fixed tag and then calls setTitleText with the
        // tab index 0 to 3; an id outside these four changes nothing.
        switch (checkedId) {
            case R.id.home:
                replaceFragment(R.id.fragment_container, "home", BusHomeFragment.getInstance());
                setTitleText(0);
                mTitle.setText("省际卡车");
                break;
            case R.id.logistics:
                // Only the logistics tab sends an analytics event when selected.
                MobclickAgent.onEvent(this, "16");
                replaceFragment(R.id.fragment_container, "logistics", LogisticsPageFragment.getInstance());
                setTitleText(1);
                break;
            case R.id.find:
                replaceFragment(R.id.fragment_container, "find", BusFindFragment.getInstance());
                setTitleText(2);
                break;
            case R.id.mine:
                replaceFragment(R.id.fragment_container, "mine", BusMineFragment.getInstance());
                setTitleText(3);
                break;

        }
    }

    /**
     * 设置标题
     */
    private void setTitleText(int tab) {
        // Every branch sets the visibility of the views it relies on, because switching from any
        // tab to any other must undo the previous layout.
        switch (tab) {
            case 0:
                mToolbar.setVisibility(View.VISIBLE);
                mTitle.setText(R.string.app_name);
                home_type.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                // customerRoleId comes from getGoodsProfile, whose request runs asynchronously, so
                // on first display this reads whatever value an earlier fetch stored; 302 shows
                // the image badge instead of the type label.
                if(preference.getInt("customerRoleId")==302){
                    home_type.setVisibility(View.GONE);
                    ivGoldAgent.setVisibility(View.VISIBLE);
                }else {
                    ivGoldAgent.setVisibility(View.GONE);
                    home_type.setVisibility(View.VISIBLE);
                    home_type.setText("货主版");
                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                break;
            case 1:
                mToolbar.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                // The logistics tab replaces the title area with the left/right toggle group and
                // hides the back arrow.
                radioGroup.setVisibility(View.VISIBLE);
                home_type.setVisibility(View.GONE);
                mTitle.setText(R.string.find_logistics);
                mTitle.setVisibility(View.GONE);
                ivGoldAgent.setVisibility(View.GONE);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                break;
            case 2:
                mToolbar.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
                home_type.setVisibility(View.GONE);
                mTitle.setText(R.string.find);
                title.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                ivGoldAgent.setVisibility(View.GONE);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                break;
            case 3:
                title.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
                home_type.setVisibility(View.GONE);
                mTitle.setText(R.string.mine);
                mTitle.setVisibility(View.VISIBLE);
                ivGoldAgent.setVisibility(View.GONE);
                // Entering the mine tab clears the tag marker on its bottom button.
                mine.showTag(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                break;

        }
    }


    /**
     * 获取个人信息
     */
    private void getGoodsProfile() {
        // The profile is requested for the customerId held in preferences; on success each field
        // is mirrored into preferences for other screens to read.
        MineAPI.getInstance().getGoodsProfile(preference.getLong("customerId"), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                GoodsProfile goodsProfile = jsonResponse.getData(GoodsProfile.class);
                // A null payload leaves every stored value unchanged.
                if (goodsProfile != null) {
                    preference.putString("avatar", goodsProfile.getHeadPortrait());
                    // Stores both a boolean for the one examine state that counts as complete and
                    // the raw examine value for screens that need finer states.
                    preference.putBoolean("mine_profile_is_ok", goodsProfile.getExamine() == ProfileExamine.Have.getKey());
                    preference.putInt("mine_profile_is_state", goodsProfile.getExamine());
                    preference.putString("name", goodsProfile.getCustomerName());
                    preference.putFloat("STAR", goodsProfile.getStartLevel());
                    preference.putString("idNumber", goodsProfile.getIdNumber());
                    preference.putInt("ROLE", goodsProfile.getUserRole());
                    preference.putInt("reexamine", goodsProfile.getReexamine());
                    preference.putInt("customerRoleId", goodsProfile.getCustomerRoleId());
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // A failed fetch only shows a toast, and the previously stored profile values stay
                // in use.
                showRequestToast(status, errorMsg);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {

            // The toolbar's up arrow opens MainActivity instead of simply finishing this screen;
            // it is visible only on the home tab.
            case android.R.id.home:
                openActivity(MainActivity.class, null);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key opens the exit prompt, so key repeats while
        // it is held and the matching ACTION_UP do not stack more dialogs. That press is consumed,
        // so it does not also close the screen.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            // Choosing the negative button dismisses the prompt and leaves the app running.
            TipsDialog dialog = TipsDialog.makeDialog(BusMainActivity.this, "提示", "是否退出应用？", "是", "否", new TipsDialog.onDialogListener() {
                @Override
                public void onOkClick() {
                    // The analytics agent is told about the exit first, since the process kill at
                    // the end stops all further code, including any pending saves.
                    MobclickAgent.onKillProcess(BusMainActivity.this);
                    close();
                    finish();
                    // Killing the process after finish ends every remaining component of the app,
                    // not just this activity.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void getSingLesigon() {
        // Sends the stored client id and account, falling back to empty strings when either is
        // missing; both callbacks ignore the outcome.
        LoginApi.getInstance().getSingLesigon(helperUtils.getStringData("clientid", ""), helperUtils.getStringData("account", ""), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

            }

            @Override
            public void onReqFailed(String status, String errorMsg) {

            }
        });
    }
}
