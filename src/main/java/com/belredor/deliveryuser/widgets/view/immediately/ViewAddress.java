/*
 * Renders a pickup address above an ordered stack of at most six drop-off rows, where the last
 * filled row is the destination and earlier filled rows are waypoints. `addRoadList` holds one
 * `SearchLocation` per row in `mMoreEndPlace`, and empty placeholders stand for rows not yet
 * picked. The pickup is filled from the newest saved `NewestOrderAddressMode`, an AMap location
 * fix, a repeated `OrderDetail`, or a picker result forwarded through `onResult`. Each change that
 * can alter the route calls `getCalculateMileagePrice`, which notifies the registered listener
 * only when `getAddressPath` yields a route. `registerOnClickAddress` must run before any row tap
 * or route change, because the listener is used without a null check.
 */
package com.belredor.deliveryuser.widgets.view.immediately;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bellatro.frameworkxutil.util.CheckUtil;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.util.TextUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.AddressTagEnum;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventSuperKiloCost;
import com.belredor.deliveryuser.function.bellatroGoods.entities.NewestOrderAddressMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderAddress;
import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderDetail;
import com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * 起始地地址与目的地、途经地址
 */
public class ViewAddress extends LinearLayout {
    private static final String TAG = "ViewAddress";
    /**
     * Preference helper read for the keys "name", "account" and "sp_cancel_list_size"; it is
     * created in the constructor before `initData` reads it.
     */
    protected SPHelperUtils spHelper;
    private TextView mStartAddress;//起始地搜索
    private TextView mStartConInfor;//起始地联系人信息；
    private RelativeLayout mRlayout_startAddress;

    /**
     * Container for the inflated drop-off rows; its children are kept in the same order as
     * `mMoreEndPlace`.
     */
    private LinearLayout mAddRoadAddressLayout;
    /**
     * Points at the address text of the row added or tapped most recently; `setViewData` and a
     * type-2 `onResult` write into whichever row it references at that moment.
     */
    private TextView mEndtv;//目的地搜索的名字
    private TextView mEndPhonttv;//目的地联系人信息

    private ImageView mLocationAddress;//定位地址

    private RelativeLayout mRlayout_endAddress;
    private TextView mEndAddress;
    private ImageView iv_endIcon;
    private TextView mEndContInfo;
    /**
     * Inflated drop-off rows in display order; row 0 carries the add button and every later row
     * carries a delete button.
     */
    private List<View> mMoreEndPlace;
    private ImageView mAddAddress;
    private ImageView mDelectIcon;//增加路路地delect图标
    private View lineIcon;
    /**
     * Position of the row tapped last; a type-2 `onResult` stores the returned location into
     * `addRoadList` at this index.
     */
    private int mEndPlaceIndex = 0;

    private RelativeLayout rlayout_positioning;

    private SearchLocation locationEnd;
    /**
     * Pickup location; it is replaced wholesale by a type-1 `onResult` and filled field by field
     * elsewhere.
     */
    private SearchLocation locationStart;
    private SearchLocation locationRoad;
    /**
     * One entry per drop-off row, in row order; an entry whose `addressName` and `address` are
     * both empty counts as unpicked and is filtered out by `getEndPlaceList`.
     */
    private List<SearchLocation> addRoadList;
    /**
     * `startPrice` and `startLength` only change through `setCarTypeData`; `unitPrice` is zeroed
     * when deleting a row leaves no destination.
     */
    private double startPrice = 0.00;
    private int startLength = 0;
    private double unitPrice = 0.00;
    private double allPrice = 0.00;
    private String startConInfor = null;
    private OnAddessItemClickListener addresslistener;
    private List<NewestOrderAddressMode> addressModes;
    private HashMap<Integer, Integer> map;
    private Context context;

    /**
     * Zeroed together with `unitPrice` when a deletion leaves no filled drop-off.
     */
    private double allKilos;
    private int isCarTypeId;

