/*
 * Base class for Fragments, sharing list-paging state, a loading dialog and navigation helpers
 * with subclasses. onAttach fetches BellatroUtil before any view exists. onViewCreated then runs
 * the four abstract setup hooks in a fixed order, so they can rely on the view. List screens
 * register refreshLayout, keep pageNum, maxPage and loadType current, and pass each page to
 * setListViewStatus. That method appends or replaces rows and decides whether pull-up stays
 * enabled. The review check delegates to FrameActivity, so both use one rule.
 */
package com.belredor.deliveryuser.function.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.bellatro.frameworkxutil.refresh.RefreshLayoutDirection;
import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.widgets.view.DialogLoading;

import java.util.List;

/**
 * Fragment 基类: 子类在 onCreateView 里用 setContentView 得到视图;
 * 视图创建后依次调用 receiveDataFromPreActivity, initData, initComponent, initListener
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Taken from the Preference singleton when the fragment object is built, whereas bellatroUtil
     * stays null until onAttach.
     */
    protected Preference preference = Preference.getInstance();
    protected BellatroUtil bellatroUtil;
    /** 列表: 下拉刷新为 ReplaceALL, 上拉加载为 AddAll */
    protected LoadType loadType = LoadType.ReplaceALL;
    /** 第一次加载时显示加载框 */
    protected boolean showDialog = true;
    /**
     * pageNum starts at 1 and maxPage at 0. If maxPage is never set, pageNum >= maxPage holds and
     * setListViewStatus allows only pull-down.
     */
    protected int pageNum = 1;
    protected int maxPage;
    protected RefreshLayout refreshLayout;
    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private DialogLoading dialogLoading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bellatroUtil = BellatroUtil.getInstance(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, on every view creation, including when the view is rebuilt from the
        // back stack.
        receiveDataFromPreActivity();
        initData();
        initComponent();
        initListener();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before super so the dialog does not outlive the view that showed it.
        hideLoadingDialog();
        super.onDestroyView();
    }

    protected abstract void receiveDataFromPreActivity();

    protected abstract void initData();

    protected abstract void initComponent();

    protected abstract void initListener();

    protected View setContentView(LayoutInflater inflater, int layoutId) {
        // With a null parent, the root layout params of the inflated layout are not applied
        // against any container.
        return inflater.inflate(layoutId, null);
    }

    public void showLoadingDialog() {
        // Returns quietly when detached, because the dialog needs an activity context.
        if (getActivity() == null) {
            return;
        }
        if (dialogLoading == null) {
            dialogLoading = new DialogLoading(getActivity());
        }
        // Repeated calls while the dialog is showing do nothing, so overlapping requests don't
        // stack dialogs.
        if (!dialogLoading.isShowing()) {
            dialogLoading.show();
        }
    }

    public void hideLoadingDialog() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }

    public void showToast(String msg) {
        // Skipped when detached, so callbacks arriving afterwards show nothing.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** 打开页面(宿主页面不关闭) */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        // Unlike FrameActivity.openActivity, the host activity is not finished here.
        openActivityNotClose(cls, bundle);
    }

    protected void openActivityNotClose(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** 结果回到这个 Fragment 的 onActivityResult */
    protected void openActivityNotClose(Class<?> cls, Bundle bundle, int requestCode) {
        // Note the argument order differs: startForResult takes bundle, requestCode, then class.
        startForResult(bundle, requestCode, cls);
    }

    protected void startForResult(Bundle bundle, int requestCode, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void telPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** 在本 Fragment 的视图里切换子 Fragment */
    protected void replaceFragment(int containerViewId, Fragment fragment, String tag, boolean addToBackStack) {
        // Uses the child fragment manager, so the container id must be inside this fragment's own
        // view.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(containerViewId, fragment, tag);
        if (addToBackStack) {
            // The tag doubles as the back-stack entry name.
            ft.addToBackStack(tag);
        }
        // Committing while allowing state loss avoids an exception after onSaveInstanceState, but
        // the change may be lost if state is restored.
        ft.commitAllowingStateLoss();
    }

    protected void replaceFragment(int containerViewId, String tag, Fragment fragment) {
        // Overload with no back stack; here the tag comes before the fragment.
        replaceFragment(containerViewId, fragment, tag, false);
    }

    protected void setRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 列表数据到达后调用; 子类重写时先调用 super
     */
    public void refreshDatas() {
        // Only stops a spinner that is showing; the list data is not touched here.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 按 loadType 追加或替换列表数据; 最后一页时只能下拉刷新
     */
    protected <T> void setListViewStatus(QuickAdapter<T> adapter, List<T> datas) {
        if (loadType == LoadType.AddAll) {
            // AddAll appends for pull-up loading. Anything else, including the default ReplaceALL,
            // replaces the whole list.
            adapter.addAll(datas);
        } else {
            adapter.replaceAll(datas);
        }
        if (refreshLayout != null) {
            // Example: pageNum 3 and maxPage 5 give BOTH, so pull-up can fetch page 4. pageNum 5
            // gives TOP, leaving only pull-down refresh.
            refreshLayout.setDirection(pageNum >= maxPage ? RefreshLayoutDirection.TOP : RefreshLayoutDirection.BOTH);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 资料审核通过时返回 true, 否则提示并返回 false
     */
    public boolean getReviewStatus() {
        // getActivity() is null once detached; the shared check then returns its result without a
        // toast.
        return FrameActivity.getReviewStatus(getActivity(), preference);
    }
}
