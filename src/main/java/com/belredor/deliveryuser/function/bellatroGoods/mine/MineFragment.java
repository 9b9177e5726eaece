/*
 * Drives the "My" tab: a header with avatar, account or display name and verification status,
 * shortcut buttons for wallet, coupons and points, and two groups of menu rows. getUserInfo
 * fetches the profile and copies its fields into preferences. setUserData then renders the header
 * only from those preferences, so other screens can read the same values. Header taps and the
 * EventBus update event both refetch the profile. The isCheck flag marks a header tap, so when
 * that answer arrives the screen also opens the page that fits the verification status; row taps
 * are dispatched by RowActionEnum in onRowClick and button taps by view id in onClick.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.core.BaseFragment;
import com.bellatro.frameworkxutil.core.ITabFragment;
import com.bellatro.frameworkxutil.entities.RowActionEnum;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.row.BaseRowDescriptor;
import com.bellatro.frameworkxutil.widgets.row.ContainerView;
import com.bellatro.frameworkxutil.widgets.row.GroupDescriptor;
import com.bellatro.frameworkxutil.widgets.row.MomentsRowDescriptor;
import com.bellatro.frameworkxutil.widgets.row.OnRowClickListener;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.BaseAPI;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EvenButsUpdataOptions;
import com.belredor.deliveryuser.function.bellatroGoods.entities.UserInfo;
import com.belredor.deliveryuser.function.bellatroGoods.order.ShareWebView;
import com.belredor.deliveryuser.utils.ApiParamsHelper;
import com.belredor.deliveryuser.utils.GlideUtils;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的页面 处理
 */
public class MineFragment extends BaseFragment implements ITabFragment, OnRowClickListener, View.OnClickListener {
    private static final String TAG = "NMineFragment";
    private ContainerView mMineContainerView;
    /**
     * Shortcut buttons at the top, dispatched by view id in onClick.
     */
    private LinearLayout llayout_wallet, llayout_coupon, llayout_integral;
    private LinearLayout llayout_Authenticate;
    private TextView mAttestationStatus, mAccount; //是否认证  ,账号
    private ImageView mImageHead; //头像
    private SPHelperUtils spHelper;

    /**
     * Set by a header tap and cleared in setUserData, so only the profile answer that follows a
     * tap navigates; loads from setUpView or the event bus only redraw the header.
     */
    private boolean isCheck;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is rebuilt, and EventBus
        // rejects a second registration of the same subscriber, hence the check; unregistering
        // happens once, in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //初始化控件
    @Override
    public void setUpView(View view) {
        // Must be created first, because getUserInfo at the end of this method reads the account
        // from it.
        spHelper = SPHelperUtils.make(getActivity());
        mMineContainerView = (ContainerView) view.findViewById(R.id.mMineContainerView);
        llayout_wallet = (LinearLayout) view.findViewById(R.id.llayout_wallet);
        llayout_coupon = (LinearLayout) view.findViewById(R.id.llayout_coupon);
        llayout_integral = (LinearLayout) view.findViewById(R.id.llayout_integral);
        mAttestationStatus = (TextView) view.findViewById(R.id.mAttestationStatus);
        llayout_Authenticate = (LinearLayout) view.findViewById(R.id.llayout_Authenticate);
        llayout_Authenticate.setOnClickListener(this);
        mAccount = (TextView) view.findViewById(R.id.mAccount);
        mImageHead = (ImageView) view.findViewById(R.id.mImageHead);
        // Loads the header on creation; the answer arrives later and fills the views through
        // setUserData.
        getUserInfo();
    }

