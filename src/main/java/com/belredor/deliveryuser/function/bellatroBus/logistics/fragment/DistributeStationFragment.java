/*
 * Lists distribution stations one page at a time, filtered by start and end places picked in a
 * city-selection popup. getDistributionStation turns the two place labels into filter strings and
 * sends them to FindAPI with cardType and pageNum. On success it stores the returned page, page
 * number and total page count, and refreshDatas then appends that page to the adapter or replaces
 * its contents, depending on loadType. Pull-down, pull-up and the search button set pageNum and
 * loadType before each request. Tapping a row opens DistributionImageActivity with the row's image
 * URL, and each row's phone button dials the station.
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

public class DistributeStationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds only the most recent page from the server; the adapter keeps the rows gathered so far.
     */
    private List<DistributionList.DisList> distributeDatas;
    private QuickAdapter<DistributionList.DisList> adapter;
    RefreshLayout mRefreshLayout;
    ListView mListView;
    Button searchBtn;
    /**
     * 1-based page to request. Pull-up increments it, a failed append rolls it back, and a
     * successful response overwrites it with the server's page number.
     */
    private int pageNum;
    /**
     * Total page count from the last response; when pageNum reaches it, pull-up is turned off.
     */
    private int maxPage;

    LinearLayout mEndPlaceConLayout;
    TextView mEndPlaceTv;
    LinearLayout mStartPlaceConLayout;
    TextView mStartPlaceTv;
    private PopupWindow popupWindow;
    LinearLayout ll_select;
    private SelectCityActivity selectCityActivity;
    /**
     * Chooses which label a picker selection writes to: true for the start place, false for the
     * end place.
     */
    private boolean isStartAdd;
    private String startAddress;
    private String endAddress;
    private String startProvince;
    private String startCity;
    private String startArea;
    private String endtProvince;
    private String endtCity;
    private String endtArea;
    /**
     * Sent unchanged with every request.
     */
    private int cardType = 2;
    /**
     * volatile, so a thread that sees a non-null value from the double-checked lock in getInstance
     * also sees a fully built fragment.
     */
    public static volatile DistributeStationFragment fragment;

    /**
     * Every call returns the same object until onDestroy releases it.
     */
    public static DistributeStationFragment getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from creating two instances.
        if (fragment == null) {
            synchronized (DistributeStationFragment.class) {
                if (fragment == null) {
                    fragment = new DistributeStationFragment();
                }
            }
        }
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_distribute);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        searchBtn = (Button)view.findViewById(R.id.search_btn);
        ll_select = (LinearLayout)view.findViewById(R.id.ll_select);
        mEndPlaceTv = (TextView) view.findViewById(R.id.end_place);
        mEndPlaceConLayout = (LinearLayout) view.findViewById(R.id.end_place_con);
        mStartPlaceTv = (TextView)view.findViewById(R.id.start_place);
        mStartPlaceConLayout = (LinearLayout) view.findViewById(R.id.start_place_con);
        return view;
    }

    @Override
    protected void receiveDataFromPreActivity() {
    }

    @Override
    protected void initComponent() {
        // Clearing the labels makes the first request unfiltered: "" matches neither placeholder,
        // so getDistributionStation trims it and sends "" for both places.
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

        setRefreshLayout(mRefreshLayout);
        // Uses the adapter that initData builds, so initData has to run before this line.
        mListView.setAdapter(adapter);
        // The first load uses pageNum 1 from initData and whatever loadType the base class already
        // holds.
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
        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down reloads from page 1 and replaces the list. It also turns pull-up back
                // on, because reaching the last page earlier may have limited the layout to TOP.
                loadType = LoadType.ReplaceALL;
                pageNum = 1;
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
                getDistributionStation();
            }

            @Override
            public void onPullUpToRefresh() {
                // Requests the next page and appends it. If the request fails, onReqFailed undoes
                // this increment.
                pageNum += 1;
                loadType = LoadType.AddAll;
                getDistributionStation();
            }
        });
    }

    @Override
    protected void initData() {
        // Starts each data setup with an empty page buffer and page 1.
        distributeDatas = new ArrayList<>();
        pageNum = 1;
        // Built once per fragment lifetime and kept across views; onDestroy releases the instance.
        if (adapter == null) {
            adapter = new QuickAdapter<DistributionList.DisList>(getActivity(),R.layout.item_distributation) {

                @Override
                protected void convert(BaseAdapterHelper helper, final DistributionList.DisList item) {
                    // Binds one station per row. The recommend badge appears only when index
                    // exceeds 99, so 100 shows it and 99 hides it.
                    helper.setText(R.id.company_name,  item.getName())
                            .setText(R.id.start_addr, item.getStartAddress())
                            .setText(R.id.end_addr, item.getEndAddress())
                            .setText(R.id.phone_num, item.getContactMobile())
                            .setText(R.id.address_detail, item.getAddress())
                            .setVisible(R.id.recommend, (item.getIndex()>99)?View.VISIBLE:View.GONE)
                            .setOnClickListener(R.id.logistic_tel,new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends analytics event "28" before dialing the row's contact
                                    // number.
                                    MobclickAgent.onEvent(getActivity(), "28");
                                    telPhone(item.getContactMobile());
                                }
                            });
                }
            };
        }
    }

    private void getDistributionStation() {
        // Label text equal to "起始地" or "全国" means no start filter, and "" is sent. Any other label
        // is trimmed and sent. This line re-reads the label on every request, so the label alone
        // decides the filter, whatever onSelect stored in startAddress.
        if(!mStartPlaceTv.getText().toString().equals("起始地") && !mStartPlaceTv.getText().toString().equals("全国")){
            startAddress = mStartPlaceTv.getText().toString().trim();
        }else{
            startAddress = "";
        }
        // Same rule for the end place, with placeholder "目的地" and "全国".
        if(!mEndPlaceTv.getText().toString().equals("目的地") && !mEndPlaceTv.getText().toString().equals("全国")){
            endAddress = mEndPlaceTv.getText().toString().trim();
        }else{
            endAddress = "";
        }
        ((BusMainActivity) getActivity()).showLoadingDialog();
        FindAPI.getInstance().getDistributionStation(startAddress, endAddress, cardType, pageNum,new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The response can arrive after the fragment has left its activity. In that case
                // nothing is updated.
                if (getActivity() == null) {
                    return;
                }
                ((BusMainActivity) getActivity()).hideLoadingDialog();
                DistributionList distributionList = jsonResponse.getData(DistributionList.class);
                // Keeps only this page, and takes the page number from the server instead of the
                // local counter.
                distributeDatas = distributionList.getData();
                pageNum = distributionList.getPageNo();
                maxPage = distributionList.getTotalPage();
                refreshDatas();

            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                // Runs before the detach check so the counter is corrected even without an
                // activity. Example: a pull-up from page 2 asks for 3, fails, and pageNum goes
                // back to 2, so the next pull-up asks for 3 again.
                if (loadType == LoadType.AddAll && pageNum > 1) {
                    pageNum -= 1;
                }
                if (getActivity() == null) {
                    return;
                }
                ((BusMainActivity) getActivity()).hideLoadingDialog();
                ((BusMainActivity) getActivity()).showRequestToast(errorCode, errorMsg);
                // Stops the refresh spinner so the user can pull again after an error.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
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
        // Clears the shared reference only when it points at this object, so destroying an older
        // instance leaves a newer one in place.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open city picker when the screen loses the foreground.
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }
    private void selectCity(){
        // Builds a new picker and popup every time, wired to onSelectListener, and drops it below
        // ll_select.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.public_select_city_fragment, null);
        selectCityActivity = new SelectCityActivity(getActivity(), contentView, 1);
        selectCityActivity.setOnSelectListener(onSelectListener);
        popWindowSelectCity(contentView, ll_select);
    }
    private void popWindowSelectCity(View contentView, LinearLayout tab) {
        // Full width and content height. Non-focusable, so touches still reach the place buttons,
        // which onClick uses to dismiss the popup.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_dialog_bg));
        popupWindow.setFocusable(false);
        popupWindow.showAsDropDown(tab);
        // Marks the picker as shown; onSelect later reads this through isShow() to decide whether
        // to close the popup.
        selectCityActivity.setShow(true);
    }

    private SelectCityActivity.OnSelectListener onSelectListener = new SelectCityActivity.OnSelectListener() {

        @Override
        public void onSelect(SelectCityActivity activity, String provinceName, String provinceCode,
                             String cityName, String cityCode, String areaName, String areaCode, int crossLevel,boolean isCheck) {

            // Joins names without separators. Province "A", city "B", area "C" give city "AB".
            String city = provinceName + cityName;//省市
            String address = provinceName + cityName + areaName;//省市区
            // At crossLevel 0 there are three special picks, tested in order: a city containing
            // "不限" means the whole province and closes the picker; an area containing "不限" means
            // the whole city; a province containing "全国" shows "全国" and closes the picker. Any
            // other pick labels the most specific non-empty name.
            if (isStartAdd) {
                //选择不限地区
                if (!StringUtil.isEmpty(cityName) && cityName.contains("不限") && crossLevel == 0) {
                    activity.setShow(false);
                    mStartPlaceTv.setText(provinceName);
                    startAddress = provinceName;
                    startProvince = provinceName;
                    startCity = "";
                    startArea = "";
                }else if(!StringUtil.isEmpty(areaName) && areaName.contains("不限") && crossLevel == 0){
                    mStartPlaceTv.setText(cityName);
                    // When province and city names are equal, only the province is used, so
                    // "X"+"X" does not become "XX".
                    if (provinceName.equals(cityName)) {
                        startAddress = provinceName;
                    } else {
                        startAddress = city;
                    }
                    startProvince = provinceName;
                    startCity = cityName;
                    startArea = "";
                }else if(!StringUtil.isEmpty(provinceName) && provinceName.contains("全国") && crossLevel == 0){
                    mStartPlaceTv.setText("全国");
                    startProvince = "";
                    startCity = "";
                    startArea = "";
                    activity.setShow(false);
                }else {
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

                // The popup closes and paging restarts at 1 once the picker reports it is hidden
                // or isCheck is true. No request is sent here; the search button does that.
                if (!activity.isShow() || isCheck) {//点击地址与点击确定回到主界面
                    popupWindow.dismiss();
                    pageNum = 1;
                }
            } else {
                //选择不限地区
                if (!StringUtil.isEmpty(cityName) && cityName.contains("不限") && crossLevel == 0) {
                    activity.setShow(false);
                    mEndPlaceTv.setText(provinceName);
                    endAddress = provinceName;
                    endtProvince = provinceName;
                    endtCity = "";
                    endtArea = "";
                }else if(!StringUtil.isEmpty(areaName) && areaName.contains("不限") && crossLevel == 0){
                    mEndPlaceTv.setText(cityName);
                    if (provinceName.equals(cityName)) {
                        endAddress = provinceName;
                    } else {
                        endAddress = city;
                    }
                    endtProvince = provinceName;
                    endtCity = cityName;
                    endtArea = "";
                }else if(!StringUtil.isEmpty(provinceName) && provinceName.contains("全国") && crossLevel == 0){
                    mEndPlaceTv.setText("全国");
                    endtProvince = "";
                    endtCity = "";
                    endtArea = "";
                    activity.setShow(false);
                }else {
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

                // Same closing rule as for the start place.
                if (!activity.isShow() || isCheck) {//点击地址与点击确定回到主界面
                    popupWindow.dismiss();
                    pageNum = 1;
                }
            }
        }
    };
    // 刷新数据
    @Override
    public void refreshDatas() {
        super.refreshDatas();
        // showDialog is set by the search button. The loading dialog is hidden once and the flag
        // is cleared.
        if (showDialog) {
            showDialog = false;
            ((BusMainActivity) getActivity()).hideLoadingDialog();
        }

        // Limits the layout to pull-down on the last page. Page 3 of 3 gives TOP; page 2 of 3
        // gives BOTH. An empty result with pageNum 1 and total 0 keeps BOTH.
        if (pageNum == maxPage) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
        // AddAll appends the page and ReplaceALL swaps the whole list. Any other loadType leaves
        // the adapter as it is.
        if (loadType == LoadType.AddAll) {
            adapter.addAll(distributeDatas);
        } else if (loadType == LoadType.ReplaceALL) {
            adapter.replaceAll(distributeDatas);
        }
        // Ends the spinner started by a pull gesture.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the tapped position directly as an index into the adapter's data.
        String imgUrl = adapter.getData().get(position).getImgUrl();
        // A row without an image shows "暂无图片" instead of opening the viewer.
        if(StringUtil.isEmpty(imgUrl)){
            showToast("暂无图片");
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("imgUrl",imgUrl);
            // The bundle key "imgUrl" is the key DistributionImageActivity reads. This screen
            // stays open underneath.
            openActivityNotClose(DistributionImageActivity.class, bundle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // Search restarts from page 1, replaces the list, and sets showDialog so
                // refreshDatas hides the loading dialog.
                pageNum = 1;
                showDialog = true;
                loadType = LoadType.ReplaceALL;
                getDistributionStation();
                break;
            case R.id.start_place_con:
                // Tapping either place while the popup is showing only closes it. Otherwise it
                // records which place is being picked and opens a new picker.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    isStartAdd = true;
                    selectCity();
                }
                break;
            case R.id.end_place_con:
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
