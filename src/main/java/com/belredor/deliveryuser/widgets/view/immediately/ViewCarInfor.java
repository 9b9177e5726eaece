/*
 * Compound view for an order form that collects a vehicle type, an optional length and category,
 * and a departure time. The host first supplies the option lists with initData(lists...) and then
 * calls judgeDataShowForm. After that, clicks drive the flow. The type label opens a type dialog
 * that replaces the lists. The checkbox toggles the category grid, or, for types containing 其,
 * opens a length popup that chains into a category popup. The time label opens a time dialog.
 * Choices are kept in fields and read back through the getters. Two listener interfaces tell the
 * host to recompute the price.
 */
package com.belredor.deliveryuser.widgets.view.immediately;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CarType;
import com.belredor.deliveryuser.function.bellatroGoods.entities.GridViewInfor;
import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderDetail;
import com.belredor.deliveryuser.function.bellatroGoods.entities.PopWindTagEnum;
import com.belredor.deliveryuser.widgets.view.CarTypeSelectDialog;
import com.belredor.deliveryuser.widgets.view.PopWind;
import com.belredor.deliveryuser.widgets.view.PopWindGridView;
import com.belredor.deliveryuser.widgets.view.TimeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用车信息
 */
public class ViewCarInfor extends LinearLayout implements View.OnClickListener,
        PopWind.OnPopItemClickListener, PopWindGridView.IClickButtonListener {
    private static final String TAG = "ViewCarInfor";
    private TextView mCarType;
    private TextView mCarLenght;
    private CheckBox mSelectCar;
    private TextView mDepartTime;
    private TextView mModificationTime;

    private LinearLayout llayout_catType;

    private PopWindGridView mGridView;

    private List<String> lenOptList;//车辆信息-车辆长度
    private List<String> categoriesList;//车辆信息-具体类型
    private String isCarType;//车辆类型
    private int carID;//车辆ID
    private String carTypeDemand;//选择车辆类型特殊要求说明
    private List<CarType> carType;//车辆总分类数据

    private Date dateYY = null;
    private String currentTime = null;
    /**
     * 0 until the time dialog returns a type. 1 means a scheduled time was chosen; any other value
     * is shown as immediate use.
     */
    private int orderType = 0;

    /**
     * Time of the last validation toast, so the warning appears at most once per 4000 ms.
     */
    private long exitTime = 0;
    private OnChangeCarTypeClickListener clickListener;
    private OnTimeClickListener listener;
    private OrderDetail detail;

    /**
     * Bound to the looper of the thread that builds the view. Message 0 shows whatever popup
     * getlenghtPopwind last stored in popWindowLenght, anchored under the type row.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                popWindowLenght.showAsDropDown(llayout_catType);
            }
        }
    };
    private Context context;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ViewCarInfor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout
                .view_immediately_car_infor, this);
        initView(view);
        initData();
    }

    /**
     * Defaults the departure time to the construction moment, formatted as yyyy-MM-dd HH:mm:ss,
     * and marks the order as immediate (0) until the time dialog changes it.
     */
    private void initData() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currentTime = sDateFormat.format(new java.util.Date());
        LogUtil.d(TAG, "sDateFormat: " + currentTime.toString());
        orderType = 0;
    }

    /**
     * Must run before judgeDataShowForm, setRepeatCarInfoData or any click, because those read
     * isCarType and the lists without null checks. The lists are kept by reference.
     */
    public void initData(List<String> lenOptList, List<String> categoriesList, String isCarType
            , int carID, List<CarType> carType) {
        this.lenOptList = lenOptList;
        this.categoriesList = categoriesList;
        this.isCarType = isCarType;
        this.carID = carID;
        this.carType = carType;
    }

    /**
     * Types whose name contains 其 go down the length-popup path and relabel the checkbox as a
     * required special spec. Other types show the checkbox and fill the grid from categoriesList.
     */
    public void judgeDataShowForm() {
        mCarType.setText(isCarType);
        if (isCarType.contains("其")) {
            getlenghtPopwind();
            mSelectCar.setHint("特殊规格(必选)");
        } else {
            mSelectCar.setVisibility(VISIBLE);
            mGridView.addData(initAllCarType());
        }
    }

    /**
     * Only 其 types can fail. They fail while the length is empty or the type label still contains
     * 其, meaning no category from the popup has replaced it. Example: exitTime starts at 0, so the
     * first failure shows the toast; a second failure within 4 s returns false silently.
     */
    public boolean validationData() {
        boolean isFlag = true;
        if (!StringUtil.isEmpty(isCarType)) {
            if (isCarType.contains("其")) {
                if (StringUtil.isEmpty(mCarLenght.getText().toString()) || mCarType.getText().toString().contains("其")) {
                    isFlag = false;
                    if ((System.currentTimeMillis() - exitTime) > 4000) {
                        Toast.makeText(context, "请完善其他车型资料", Toast.LENGTH_LONG).show();
                        exitTime = System.currentTimeMillis();
                    }
                }
            }
        }
        return isFlag;
    }

    /**
     * Runs after a checkbox click or a grid choice. For 其 types it reopens the length popup.
     * Otherwise it toggles the grid, and hiding the grid also unchecks the box so the two stay in
     * step.
     */
    private void setGridViewVisibility() {
        if (isCarType.contains("其")) {
            mSelectCar.setHint("特殊规格(必选)");
            getlenghtPopwind();
        } else {
            if (mGridView.getVisibility() == VISIBLE) {
                mGridView.setVisibility(GONE);
                mSelectCar.setChecked(false);
            } else {
                mGridView.setVisibility(VISIBLE);
            }
        }
    }


    //初始化车辆长度筛选
    private ArrayList<GridViewInfor> initAllLenght() {
        ArrayList<GridViewInfor> data = new ArrayList<>();
        for (int i = 0, newesCount = lenOptList.size(); i < newesCount; i++) {
            GridViewInfor item = new GridViewInfor();
            item.mName = lenOptList.get(i);
            data.add(item);
        }
        return data;
    }

    //初始化车辆其他类型筛选
    private ArrayList<GridViewInfor> initAllCarType() {
        ArrayList<GridViewInfor> data = new ArrayList<>();
        for (int i = 0, newesCount = categoriesList.size(); i < newesCount; i++) {
            GridViewInfor item = new GridViewInfor();
            item.mName = categoriesList.get(i);
            data.add(item);
        }
        return data;
    }

    PopWind popWindowLenght = null;

    /**
     * Builds a fresh popup on each call and defers showing it by 500 ms through popupHandler.
     */
    private void getlenghtPopwind() {
        popWindowLenght = new PopWind(context, this, llayout_catType,
                initAllLenght(), PopWindTagEnum.LENGHT);
        popupHandler.sendEmptyMessageDelayed(0, 500);
    }

    private PopWind popWindowCarType = null;

    /**
     * Shown at once; it is reached only after a length has been picked in the length popup.
     */
    private void getCarTypePopwind() {
        popWindowCarType = new PopWind(context, this, llayout_catType,
                initAllCarType(), PopWindTagEnum.CAR_TYPE);
        popWindowCarType.showAsDropDown(llayout_catType);
    }

    private void initView(View view) {
        llayout_catType = (LinearLayout) view.findViewById(R.id.llayout_catType);
        mCarType = (TextView) view.findViewById(R.id.mCarType);
        mCarLenght = (TextView) view.findViewById(R.id.mCarLenght);
        mSelectCar = (CheckBox) view.findViewById(R.id.mSelectCar);
        mDepartTime = (TextView) view.findViewById(R.id.mDepartTime);
        mModificationTime = (TextView) view.findViewById(R.id.mModificationTime);
        mGridView = (PopWindGridView) view.findViewById(R.id.mGridView);

        // The grid reports its choices back through onClickButton and onCancelClickButton.
        mSelectCar.setOnClickListener(this);
        mModificationTime.setOnClickListener(this);
        mGridView.registerOnClickButton(this);

        mCarType.setOnClickListener(this);
    }

    public ViewCarInfor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewCarInfor(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCarType:
                SelectCarType();
                break;
            case R.id.mSelectCar:
                setGridViewVisibility();
                break;
            case R.id.mModificationTime:
                // The time dialog's result replaces both the stored time string and orderType.
                TimeDialog.makeDialog(context, new TimeDialog.onDialogListener() {

                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onOkClick(TimeDialog.Builder builder) {
                        currentTime = builder.getTime();
                        orderType = builder.getType();
                        if (1 == orderType) {
                            mDepartTime.setText(builder.getShowTime());
                        } else {
                            mDepartTime.setText("立即用车");
                        }
                        // The listener must have been registered through registerOnNightPrice
                        // first. It fires on every OK, whatever type was picked.
                        listener.onCallBackNightPrice();
                    }
                }).show();


                break;
            default:
                break;
        }
    }

    private void SelectCarType() {

        // On OK, the chosen type's lists and id replace the current ones. The length, special
        // requirement and grid are then cleared, so nothing from the old type remains before the
        // form is redrawn.
        CarTypeSelectDialog.makeDialog(context, carType,
                new CarTypeSelectDialog.onDialogListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onOkClick(CarTypeSelectDialog.Builder builder) {
                        CarType mCarType = builder.carType;
                        lenOptList = mCarType.getLenOpt();
                        categoriesList = mCarType.getCategories();
                        carID = mCarType.getId();
                        isCarType = mCarType.getCarName();
                        mCarLenght.setText("");
                        carTypeDemand = null;
                        mGridView.clearAll();
                        judgeDataShowForm();
                        // The listener must have been registered through
                        // registerOnClickCarTypeText before the user confirms a type.
                        clickListener.onChangePrice();
                    }
                }).show();
    }

    @Override
    public void onPopItemClick(PopWindTagEnum tag, GridViewInfor infor) {
        if (tag == PopWindTagEnum.LENGHT) {
            // The trailing space is kept and is returned by getCarLenght.
            mCarLenght.setText(infor.mName + " ");
            getCarTypePopwind();
        } else if (tag == PopWindTagEnum.CAR_TYPE) {
            mCarType.setText(infor.mName);
            carTypeDemand = infor.mName;
        }
    }

    public interface OnChangeCarTypeClickListener {
        void onChangePrice();
    }

    public void registerOnClickCarTypeText(OnChangeCarTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void registerOnNightPrice(OnTimeClickListener listener) {
        this.listener = listener;
    }

    public interface OnTimeClickListener {
        void onCallBackNightPrice();
    }

    @Override
    public void onClickButton(GridViewInfor infor) {
        carTypeDemand = infor.mName;
        mCarType.setText(isCarType + "(" + infor.mName + ")");
        setGridViewVisibility();
    }

    /**
     * Returns the dialog's time string if one was confirmed, otherwise the formatted construction
     * time.
     */
    public String getDepartTime() {
        return currentTime;
    }

    public String getCarType() {
        return isCarType;
    }

    public String getCarTypeDemand() {
        return carTypeDemand;
    }

    public int getCarID() {
        return carID;
    }

    public void setCarID(int carID) {
        this.carID = carID;
    }

    public String getCarLenght() {
        return mCarLenght.getText().toString();
    }

    public int getOrderType() {
        return orderType;
    }

    @Override
    public void onCancelClickButton() {
        mCarType.setText(isCarType);
    }

    /**
     * Prefills the view from an earlier order; isCarType must already be set. Ordinary types show
     * "name(category)", or just the name when the category is empty. 其 types show the category
     * with a trailing space plus the saved length. In both cases the grid is refilled and made
     * visible.
     */
    public void setRepeatCarInfoData(OrderDetail detail) {

        this.detail = detail;

        if (detail != null) {
            if (!isCarType.contains("其")) {
                if (!StringUtil.isEmpty(detail.getCategory())) {
                    mCarType.setText(detail.getCarName() + "(" + detail.getCategory() + ")");
                } else {
                    mCarType.setText(detail.getCarName());
                }
                mSelectCar.setVisibility(VISIBLE);
            } else {
                mCarType.setText(detail.getCategory() + " ");
                mCarLenght.setText(detail.getCarLength());
                mSelectCar.setVisibility(VISIBLE);
                mSelectCar.setHint("特殊规格(必选)");
            }
            mGridView.addData(initAllCarType());
            mGridView.setVisibility(VISIBLE);
        }
    }
}
