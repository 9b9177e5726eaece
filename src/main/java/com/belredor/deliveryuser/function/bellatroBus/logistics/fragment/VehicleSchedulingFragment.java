/*
 * Shows a paged list of load-matching entries fetched through FindAPI and filtered by a start and
 * an end place the user picks. initData builds the list adapter, and initComponent clears the
 * filters and runs the first getDistributionStation request. Each request reads the two place
 * labels, and a successful reply goes through refreshDatas, which replaces or appends rows
 * according to the inherited loadType and enables pull-up only while pages remain. Tapping a place
 * area opens a SelectCityActivity picker in a PopupWindow, whose listener writes the choice into
 * the start or end fields as isStartAdd says; getInstance keeps one shared instance, which
 * onDestroy releases.
 */
package com.belredor.deliveryuser.function.bellatroBus.logistics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellatro.frameworkxutil.adapter.BaseAdapterHelper;
import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.bellatro.frameworkxutil.refresh.RefreshLayoutDirection;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.FindAPI;
import com.belredor.deliveryuser.bean.DistributionList;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.function.base.BaseFragment;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.common.activity.SelectCityActivity;
import com.belredor.deliveryuser.function.bellatroBus.logistics.activity.DistributionImageActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流界面配载信息界面
 */
public class VehicleSchedulingFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    ListView mListView;
    RefreshLayout mRefreshLayout;
    Button searchBtn;

    /**
     * Built once in initData and reused after that; refreshDatas fills it with replaceAll or
     * addAll, and onItemClick reads rows back from it by list position.
     */
    private QuickAdapter<DistributionList.DisList> adapter;
    /**
     * Holds the most recently opened place picker so onPause, the place-area taps and onSelect can
     * dismiss it; it stays null until the first picker is opened.
     */
    private PopupWindow popupWindow;

    /**
     * Volatile, so a thread taking the unlocked check in getInstance sees a fully published
     * instance.
     */
    public static volatile VehicleSchedulingFragment fragment = null;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * test stops two threads that both passed the first test from creating two fragments.
     */
    public static VehicleSchedulingFragment getInstance() {
        if (fragment == null) {
            synchronized (VehicleSchedulingFragment.class) {
                if (fragment == null)
                    fragment = new VehicleSchedulingFragment();
            }
        }
        return fragment;
    }

    /**
     * Sent unchanged as the card type argument of every list request.
     */
    private int cardType = 1;

    private int pageNum;        //页码
    private int maxPage;       //最大页数

    /**
     * Holds only the rows of the latest reply, not the whole list; refreshDatas merges them into
     * the adapter.
     */
    private List<DistributionList.DisList> distributeDatas;
    /**
     * The province, city and area fields are written by the picker listener but never sent with a
     * request; only startAddress and endAddress reach FindAPI.
     */
    private String startProvince, endtProvince;//出发省,目的省
    private String startCity, endtCity;//出发市,目的市
    private String startArea, endtArea;//出发县区,目的县区
    private String startAddress, endAddress;//出发地，目的地
    LinearLayout mEndPlaceConLayout;//终点的点击区域
    TextView mEndPlaceTv;//终点
    LinearLayout mStartPlaceConLayout;//起点的点击区域
    TextView mStartPlaceTv;//起点
    LinearLayout ll_select;//选择框
    /**
     * Set by the place-area click just before the picker opens; it decides whether onSelect edits
     * the start fields or the end fields.
     */
    private boolean isStartAdd;
    /**
     * A new picker object is built every time a place area is tapped, so no selection state
     * carries over between openings.
     */
    private SelectCityActivity selectCityActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_distribute);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        searchBtn = (Button) view.findViewById(R.id.search_btn);
        ll_select = (LinearLayout) view.findViewById(R.id.ll_select);
        mEndPlaceTv = (TextView) view.findViewById(R.id.end_place);
        mEndPlaceConLayout = (LinearLayout) view.findViewById(R.id.end_place_con);
        mStartPlaceTv = (TextView) view.findViewById(R.id.start_place);
        mStartPlaceConLayout = (LinearLayout) view.findViewById(R.id.start_place_con);
        return view;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initComponent() {
        // Both labels are blanked below, so the first request sends empty start and end addresses,
        // which means no place filter.
        startAddress = "";
        endAddress = "";
        startProvince = "";
        startCity = "";
        startArea = "";
        endtProvince = "";
        endtCity = "";
        endtArea = "";
        mEndPlaceTv.setText("");
        mStartPlaceTv.setText("");
        // Registers the pull layout with the base class's pull-to-refresh handling before the
        // first load starts.
        setRefreshLayout(mRefreshLayout);//设置上下拉刷新
        // Attaches the adapter that initData builds; refreshDatas later writes rows into this same
        // instance.
        mListView.setAdapter(adapter);
        getDistributionStation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(this);
        searchBtn.setOnClickListener(this);
        mStartPlaceConLayout.setOnClickListener(this);
        mEndPlaceConLayout.setOnClickListener(this);

        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pulling down starts again from page 1 and replaces every row, and it turns
                // pull-up back on in case the last page had switched it off.
                loadType = LoadType.ReplaceALL;
                pageNum = 1;

                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
                getDistributionStation();
            }

            @Override
            public void onPullUpToRefresh() {
                // Pulling up asks for the next page and appends it; if the request fails,
                // onReqFailed takes this increment back.
                pageNum++;
                loadType = LoadType.AddAll;
                getDistributionStation();
            }
        });
    }

    @Override
    protected void initData() {
        distributeDatas = new ArrayList<>();
        pageNum = 1;

        if (adapter == null) {
            // Each row shows company, route, phone and detailed address; the recommend badge
            // appears only when the item's index is above 99, so an index of 100 shows it and 99
            // hides it.
            adapter = new QuickAdapter<DistributionList.DisList>(getActivity(), R.layout.item_distributation) {
                @Override
                protected void convert(BaseAdapterHelper helper, final DistributionList.DisList item) {
                    helper
                            .setText(R.id.company_name, item.getName())
                            .setText(R.id.start_addr, item.getStartAddress())
                            .setText(R.id.end_addr, item.getEndAddress())
                            .setText(R.id.phone_num, item.getContactMobile())
                            .setText(R.id.address_detail, item.getAddress())
                            .setVisible(R.id.recommend, item.getIndex() > 99 ? View.VISIBLE : View.GONE)
                            .setOnClickListener(R.id.logistic_tel, new View.OnClickListener() {// 物流拨打电话
                                @Override
                                public void onClick(View v) {
                                    // Logs the analytics event before starting the call for this
                                    // row's contact number.
                                    MobclickAgent.onEvent(getActivity(), "28");//配载信息拨打电话
                                    telPhone(item.getContactMobile());
                                }
                            });

                }
            };
        }
    }

    /**
     * 获取配载信息
     */
    private void getDistributionStation() {
        // The placeholder label and the nationwide label both map to an empty address, so the
        // request carries no start filter; any other label text is sent trimmed.
        if (mStartPlaceTv.getText().toString().equals("起始地") || mStartPlaceTv.getText().toString().equals("全国")) {
            startAddress = "";
        } else {
            startAddress = mStartPlaceTv.getText().toString().trim();
        }
        if (mEndPlaceTv.getText().toString().equals("目的地") || mEndPlaceTv.getText().toString().equals("全国")) {
            endAddress = "";
        } else {
            endAddress = mEndPlaceTv.getText().toString().trim();
        }
        ((BusMainActivity) getActivity()).showLoadingDialog();
        // The address values set in onSelect are replaced above by the label text, so the labels
        // alone decide the filter.
        FindAPI.getInstance().getDistributionStation(startAddress, endAddress, cardType, pageNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The reply can arrive after the fragment has left its activity; returning here
                // avoids casting a null activity, but it also leaves the loading dialog showing.
                if (getActivity() == null) {
                    return;
                }
                ((BusMainActivity) getActivity()).hideLoadingDialog();
                // The server's page number overwrites pageNum, so the next pull-up counts on from
                // the page actually returned.
                DistributionList distributionList = jsonResponse.getData(DistributionList.class);
                distributeDatas = distributionList.getData();
                pageNum = distributionList.getPageNo();
                maxPage = distributionList.getTotalPage();

                refreshDatas();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // Undoes the increment made by onPullUpToRefresh so that a retry asks for the same
                // page again; for example, a failed request for page 3 puts pageNum back to 2.
                if (loadType == LoadType.AddAll) {
                    pageNum--;
                }
                // The spinner is stopped before the activity check, so it stops even when the
                // fragment has already been detached.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (getActivity() == null) {
                    return;
                }
                ((BusMainActivity) getActivity()).hideLoadingDialog();
                ((BusMainActivity) getActivity()).showRequestToast(status, errorMsg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only when it points at this object, so destroying some other
        // instance leaves the registered one in place.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open place picker when the fragment goes to the background so it does not stay
        // on top of later screens.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }

    /**
     * Receives each pick made in the place picker; a pick updates the label and fields but does
     * not reload the list, which happens only when the search button is tapped.
     */
    private SelectCityActivity.OnSelectListener onSelectListener = new SelectCityActivity.OnSelectListener() {

        @Override
        public void onSelect(SelectCityActivity activity, String provinceName, String provinceCode, String cityName, String cityCode, String areaName, String areaCode, int type, boolean isBack) {
            String areaName1 = provinceName + cityName;
            String areaName2 = provinceName + cityName + areaName;
            if (isStartAdd) {
                // A city entry containing "不限" with type 0 means the whole province was chosen:
                // the label shows the province name, and setShow(false) marks the picker as
                // finished so it gets dismissed below.
                if (!StringUtil.isEmpty(cityName) && cityName.contains("不限") && type == 0) {
                    activity.setShow(false);
                    mStartPlaceTv.setText(provinceName);
                    startAddress = provinceName;
                    startProvince = provinceName;
                    startCity = "";
                    startArea = "";
                } else if (!StringUtil.isEmpty(areaName) && areaName.contains("不限") && type == 0) {
                    // An area entry containing "不限" means the whole city was chosen; the address
                    // is the province alone when province and city carry the same name, otherwise
                    // the two names joined.
                    mStartPlaceTv.setText(cityName);
                    startAddress = provinceName.equals(cityName) ? provinceName : areaName1;
                    startProvince = provinceName;
                    startCity = cityName;
                    startArea = "";
                } else if (!StringUtil.isEmpty(provinceName) && provinceName.contains("全国") && type == 0) {
                    // The nationwide entry clears all three start fields and closes the picker;
                    // getDistributionStation then turns the label into an empty address.
                    mStartPlaceTv.setText("全国");
                    startProvince = "";
                    startCity = "";
                    startArea = "";
                    activity.setShow(false);
                } else {
                    // Any other pick shows the most specific name that is not empty, checking
                    // area, then city, then province, and leaves the picker open for a finer
                    // choice.
                    if (!StringUtil.isEmpty(areaName)) {
                        mStartPlaceTv.setText(areaName);
                    } else if (!StringUtil.isEmpty(cityName)) {
                        mStartPlaceTv.setText(cityName);
                    } else if (!StringUtil.isEmpty(provinceName)) {
                        mStartPlaceTv.setText(provinceName);
                    }
                    startProvince = provinceName;
                    startCity = cityName;
                    startArea = areaName;
                }
                // Dismisses the popup once the picker reports that it is no longer showing or that
                // the user went back, and resets paging so the next search starts at page 1.
                if (!activity.isShow() || isBack) {
                    popupWindow.dismiss();
                    pageNum = 1;
                }

            } else {
                // Mirrors the start-place branch above for the destination, using the same "不限"
                // and nationwide rules.
                if (!StringUtil.isEmpty(cityName) && cityName.contains("不限") && type == 0) {
                    activity.setShow(false);
                    mEndPlaceTv.setText(provinceName);
                    endAddress = provinceName;
                    endtProvince = provinceName;
                    endtCity = "";
                    endtArea = "";
                } else if (!StringUtil.isEmpty(areaName) && areaName.contains("不限") && type == 0) {
                    mEndPlaceTv.setText(cityName);
                    // Same rule as the start side: a province whose name equals its city name is
                    // sent as the province alone.
                    endAddress = provinceName.equals(cityName) ? provinceName : areaName1;
                    endtProvince = provinceName;
                    endtCity = cityName;
                    endtArea = "";
                } else if (!StringUtil.isEmpty(provinceName) && provinceName.contains("全国") && type == 0) {
                    mEndPlaceTv.setText("全国");
                    endtProvince = "";
                    endtCity = "";
                    endtArea = "";
                    activity.setShow(false);
                } else {
                    if (!StringUtil.isEmpty(areaName)) {
                        mEndPlaceTv.setText(areaName);
                    } else if (!StringUtil.isEmpty(cityName)) {
                        mEndPlaceTv.setText(cityName);
                    } else if (!StringUtil.isEmpty(provinceName)) {
                        mEndPlaceTv.setText(provinceName);
                    }

                    endtProvince = provinceName;
                    endtCity = cityName;
                    endtArea = areaName;
                }
                // Same dismissal and page reset as for the start place.
                if (!activity.isShow() || isBack) {
                    popupWindow.dismiss();
                    pageNum = 1;
                }
            }
        }
    };

    /**
     * 选择地区
     */
    private void selectCity() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.public_select_city_fragment, null);
        // The picker binds itself to the view inflated above; the listener is attached before the
        // popup appears so that no pick is missed.
        selectCityActivity = new SelectCityActivity(getActivity(), view, 1);
        selectCityActivity.setOnSelectListener(onSelectListener);
        popWindowSelectCity(view, ll_select);
    }

    /**
     * 弹出地区选择框
     *
     * @param view       地区选择
     * @param targetView 目标组件
     */
    private void popWindowSelectCity(View view, LinearLayout targetView) {
        // Full width and wrap-content height, dropped down from the selection bar so the bar
        // itself stays visible.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_dialog_bg));
        // A popup that is not focusable leaves touches outside it to the views underneath, so
        // tapping a place area again reaches onClick and closes the picker.
        popupWindow.setFocusable(false);
        popupWindow.showAsDropDown(targetView);
        // Marks the picker as open; onSelect later reads isShow to decide when to dismiss.
        selectCityActivity.setShow(true);
    }

    @Override
    public void refreshDatas() {
        super.refreshDatas();

        // showDialog is set by the search button, so only a search clears the loading dialog from
        // this path as well.
        if (showDialog) {
            showDialog = false;
            ((BusMainActivity) getActivity()).hideLoadingDialog();
        }

        // 判断最大页数
        if (pageNum == maxPage) {
            // On the last page only pull-down stays on; for example, pageNo 3 with totalPage 3
            // turns pull-up off, and any other pair keeps both directions.
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }

        // If loadType matches neither value, the new rows are not shown at all.
        if (loadType == LoadType.AddAll) {
            adapter.addAll(distributeDatas);
        } else if (loadType == LoadType.ReplaceALL) {
            adapter.replaceAll(distributeDatas);
        }

        // Stops the pull spinner only after the adapter has its rows, so the spinner ends together
        // with the update.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes straight into the adapter's data, which matches the rows because the
        // list has no header views.
        String imgUrl = adapter.getData().get(position).getImgUrl();
        // An entry without an image URL shows a toast instead of opening the image viewer.
        if (StringUtil.isEmpty(imgUrl)) {
            showToast("暂无图片");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("imgUrl", imgUrl);
            openActivityNotClose(DistributionImageActivity.class, bundle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // A search always starts again from page 1, replaces all rows and asks
                // refreshDatas to clear the loading dialog.
                pageNum = 1;
                showDialog = true;
                loadType = LoadType.ReplaceALL;
                getDistributionStation();
                break;
            case R.id.start_place_con://起始地
                // Either place area closes a picker that is already showing, so a tap on the end
                // area while the start picker is open only closes it.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Records which end is being edited before building the picker, since onSelect
                    // reads this flag on every pick.
                    isStartAdd = true;
                    selectCity();
                }
                break;
            case R.id.end_place_con://目的地
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    isStartAdd = false;
                    selectCity();
                }
                break;
        }
    }
}