    /**
     * Only stores the car type and base pricing; no price callback is triggered here.
     */
    public void setCarTypeData(int isCarTypeId, double startPrice, int lengh) {
        this.isCarTypeId = isCarTypeId;
        this.startPrice = startPrice;
        this.startLength = lengh;
    }

    /**
     * The contact name comes from the saved "name" preference when that is non-empty, otherwise
     * from the location's contactor. The phone is appended in parentheses only when present, so
     * contactor X with tel 555 shows "X(555)" and no tel shows "X". No route callback is made.
     */
    public void setSearchLocation(SearchLocation location) {
        locationStart = location;
        mStartAddress.setText(location.addressName);
        if (!StringUtil.isEmpty(spHelper.getStringData("name", ""))) {
            startConInfor = spHelper.getStringData("name", "");
        } else {
            startConInfor = TextUtils.isEmpty(locationStart.contactor) ? "" : locationStart.contactor;
        }
        mStartConInfor.setText(startConInfor + (StringUtil.isEmpty(locationStart.tel) ? "" : ("(" + location.tel + ")")));
        LogUtil.d(TAG, "setRepeatAddressData--1---");
    }


    /** 定位回调 */

    private AMapLocationListener mListener = new MyLocationListener();
    /**
     * Created in `getLocation`, which the constructor calls before any `startLocation`.
     */
    private AMapLocationClient mLocationClient = null;
    private int roundCount = 0;
    /**
     * Time of the last manual relocate; the positioning button is ignored within 4000 ms of it.
     */
    private long locationTime = 0;