    //初始化数据
    @Override
    public void setUpData() {
        ArrayList<GroupDescriptor> list = new ArrayList<GroupDescriptor>();
        //我的
        ArrayList<BaseRowDescriptor> list2 = new ArrayList<BaseRowDescriptor>();
        // Each row carries the RowActionEnum that onRowClick uses to pick where the tap leads.
        list2.add(new MomentsRowDescriptor(R.drawable.imag_recharge_icon, "优惠充值", "url", RowActionEnum.PAY));
        list2.add(new MomentsRowDescriptor(R.drawable.imag_grade_icon, "我的等级", "url", RowActionEnum.MY_LEVEL));
        list2.add(new MomentsRowDescriptor(R.drawable.imag_invite_icon, "邀请好友", "url", RowActionEnum.INVITE));
        GroupDescriptor mine = new GroupDescriptor(list2);
        list.add(mine);
        //收费标准/常见问题/设置/联系客服
        ArrayList<BaseRowDescriptor> list3 = new ArrayList<BaseRowDescriptor>();
        list3.add(new MomentsRowDescriptor(R.drawable.imag_charge_icon, "收费标准", "url", RowActionEnum.FEES));
        list3.add(new MomentsRowDescriptor(R.drawable.imag_issue_icon, "常见问题", "url", RowActionEnum.ISSUE));
        list3.add(new MomentsRowDescriptor(R.drawable.imag_set_icon, "设置", "url", RowActionEnum.SET_UP));
        // This row shows the same number that onRowClick dials for CUSTOMER_SERVICE.
        list3.add(new MomentsRowDescriptor(R.drawable.imag_service_icon, "联系客服", "400-0000-000", "url", RowActionEnum.CUSTOMER_SERVICE));
        GroupDescriptor persionData = new GroupDescriptor(list3);
        list.add(persionData);

        // Rows are bound with this fragment as their listener, so their taps come back to
        // onRowClick.
        mMineContainerView.initializeData(list, this);
        mMineContainerView.notifyDataChanged();

        llayout_wallet.setOnClickListener(this);
        llayout_coupon.setOnClickListener(this);
        llayout_integral.setOnClickListener(this);
        mAttestationStatus.setOnClickListener(this);
        mImageHead.setOnClickListener(this);
    }

    @Override
    public void onMenuItemClick() {

    }

    @Subscribe
    public void EventBusUpdata(EvenButsUpdataOptions even) {
        getUserInfo();
    }

