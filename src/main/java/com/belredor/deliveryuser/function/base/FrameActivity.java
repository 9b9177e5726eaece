/*
 * Base class for activities. onCreate sets up context, Preference, SPHelperUtils and BellatroUtil,
 * and registers the activity in a static list. It then runs the four abstract hooks in order, so
 * those fields are ready inside them, and initComponent must set the layout. close() uses the
 * static list to finish every live activity, and onDestroy removes the entry. The class also holds
 * a lazily created loading dialog, toast and navigation helpers, and list paging state used by
 * setListViewStatus. The profile-review check here is shared with BaseFragment.
 */
package com.belredor.deliveryuser.function.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.bellatro.frameworkxutil.refresh.RefreshLayoutDirection;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.enums.ProfileExamine;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.widgets.view.DialogLoading;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类: onCreate 依次调用 receiveDataFromPreActivity, initData, initComponent(设置布局), initListener
 */
public abstract class FrameActivity extends AppCompatActivity {

    /** 还没关闭的页面, close() 时全部关闭 */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Same object as this, kept for anonymous callbacks and subclasses that need a Context.
     */
    protected Context context;
    protected Preference preference;
    protected SPHelperUtils helperUtils;
    protected BellatroUtil bellatroUtil;
    /** 列表: 下拉刷新为 ReplaceALL, 上拉加载为 AddAll */
    protected LoadType loadType = LoadType.ReplaceALL;
    /** 第一次加载时显示加载框 */
    protected boolean showDialog = true;
    /**
     * pageNum starts at 1 and maxPage at 0 until a response sets it. Until then setListViewStatus
     * sees pageNum >= maxPage and offers only pull-down.
     */
    protected int pageNum = 1;
    protected int maxPage;
    protected RefreshLayout refreshLayout;
    private DialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题栏由布局里的 Toolbar 提供(setToolbar)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        preference = Preference.getInstance();
        helperUtils = SPHelperUtils.make(this);
        bellatroUtil = BellatroUtil.getInstance(this);
        // Each live activity stays listed from here until onDestroy; close() iterates this list.
        activities.add(this);
        receiveDataFromPreActivity();
        initData();
        // initData runs before initComponent, so values loaded there are available when views are
        // bound.
        initComponent();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, and the activity is unlisted so
        // close() no longer reaches it.
        hideLoadingDialog();
        activities.remove(this);
        super.onDestroy();
    }

    /** 读取上一个页面传来的数据 */
    protected abstract void receiveDataFromPreActivity();

    protected abstract void initData();

    /** 设置布局, 找控件 */
    protected abstract void initComponent();

    protected abstract void initListener();

    /**
     * 用布局里的 toolbar 作为标题栏, 标题写在其中 id 为 titleId 的 TextView 里; 返回箭头关闭页面
     */
    protected void setToolbar(Toolbar toolbar, int titleId, String title) {
        // An empty default title means only the custom TextView shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected turns into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView titleView = (TextView) toolbar.findViewById(titleId);
        // A layout without that TextView is tolerated; the title is simply not shown.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in setToolbar.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoadingDialog() {
        if (dialogLoading == null) {
            dialogLoading = new DialogLoading(this);
        }
        // Not shown while finishing, so show() is never called on a closing window. The dialog
        // object is still created first.
        if (!isFinishing() && !dialogLoading.isShowing()) {
            dialogLoading.show();
        }
    }

    public void hideLoadingDialog() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * 请求失败的提示: 服务器的说明, 没有说明时显示状态码
     */
    public void showRequestToast(String status, String msg) {
        // The server message takes priority. Example: status "500" with an empty msg shows
        // 请求失败(500), and both empty show 网络异常.
        if (!StringUtil.isEmpty(msg)) {
            showToast(msg);
        } else if (!StringUtil.isEmpty(status)) {
            showToast("请求失败(" + status + ")");
        } else {
            showToast("网络异常");
        }
    }

    /** 打开页面并关闭当前页面 */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        openActivityNotClose(cls, bundle);
        // finish() follows startActivity, so the new page opens and this one leaves the back
        // stack.
        finish();
    }

    protected void openActivityNotClose(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void startForResult(Bundle bundle, int requestCode, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** 打开拨号界面 */
    protected void telPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** 关闭所有页面 */
    protected void close() {
        // Iterates a copy, so removals done by onDestroy cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    protected void replaceFragment(int containerViewId, Fragment fragment, String tag, boolean addToBackStack) {
        // Uses the activity's fragment manager; BaseFragment's version uses its child manager.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(containerViewId, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        // Allows state loss, so a commit after onSaveInstanceState does not throw, at the cost of
        // possibly losing the change.
        ft.commitAllowingStateLoss();
    }

    protected void replaceFragment(int containerViewId, String tag, Fragment fragment) {
        replaceFragment(containerViewId, fragment, tag, false);
    }

    protected void setRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 列表数据到达后调用; 子类重写时先调用 super
     */
    public void refreshDatas() {
        // Only stops a spinner that is showing; subclasses bind the data themselves.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 按 loadType 追加或替换列表数据; 最后一页时只能下拉刷新
     */
    protected <T> void setListViewStatus(QuickAdapter<T> adapter, List<T> datas) {
        // AddAll appends; any other mode, including the default ReplaceALL, replaces all rows.
        if (loadType == LoadType.AddAll) {
            adapter.addAll(datas);
        } else {
            adapter.replaceAll(datas);
        }
        if (refreshLayout != null) {
            // Example: if maxPage is 1 after the first page, this yields TOP at once, so a
            // one-page list never offers load-more.
            refreshLayout.setDirection(pageNum >= maxPage ? RefreshLayoutDirection.TOP : RefreshLayoutDirection.BOTH);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 资料审核通过时返回 true, 否则提示并返回 false
     */
    public boolean getReviewStatus() {
        // Passes this activity as the context, so a failed check here always shows its toast.
        return getReviewStatus(this, preference);
    }

    /**
     * 页面与 BaseFragment 共用: 资料审核通过时返回 true, 否则提示 (context 为空时不提示) 并返回 false
     */
    static boolean getReviewStatus(Context context, Preference preference) {
        // A stored boolean decides on its own; no request is made.
        if (preference.getBoolean("mine_profile_is_ok")) {
            return true;
        }
        // A null context comes from a detached BaseFragment; the false result is still returned.
        if (context != null) {
            // A stored state equal to ProfileExamine.NotFour's key means the profile is under
            // review. Any other value asks the user to complete the profile.
            Toast.makeText(context, preference.getInt("mine_profile_is_state") == ProfileExamine.NotFour.getKey()
                    ? "您的资料正在审核中，请耐心等待" : "您还没通过审核，请先完善资料", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