    /**
     * The client runs continuously (5000 ms interval, not once-only), so the first fix with error
     * code 0 stops it. Failed fixes are ignored and the client keeps polling. A fix overwrites the
     * pickup coordinates, region and POI name but keeps its contactor and tel.
     */
    public class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null && location.getErrorCode() == 0) {
                mLocationClient.stopLocation();
                locationStart.address = location.getAddress();
                locationStart.lat = location.getLatitude();
                locationStart.lng = location.getLongitude();
                locationStart.district = location.getDistrict();
                locationStart.province = location.getProvince();
                locationStart.city = location.getCity();
                locationStart.addressName = location.getPoiName();
                mStartAddress.setText(location.getPoiName());
                getCalculateMileagePrice();
            }
        }
    }


    /**
     * Binds the pickup row and routes both the pickup row and the relocate button to the shared
     * `listener`.
     */
    private void initView(View view) {

        mStartAddress = (TextView) view.findViewById(R.id.text_startAddress);
        mStartConInfor = (TextView) view.findViewById(R.id.text_startContactInformation);
        mRlayout_startAddress = (RelativeLayout) view.findViewById(R.id.Rlayout_startAddress);
        mAddRoadAddressLayout = (LinearLayout) view.findViewById(R.id.mAddRoadAddressLayout);
        rlayout_positioning = (RelativeLayout) view.findViewById(R.id.rlayout_positioning);
        mRlayout_startAddress.setOnClickListener(listener);
        rlayout_positioning.setOnClickListener(listener);

    }

    /**
     * Waypoints are the filled drop-offs without the last one. For example, filled [A, B, C] gives
     * [A, B], and a single filled entry gives an empty list. It returns null when nothing is
     * filled, but `getAddressPath` calls it only after a destination is known. Removing from the
     * filtered copy leaves `addRoadList` untouched.
     */
    public List<SearchLocation> getAddRoadList() {
        List<SearchLocation> addlist = getEndPlaceList();
        if (addlist.size() > 0) {
            addlist.remove(addlist.size() - 1);
            LogUtil.d(TAG, "getAddRoadList(): " + addlist);
        } else {
            addlist = null;
        }
        return addlist;
    }

    public SearchLocation getStartSearchLocation() {
        return locationStart;
    }

    /**
     * The destination is the last filled entry, or null when every row is empty; the filtered list
     * is rebuilt on each call.
     */
    public SearchLocation getEndSearchLocation() {
        SearchLocation endSearchLocation = null;
        if (getEndPlaceList().size() > 0) {
            LogUtil.d(TAG, "目的地： " + getEndPlaceList().get(getEndPlaceList().size() - 1));
            endSearchLocation = getEndPlaceList().get(getEndPlaceList().size() - 1);
        } else {
            endSearchLocation = null;
        }
        return endSearchLocation;
    }

    /**
     * An entry is kept when at least one of `addressName` or `address` is non-empty, so
     * placeholders for unpicked rows are skipped. A fresh list is built on every call.
     */
    private List<SearchLocation> getEndPlaceList() {
        List<SearchLocation> endListDatas = new ArrayList<>();
        LogUtil.d(TAG, "getEndPlaceList: " + addRoadList);
        for (SearchLocation addressData : addRoadList) {
            if (!(StringUtil.isEmpty(addressData.addressName) && StringUtil.isEmpty(addressData.address))) {
                endListDatas.add(addressData);
            }
        }
        LogUtil.d(TAG, "getEndPlaceList:return " + endListDatas);
        return endListDatas;
    }


    /**
     * Stopping the location client first keeps a later fix from overwriting the copied pickup. A
     * null order only clears `orderDetail`, and the view is left unchanged.
     */
    public void setRepeatAddressData(OrderDetail list) {
        orderDetail = list;
        if (list != null) {
            mLocationClient.stopLocation();
            locationStart.contactor = list.getStart().getContactor();
            locationStart.address = list.getStart().getAddress();
            locationStart.addressName = list.getStart().getAddressName();
            locationStart.lat = list.getStart().getLat();
            locationStart.lng = list.getStart().getLng();
            locationStart.district = list.getStart().getDistrict();
            locationStart.province = list.getStart().getProvince();
            locationStart.city = list.getStart().getCity();
            locationStart.tel = list.getStart().getTel();
            locationStart.customAddress = list.getStart().getCustomAddress();
            mStartAddress.setText(list.getStart().getAddressName());
            mStartConInfor.setText(list.getStart().getContactor() + "(" + list.getStart().getTel() + ")");
            setRepeatEndAddressData(list);
        }
    }

    /**
     * The order's end point is appended to the list returned by `getWayPoints`, so the destination
     * comes last. Every point is then converted and appended to `addRoadList` after any entries
     * already there.
     */
    private void setRepeatEndAddressData(OrderDetail mOrderDetail) {
        orderDetail = mOrderDetail;
        OrderAddress endAddress = new OrderAddress();
        isCarTypeId = mOrderDetail.getCarTypeId();
        endAddress.setAddressName(mOrderDetail.getEnd().getAddressName());
        endAddress.setAddress(mOrderDetail.getEnd().getAddress());
        endAddress.setLat(mOrderDetail.getEnd().getLat());
        endAddress.setLng(mOrderDetail.getEnd().getLng());
        endAddress.setDistrict(mOrderDetail.getEnd().getDistrict());
        endAddress.setProvince(mOrderDetail.getEnd().getProvince());
        endAddress.setCity(mOrderDetail.getEnd().getCity());
        endAddress.setTel(mOrderDetail.getEnd().getTel());
        endAddress.setContactor(mOrderDetail.getEnd().getContactor());
        endAddress.setCustomAddress(mOrderDetail.getEnd().getCustomAddress());
        mOrderDetail.getWayPoints().add(endAddress);
        for (int i = 0; i < mOrderDetail.getWayPoints().size(); i++) {
            OrderAddress orderAddress = mOrderDetail.getWayPoints().get(i);
            locationEnd = new SearchLocation();
            locationEnd.addressName = orderAddress.getAddressName();
            locationEnd.address = orderAddress.getAddress();
            locationEnd.lat = orderAddress.getLat();
            locationEnd.lng = orderAddress.getLng();
            locationEnd.district = orderAddress.getDistrict();
            locationEnd.province = orderAddress.getProvince();
            locationEnd.city = orderAddress.getCity();
            locationEnd.tel = orderAddress.getTel();
            locationEnd.contactor = orderAddress.getContactor();
            locationEnd.customAddress = orderAddress.getCustomAddress();
            addRoadList.add(locationEnd);
        }
        // All rows are dropped so they can be rebuilt from the filtered entries alone.
        mAddRoadAddressLayout.removeAllViews();
        mMoreEndPlace.clear();
        // Each pass swaps `addRoadList` for its filtered form, which drops placeholders, then adds
        // a row that becomes `mEndtv`/`mEndPhonttv` and fills it. For example, [empty, W, E]
        // becomes [W, E] and yields two rows. Rows stay capped at six by `addRoadAddress`.
        for (int i = 0; i < getEndPlaceList().size(); i++) {
            addRoadList = getEndPlaceList();
            addRoadAddress();
            setViewData(getEndPlaceList().get(i));
        }
        // Recomputed once after all rows exist, so the route includes every waypoint.
        getCalculateMileagePrice();
    }

    public ViewAddress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewAddress(Context context) {
        this(context, null);
    }

    /**
     * Shared throttle timestamp for the toasts in `toastTime` and `validationData`, which use a
     * 4000 ms window.
     */
    private long exitTime = 0;
    private OrderDetail orderDetail;

    /**
     * The order of steps matters. `initView` must precede `initData`, which writes
     * `mStartConInfor`. `initData` creates `locationStart` before the saved address fills it.
     * `getLocation` creates the client before `startLocation`.
     */
    @TargetApi(VERSION_CODES.HONEYCOMB)
    public ViewAddress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        spHelper = SPHelperUtils.make(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_immediately_address, this);
        initView(view);
        initData();
        addressModes = new ArrayList<>();
        // Newest saved address first, by descending id; any contactor and tel set in `initData`
        // are kept because only position fields are copied below.
        addressModes = DataSupport.order("id desc").find(NewestOrderAddressMode.class);
        getLocation();
        if (addressModes.size() > 0) {
            NewestOrderAddressMode newestOrderAddressMode = addressModes.get(0);
            Log.i("lina", "mStartAddress-->" + addressModes.get(0).getAddressName());

            mStartAddress.setText(newestOrderAddressMode.getAddressName());
            locationStart.address = newestOrderAddressMode.getAddress();
            locationStart.lat = newestOrderAddressMode.getLatitude();
            locationStart.lng = newestOrderAddressMode.getLongitude();
            locationStart.district = newestOrderAddressMode.getDistrict();
            locationStart.province = newestOrderAddressMode.getProvince();
            locationStart.city = newestOrderAddressMode.getCity();
            locationStart.addressName = newestOrderAddressMode.getAddressName();
            locationStart.customAddress=newestOrderAddressMode.getCustomAddress();
        } else {
            // Inside this branch the list is already empty, so only the "sp_cancel_list_size"
            // preference decides whether positioning starts.
            if ((addressModes.size() == 0) && spHelper.getBooleanData("sp_cancel_list_size", false)) {
                LogUtil.d(TAG, "cancel list size > 0");
            } else {
                LogUtil.d(TAG, "start");
                mLocationClient.startLocation();
            }
        }
    }

    /**
     * Must be called before any row tap or route change, since both paths call the listener
     * directly.
     */
    public void registerOnClickAddress(OnAddessItemClickListener addressItemClickListener) {
        this.addresslistener = addressItemClickListener;
    }

    /**
     * 增加途经地址
     */
    private void addRoadAddress() {
        if (canMoreAddNumber()) {
            View addEndPlace = LayoutInflater.from(context).inflate(R.layout.view_add_address, null);
            final TextView mAddress = (TextView) addEndPlace.findViewById(R.id.text_addAddress);
            final TextView mAddContInfor = (TextView) addEndPlace.findViewById(R.id.text_addContactInformation);
            final ImageView iv_delectIcon = (ImageView) addEndPlace.findViewById(R.id.iv_delectIcon);
            View line = addEndPlace.findViewById(R.id.line);
            lineIcon = line;
            mEndtv = mAddress;
            mEndPhonttv = mAddContInfor;
            mDelectIcon = iv_delectIcon;
            View view_delect = addEndPlace.findViewById(R.id.rlayout_delect);
            view_delect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posted on every tap of the side button, whether it adds or deletes a row.
                    EventBus.getDefault().post(new EventSuperKiloCost(0));
                    // The button's parent is taken as the row root, so the row index comes from
                    // its position in `mMoreEndPlace`.
                    int index = mMoreEndPlace.indexOf(v.getParent());
                    // Row 0's button adds a placeholder entry and a row, keeping entries and rows
                    // equal in count.
                    if (index == 0) {
                        addRoadList.add(new SearchLocation());
                        addRoadAddress();
                    } else {
                        // The view, its entry (bounds-checked) and its row are removed at the same
                        // index so later indices stay aligned.
                        mAddRoadAddressLayout.removeView((View) v.getParent());
                        if (addRoadList.size() > 0 && index < addRoadList.size())
                            addRoadList.remove(index);
                        mMoreEndPlace.remove(index);
                        setLayoutViewIcon();
                        // With no destination left `getAddressPath` is empty, so the call in the
                        // else branch makes no listener callback after the reset.
                        if (getEndSearchLocation() != null) {
                            getCalculateMileagePrice();
                        } else {
                            allKilos = 0;
                            unitPrice = 0.00;
                            LogUtil.d(TAG, "startPrice: " + startPrice + " allKilos " + allKilos + " startLength: " + startLength + " unitPrice:" + unitPrice);
                            getCalculateMileagePrice();
                        }
                    }
                }
            });
            View otherEnd = addEndPlace.findViewById(R.id.Rlayout_addAddress);
            otherEnd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row retargets the result fields to this row and records its index
                    // for `onResult`. The stored entry is passed when the row already shows text,
                    // and a blank location otherwise.
                    mEndtv = mAddress;
                    mEndPhonttv = mAddContInfor;
                    mEndPlaceIndex = mMoreEndPlace.indexOf(mAddress.getParent());
                    LogUtil.d(TAG, "mEndPlaceIndex: " + mEndPlaceIndex);
                    if (!CheckUtil.isNull(mAddress.getText().toString())) {
                        addresslistener.onPopItemClick(AddressTagEnum.TAG_END, addRoadList.get(mEndPlaceIndex));
                    } else {
                        addresslistener.onPopItemClick(AddressTagEnum.TAG_END, new SearchLocation());
                    }

                }
            });
            mMoreEndPlace.add(addEndPlace);
            setLayoutViewIcon();
            mAddRoadAddressLayout.addView(addEndPlace);
        }
    }

    /**
     * 途经点数量达到上限时提示
     */
    private boolean toastTime() {
        // Shows the limit toast at most once per 4000 ms and reports whether it was shown;
        // `canMoreAddNumber` ignores that result.
        if ((System.currentTimeMillis() - exitTime) > 4000) {
            Toast.makeText(context, "途经点线路达到最大值", Toast.LENGTH_LONG).show();
            exitTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Six rows in total, including row 0; with six rows present this returns false and may toast.
     */
    private boolean canMoreAddNumber() {
        int maxSize = 6;
        boolean sugFood = true;
        if (mMoreEndPlace.size() >= maxSize) {
            toastTime();
            sugFood = false;
        }
        return sugFood;
    }

    /**
     * 给控件赋值
     */
    private void setViewData(SearchLocation location) {
        mEndtv.setText(location.addressName);
        LogUtil.d(TAG, "setViewData: " + location.toString());
        String couName = "";
        String phone = "";
        if (!TextUtils.isEmpty(location.contactor) && !"null".equals(location.contactor) && !"NULL".equals(location.contactor)) {
            couName = location.contactor;
        }
        if (!TextUtils.isEmpty(location.tel) && !"null".equals(location.tel) && !"NULL".equals(location.tel)) {
            phone = location.tel;
        }
        mEndPhonttv.setText(couName + (StringUtil.isEmpty(phone) ? "" : ("(" + phone + ")")));

    }

    /**
     * 设置布局和Icon
     */
    private void setLayoutViewIcon() {
        for (int i = 0; i < mMoreEndPlace.size(); i++) {
            if (i == mMoreEndPlace.size() - 1) {
                mMoreEndPlace.get(i).findViewById(R.id.iv_startIcon)
                        .setBackgroundResource(R.drawable.imag_lca_end_icon);
                mMoreEndPlace.get(i).findViewById(R.id.line).setVisibility(GONE);
                mMoreEndPlace.get(i).findViewById(R.id.line2).setVisibility(VISIBLE);
            } else {
                mMoreEndPlace.get(i).findViewById(R.id.iv_startIcon)
                        .setBackgroundResource(R.drawable.imag_lca_after_icon);
                mMoreEndPlace.get(i).findViewById(R.id.line).setVisibility(VISIBLE);
            }
            if (i == 0) {
                mMoreEndPlace.get(i).findViewById(R.id.iv_delectIcon)
                        .setBackgroundResource(R.drawable.imag_ctl_add_icon);
            } else {
                mMoreEndPlace.get(i).findViewById(R.id.iv_delectIcon)
                        .setBackgroundResource(R.drawable.imag_ctl_rad_icon);
            }
        }
    }

    /**
     * Calls back only when a destination exists, because `getAddressPath` is empty otherwise.
     */
    private void getCalculateMileagePrice() {
        if (!StringUtil.isEmpty(getAddressPath())) {
            addresslistener.onCallBackPrice();
        }
    }

    /**
     * 拼接起点、途经点和终点的坐标，无目的地时返回空串
     */
    public String getAddressPath() {
        String addressPath = "";
        if (getEndSearchLocation() == null) {
            return addressPath;
        } else {
            // Points are written as lat,lng and joined by "|" in the order pickup, waypoints,
            // destination. For example, pickup (30.1,120.2), one waypoint (30.2,120.3) and end
            // (30.3,120.4) give "30.1,120.2|30.2,120.3|30.3,120.4".
            StringBuffer buff = new StringBuffer();
            buff.append(locationStart.lat).append(",").append(locationStart.lng);
            for (int i = 0; i < getAddRoadList().size(); i++) {
                SearchLocation waypoint = getAddRoadList().get(i);
                buff.append("|").append(waypoint.lat).append(",").append(waypoint.lng);
            }
            buff.append("|").append(getEndSearchLocation().lat).append(",").append(getEndSearchLocation().lng);
            LogUtil.d(TAG, "buff.toString(): " + buff.toString());
            addressPath = buff.toString();
        }
        return addressPath;
    }

    /**
     * `onPopItemClick` asks the host to open an address picker for the pickup or a drop-off with
     * its current value; `onCallBackPrice` signals that the route has changed.
     */
    public interface OnAddessItemClickListener {
        public void onPopItemClick(AddressTagEnum addressTagEnum, SearchLocation location);

        public void onCallBackPrice();


    }

    /**
     * The host forwards its activity result here; requestCode and resultCode are not read, and a
     * missing "TYPE" extra counts as pickup. The route callback is attempted for both types.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            // 1：起始地，2：目的地
            int type = data.getIntExtra("TYPE", 1);
            if (type == 1) {
                locationStart = (SearchLocation) data.getSerializableExtra("RESULT_ADDRESS");
                if (!(null == locationStart)) {
                    mStartAddress.setText("" + locationStart.addressName);
                    String s = TextUtils.isEmpty(locationStart.contactor) ? "" : (locationStart.contactor);
                    // Unlike `setSearchLocation`, the parentheses around the tel are added even
                    // when the tel is empty.
                    mStartConInfor.setText(s + "(" + locationStart.tel + ")");

                }

            } else if (type == 2) {
                locationEnd = (SearchLocation) data.getSerializableExtra("RESULT_ADDRESS");
                mEndtv.setText(locationEnd.addressName);
                String conatconinfor = TextUtils.isEmpty(locationEnd.contactor) ? "" : (locationEnd.contactor);

                if (TextUtils.isEmpty(locationEnd.tel)) {
                    mEndPhonttv.setText(conatconinfor);
                } else {
                    String b = StringUtil.isEmpty(locationEnd.tel) ? "" : ("(" + locationEnd.tel + ")");
                    mEndPhonttv.setText(conatconinfor + b);
                }
                LogUtil.d(TAG, "mEndPlaceIndex: " + mEndPlaceIndex);
                // The index comes from the tapped row, and the add and delete handlers keep
                // `addRoadList` as long as the row list.
                addRoadList.set(mEndPlaceIndex, locationEnd);
            }
            getCalculateMileagePrice();
        }
    }

    /**
     * Builds the lists and the first placeholder row. The pickup tel comes from the "account"
     * preference. Because `locationStart` is new here, its contactor is empty, so the name falls
     * back to "" when no "name" preference exists.
     */
    private void initData() {
        mMoreEndPlace = new ArrayList<>();
        addRoadList = new ArrayList<>();
        mEndPlaceIndex = 0;
        locationEnd = new SearchLocation();
        locationStart = new SearchLocation();
        locationRoad = new SearchLocation();
        locationStart.tel = spHelper.getStringData("account", "");
        String lxr = "";
        if (!StringUtil.isEmpty(spHelper.getStringData("name", ""))) {
            lxr = spHelper.getStringData("name", "");
        } else {
            lxr = TextUtils.isEmpty(locationStart.contactor) ? "" : (locationStart.contactor);
        }
        locationStart.contactor = lxr;
        mStartConInfor.setText(lxr + "(" + locationStart.tel + ")");
        addRoadList.add(new SearchLocation());
        addRoadAddress();
    }

    /**
     * Checks run in order: pickup text, pickup contact, then every row filled, where the row count
     * must equal the filled-entry count. For example, three rows with two filled gives false. The
     * toasts are throttled to one per 4000 ms, but the result does not depend on whether a toast
     * shows.
     */
    public boolean validationData() {
        boolean valid = false;
        LogUtil.d(TAG, "addlist: " + getEndPlaceList());
        if (!TextUtil.isValidate(mStartAddress.getText().toString())) {
            if ((System.currentTimeMillis() - exitTime) > 4000) {
                Toast.makeText(context, "装货地不能为空", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
                valid = false;
            }
        } else if (!TextUtil.isValidate(mStartConInfor.getText().toString())) {
            if ((System.currentTimeMillis() - exitTime) > 4000) {
                Toast.makeText(context, "装货地联系人不能为空", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
                valid = false;
            }
        } else if (mMoreEndPlace.size() != getEndPlaceList().size()) {
            if ((System.currentTimeMillis() - exitTime) > 4000) {
                Toast.makeText(context, "卸货地不能为空", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            }
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }


    /**
     * The pickup row opens the picker with the current pickup. The relocate button restarts
     * positioning at most once per 4000 ms, and the location listener stops the client again after
     * the first good fix.
     */
    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Rlayout_startAddress:
                    addresslistener.onPopItemClick(AddressTagEnum.TAG_START, locationStart);
                    break;


                case R.id.rlayout_positioning:
                    if (System.currentTimeMillis() - locationTime > 4000) {
                        mLocationClient.startLocation();
                        locationTime = System.currentTimeMillis();
                    }
                    break;
            }
        }
    };

    /** 定位 */
    private void getLocation() {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        mLocationClient.setLocationListener(mListener);
        //声明mLocationOption对象
        AMapLocationClientOption mOption = null;
        //初始化定位参数
        mOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否gps优先
        mOption.setGpsFirst(false);
        //设置网络请求超时时间
        mOption.setHttpTimeOut(30000);
        //设置定位间隔
        mOption.setInterval(5000);
        //设置是否返回地址信息
        mOption.setNeedAddress(true);
        //设置是否只定位一次
        mOption.setOnceLocation(false);
        //设置是否获取最近3s内精度最高的一次定位结果
        mOption.setOnceLocationLatest(false);
        //设置定位协议为HTTPS
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        //设置是否使用传感器
        mOption.setSensorEnable(false);
        //设置是否开启wifi扫描
        mOption.setWifiScan(true);
        //设置是否使用缓存定位
        mOption.setLocationCacheEnable(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mOption);
    }


}