    @Override
    public void onTabFragmentClick() {

    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_wallet:
                // The wallet page gets the stored authorization value and the token as query
                // parameters, both read at tap time.
                String url = "https://app.example/h5/shipper_merge/class/banche/myinfo/wallet.html?origin=hd&authorization=" + Preference.getInstance().getString("authorization") + "&token=" + spHelper.getStringData("token", "");
                BaseWebViewActivity.actionActivity(getActivity(), "我的钱包", url, true);
                break;
            case R.id.llayout_coupon:
                startActivity(new Intent(getActivity(), ExamineCouponListActivity.class));
                break;
            case R.id.llayout_integral:
                Intent point = new Intent(getActivity(), PointAcitivity.class);
                startActivity(point);
                break;
            // The three header views share one path: refetch the profile and mark the tap, so that
            // setUserData opens the status page with up-to-date data.
            case R.id.llayout_Authenticate:
            case R.id.mImageHead:
            case R.id.mAttestationStatus:
                getUserInfo();
                isCheck = true;
                break;
        }
    }

    @Override
    public void onRowClick(RowActionEnum action) {
        if (action == RowActionEnum.PAY) {
            Intent recharg = new Intent(getActivity(), RechargeListActivity.class);
            startActivity(recharg);
        } else if (action == RowActionEnum.MY_LEVEL) {
            Intent level = new Intent();
            level.setClass(getActivity(), LevelActivity.class);
            startActivity(level);
        } else if (action == RowActionEnum.INVITE) {
            // The invite link carries the stored account, then gets auth and origin parameters
            // added by ApiParamsHelper before it is handed to the share screen along with its
            // title.
            String shareUrl = BaseAPI.ip+"/share/guestIndex.html?account="+spHelper.getStringData("account","");
            shareUrl = ApiParamsHelper.addOrignHD(ApiParamsHelper.addAuth(shareUrl));
            Intent inte = new Intent(getActivity(), ShareWebView.class);
            inte.putExtra("url",shareUrl);
            inte.putExtra("title","邀请好友");
            startActivity(inte);
        } else if (action == RowActionEnum.FEES) {
            String url = "http://www.site.example/plus/list.php?tid=15";
            BaseWebViewActivity.actionActivity(getActivity(), "收费标准", url);
        } else if (action == RowActionEnum.SET_UP) {
            Intent setting = new Intent();
            setting.setClass(getActivity(), SettingActivity.class);
            startActivity(setting);
        } else if (action == RowActionEnum.CUSTOMER_SERVICE) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is involved.
            String phone = "400-0000-000";
            Intent tel = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            tel.setData(data);
            startActivity(tel);
        } else if (action == RowActionEnum.ISSUE) {
            // The issues page is built on BaseAPI.newUrl, while the invite link is built on
            // BaseAPI.ip.
            String url = BaseAPI.newUrl + "question/question.html";
            Intent inte = new Intent(getActivity(), IssueWebViewActivity.class);
            inte.putExtra("url", url);
            startActivity(inte);
        }
    }

    /**
     * 登录账号个人信息
     */
    private void getUserInfo() {
        // Sent with the stored account, or an empty string if none was saved.
        String account = spHelper.getStringData("account", "");
        HomeAPISingleton.getInstance().getUseInfo(account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(final JsonResponse jsonResponse) {
                LogUtil.d(TAG, "UserInfo: " + jsonResponse.toString());
                UserInfo info = jsonResponse.getData(UserInfo.class);
                // A null profile leaves preferences and the header unchanged, and nothing is shown
                // to the user.
                if (info != null) {
                    Log.i(TAG, "UserInfo: " + info.getAccount() + info.getFaceUrl());
                    // These keys are read elsewhere: LevelActivity loads its avatar from
                    // "faceUrl", and setUserData reads account, status, name and cmpName.
                    spHelper.setStringData("faceUrl", info.getFaceUrl());
                    spHelper.setStringData("account", info.getAccount());
                    spHelper.setStringData("status", info.getStatus());
                    spHelper.setStringData("name", info.getName());
                    spHelper.setStringData("cmpName", info.getCmpName());
                    spHelper.setStringData("idCardUrl", info.getIdCardUrl());
                    spHelper.setStringData("businessCardUrl", info.getBusinessCardUrl());
                    spHelper.setStringData("businessLicenseUrl", info.getBusinessLicenseUrl());
                    spHelper.setStringData("storeFrontUrl", info.getStoreFrontUrl());
                    spHelper.setStringData("idCardReverse", info.getIdCardReverse());
                    setUserData();
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // On failure the header keeps the values from the last successful answer, and only
                // the server message is shown.
                ToastUtils.showToastShort(getActivity(), errorMsg);
            }
        });

    }

    private void setUserData() {
        String faceUrl = spHelper.getStringData("faceUrl", "");
        LogUtil.d(TAG, "faceUrl: " + faceUrl);
        // The answer may arrive after the fragment has left its activity, so the image is loaded
        // only while one is attached, and it uses the application context.
        if (getActivity() != null) {
            GlideUtils.displayImageLoding(getActivity().getApplicationContext(), faceUrl, mImageHead,
                    R.drawable.imag_account_head_normal, R.drawable.imag_account_head_pressed,
                    new CropCircleTransformation(getActivity()));
        }
        // The account is the default label; for a verified user it may be replaced below.
        String mobile = spHelper.getStringData("account", "");
        mAccount.setText(mobile);
        String strStatus = spHelper.getStringData("status", "");
        if ("W".equals(strStatus)) {
            mAttestationStatus.setText("未认证");
        } else if ("N".equals(strStatus)) {
            mAttestationStatus.setText("认证不通过");
        } else if ("I".equals(strStatus)) {
            mAttestationStatus.setText("认证中");
        } else if ("Y".equals(strStatus)) {
            mAttestationStatus.setText("已认证");
            // Only the verified state changes the text color; the other states keep whatever color
            // the view already has.
            mAttestationStatus.setTextColor(Color.parseColor("#ff6633"));
            // "isCompany" is read here but not written in this class; it chooses the company name
            // over the personal name, and an empty name falls back to the account.
            if (spHelper.getBooleanData("isCompany", false)) {
                if (StringUtil.isEmpty(spHelper.getStringData("cmpName", ""))) {
                    mAccount.setText(mobile);
                } else {
                    mAccount.setText(spHelper.getStringData("cmpName", ""));
                }
            } else {
                if (StringUtil.isEmpty(spHelper.getStringData("name", ""))) {
                    mAccount.setText(mobile);
                } else {
                    mAccount.setText(spHelper.getStringData("name", ""));
                }
            }
        }
        // The flag is cleared before navigating, so one tap leads to at most one screen.
        if (isCheck) {
            isCheck = false;
            getAttestationStatusIntent(strStatus);
        }

    }

    private void getAttestationStatusIntent(String strStatus) {
        if ("W".equals(strStatus) || "N".equals(strStatus)) {
            Intent info = new Intent(getActivity(), UnauthorizedActivity.class);
            startActivity(info);
        } else if ("I".equals(strStatus)) {
            ToastUtils.showToastShort(getActivity(), "后台审核认证中...");
        } else if ("Y".equals(strStatus)) {
            Intent info = new Intent(getActivity(), AuthenticateFinishActivity.class);
            startActivity(info);
        }
    }
}
