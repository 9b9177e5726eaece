/*
 * A form block for transport details: one to three transport rows (mode, optional province, free
 * text), a start place, an end place and a departure time. Place pickers are two
 * InsuranceCityFragement instances looked up in the host activity, and their shared select
 * listener writes both a display name and a "province,city,county" id string. Mode and province
 * choices come from dialogs whose callbacks write into the row they were opened for. Callers
 * should run validationData before reading getStartTime, because only a successful validation
 * parses the date into startTime; getTransport joins the visible rows into one string.
 */
package com.belredor.deliveryuser.widgets.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.CheckUtil;
import com.bellatro.frameworkxutil.util.DateUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.bean.WordButton;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.fragment.InsuranceCityFragement;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.utils.ProvincesCascade;

import java.util.Calendar;
import java.util.Date;

/**
 * 意外险运输信息模块
 */
public class TransportInfoView extends RelativeLayout implements  View.OnClickListener{
    public String TAG = "TransportInfoView";
    private Context context;
    /**
     * Turns province, city and area ids back into a display name for setStartPlace and
     * setEndPlace.
     */
    private ProvincesCascade pc;
    /**
     * Destination names are what the place fields show; the matching Ids fields hold
     * "province,city,county" with 0 for a level left open, for example "5,0,0" for a whole
     * province.
     */
    private String startDestination;
    private String endDestination;
    private String startDestinationIds;
    private String endDestinationIds;
    /**
     * Written only by a validationData call that passes every check, so it keeps its old value (0
     * at first) until then.
     */
    private long startTime;
    private int transferType;
    /**
     * Rebuilt on each getTransport call; they hold the last spliced text of each row.
     */
    private String transportOne;
    private String transportTwo;
    private String transportThree;
    private FragmentManager fm=null;
    private BellatroUtil bellatroUtil;
    TextView mModesTransportation;
    TextView mModesTransportationTwo;
    TextView mModesTransportationThree;
    TextView mDelect;
    TextView mDelectTwo;
    TextView mStartPlace;
    TextView mEndPlace;
    TextView mDepartureDate;//出发时间
    EditText mTransportationContent;
    EditText mTransportationContentTwo;
    EditText mTransportationContentThree;
    Button mProvince;
    Button mProvinceTwo;
    Button mProvinceThree;
    Button mAddTransportation;
    RelativeLayout mRlayoutTwo;
    RelativeLayout mRlayoutThree;
    /**
     * Both fragments report through the same onSelectListener, which tells them apart by instance.
     */
    private InsuranceCityFragement mStartAddrFragment;
    private InsuranceCityFragement mEndAddrFragment;
    /**
     * Maps row position 0, 1, 2 to that row's province button, so callbacks and setProvinceData
     * can reach a button by position.
     */
    int [] viewProvinceId ={
            R.id.modes_transportation_content_province,
            R.id.modes_transportation_content_provinceTwo,
            R.id.modes_transportation_content_provinceThree
    };
    /**
     * Starts at 2; add decrements and delete increments it, and row three is shown on an add only
     * when it reaches 0. Trace: add gives 1 (row two shown), add again gives 0 (row three shown),
     * delete row two gives 1, add gives 0 and shows both rows again.
     */
    private int index=2;

    public TransportInfoView(Context context) {
        this(context, null);
    }

    public TransportInfoView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TransportInfoView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        bellatroUtil=BellatroUtil.getInstance(context);
        pc = ProvincesCascade.newInstance(context);
        // Inflating with this view as root attaches the layout's children here, so later
        // findViewById calls on this view find the same widgets as v does.
        View v= LayoutInflater.from(context).inflate(R.layout.module_picc_transport_info, this);
        mModesTransportation=(TextView) v.findViewById(R.id.modes_transportation);
        mModesTransportationTwo=(TextView) v.findViewById(R.id.modes_transportationTwo);
        mModesTransportationThree=(TextView) v.findViewById(R.id.modes_transportationThree);
        mDelect=(TextView) v.findViewById(R.id.text_delectOne);
        mDelectTwo=(TextView) v.findViewById(R.id.text_delectTwo);
        mStartPlace=(TextView) v.findViewById(R.id.start_place);
        mEndPlace=(TextView) v.findViewById(R.id.end_place);
        mDepartureDate=(TextView) v.findViewById(R.id.departure_date);

        mTransportationContent=(EditText) v.findViewById(R.id.modes_transportation_content);
        mTransportationContentTwo=(EditText) v.findViewById(R.id.modes_transportation_contentTwo);
        mTransportationContentThree=(EditText) v.findViewById(R.id.modes_transportation_contentThree);

        mProvince=(Button) v.findViewById(R.id.modes_transportation_content_province);
        mProvinceTwo=(Button) v.findViewById(R.id.modes_transportation_content_provinceTwo);
        mProvinceThree=(Button) v.findViewById(R.id.modes_transportation_content_provinceThree);
        mAddTransportation=(Button) v.findViewById(R.id.btn_AddTransportation);
        mRlayoutTwo=(RelativeLayout) v.findViewById(R.id.Rlayout_transportationTwo);
        mRlayoutThree=(RelativeLayout) v.findViewById(R.id.Rlayout_transportationThree);

        // Requires the context to be a FrameActivity whose layout holds fragments with ids
        // startAddr and endAddr; otherwise the cast fails or setShow throws on a null fragment.
        fm=((FrameActivity)context).getSupportFragmentManager();
        mStartAddrFragment = (InsuranceCityFragement) fm.findFragmentById(R.id.startAddr);
        mStartAddrFragment.setShow(false);
        mEndAddrFragment = (InsuranceCityFragement) fm.findFragmentById(R.id.endAddr);
        mEndAddrFragment.setShow(false);

        // Runs after both fragments are found, because initListener registers on them.
        initListener();

    }

    protected void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
    /**
     * 设置View点击事件监听
     */
    private void initListener() {
        // This view is the single click listener for every control, and onClick dispatches by view
        // id.
        mStartPlace.setOnClickListener(this);
        mEndPlace.setOnClickListener(this);
        mDepartureDate.setOnClickListener(this);
        mModesTransportation.setOnClickListener(this);
        mModesTransportationTwo.setOnClickListener(this);
        mModesTransportationThree.setOnClickListener(this);

        mStartAddrFragment.setOnSelectListener(onSelectListener);

        mEndAddrFragment.setOnSelectListener(onSelectListener);

        mProvince.setOnClickListener(this);
        mProvinceTwo.setOnClickListener(this);
        mProvinceThree.setOnClickListener(this);

        mDelect.setOnClickListener(this);
        mDelectTwo.setOnClickListener(this);

        mAddTransportation.setOnClickListener(this);
    }

    public int getTransferType(){
        return  transferType;
    }

    public String getStartDestination() {
        return startDestination;
    }

    public String getEndDestination() {
        return  endDestination;
    }

    public String getStartDestinationIds() {
        return  startDestinationIds;
    }

    public String getEndDestinationIds() {
        return endDestinationIds;
    }

    /**
     * Result looks like "mode-provinceContent" per visible row, joined by commas.
     */
    public String getTransport() {
        return getTransportWaySplicingData();
    }
    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns the field text as shown, without the format check that validationData applies.
     */
    public String getStringStartTime() {
        return mDepartureDate.getText().toString();
    }

    /**
     * Prefills the start place from stored ids; level 3 asks pc for a name down to area, and ids
     * 1, 2, 3 are stored as "1,2,3".
     */
    public void setStartPlace(long startProvince,long startCity, long startArea) {
        startDestination=pc.getPositionNameById(startProvince,startCity,startArea,3);
        startDestinationIds=startProvince+","+startCity+","+startArea;
        mStartPlace.setText(startDestination);
    }

    public void setEndPlace(long destinationProvince,long destinationCity,long destinationArea) {
        endDestination=pc.getPositionNameById(destinationProvince,destinationCity,destinationArea,3);
        endDestinationIds=destinationProvince+","+destinationCity+","+destinationArea;
        mEndPlace.setText(endDestination);
    }

    /**
     * 运输方式选择后的回调：显示所选方式，选中第二项时显示省份按钮，否则隐藏并清空
     * @param viewId
     * @return
     */
    private DialogWithList.OnSelectedListener setOnSelectedListenerRetrunNumber(final int viewId, final int viewPostion){
        // The callback writes the chosen label into the row's mode field, shows that row's
        // province button when position 1 is picked, and otherwise hides it and clears its text so
        // getTransport splices no old province.
        DialogWithList.OnSelectedListener onModesSelected = new DialogWithList.OnSelectedListener() {
            @Override
            public void setOnSelectedListener(int position, String content) {
                // Looks the views up at selection time by id, within this view.
                final TextView _text = (TextView) findViewById(viewId);
                _text.setText(content);
                Button _textpro;
                if(position == 1){
                    findViewById(viewProvinceId[viewPostion]).setVisibility(VISIBLE);
                }else {
                    findViewById(viewProvinceId[viewPostion]).setVisibility(GONE);
                        _textpro = (Button) findViewById(viewProvinceId[viewPostion]);
                        _textpro.setText("");
                }

            }
        };

        return onModesSelected;

    }

    /**
     * 获取省份按钮
     * @param position
     * @return
     */
    private Button setProvinceData (int position){
        // Position must be 0 to 2 to stay inside viewProvinceId; the only callers pass a row's
        // fixed position.
        return (Button) findViewById(viewProvinceId[position]);
    }

    /**
     * 运输方式拼接字符串
     * @return
     */
    private String getTransportWaySplicingData() {
        StringBuffer _transport=new StringBuffer();
        // Row one is always included; e.g. mode "M", no province and content "C" give "M-C".
        transportOne=mModesTransportation.getText().toString()+"-"+mProvince.getText().toString()
                +mTransportationContent.getText().toString();
        _transport.append(transportOne);
        // A row counts only while its layout is visible; deleting a row also clears its fields.
        if(mRlayoutTwo.getVisibility()==View.VISIBLE){
            transportTwo=mModesTransportationTwo.getText().toString()+"-"+mProvinceTwo.getText().toString()
                    +mTransportationContentTwo.getText().toString();
            _transport.append(","+transportTwo);
        }
        if(mRlayoutThree.getVisibility()==View.VISIBLE){
            transportThree=mModesTransportationThree.getText().toString()+"-"+mProvinceThree.getText().toString()
                    +mTransportationContentThree.getText().toString();
            _transport.append(","+transportThree);
        }
        return _transport.toString();
    }

    /**
     * Clears row two so that showing it again starts empty and no old values get spliced or
     * validated.
     */
    private void setViewGoneEmptyDataTwo() {
        mTransportationContentTwo.setText("");
        mProvinceTwo.setText("");
        mModesTransportationTwo.setText("");
    }

    private void setViewGoneEmptyDataThree() {
        mTransportationContentThree.setText("");
        mProvinceThree.setText("");
        mModesTransportationThree.setText("");
    }


    /**
     * Checks in order: row one, visible rows two and three, start place, end place, then departure
     * time. It returns false at the first failing check after showing a toast, and it sets
     * startTime only when everything passes.
     */
    public boolean validationData() {
        boolean isValidation = false;
        // Row one needs a mode and content text; its province button is not checked here.
        if(CheckUtil.isNull(mModesTransportation.getText().toString())
                || CheckUtil.isNull(mTransportationContent.getText().toString()) ){
            isValidation=false;
            showToast("运输方式不能为空");
        } else {
	    if(mRlayoutTwo.getVisibility()==View.VISIBLE){
                if(CheckUtil.isNull(mModesTransportationTwo.getText().toString())){
                    isValidation=false;
                    showToast("运输方式不能为空");
                    return isValidation;
                }
                // In rows two and three a province is required only when the mode text equals
                // exactly 公路.
                if(mModesTransportationTwo.getText().toString().equals("公路")){
                    if(CheckUtil.isNull(mProvinceTwo.getText().toString())){
                        isValidation=false;
                        showToast("运输方式不能为空");
                        return isValidation;
                    }
		}
                if(CheckUtil.isNull(mTransportationContentTwo.getText().toString()) ){
                    isValidation=false;
                    showToast("运输方式不能为空");
                    return isValidation;
                }
	    }

	    if(mRlayoutThree.getVisibility()==View.VISIBLE){
                if(CheckUtil.isNull(mModesTransportationThree.getText().toString())){
                    isValidation=false;
                    showToast("运输方式不能为空");
                    return isValidation;
                }
                if(mModesTransportationThree.getText().toString().equals("公路")){
                    if(CheckUtil.isNull(mProvinceThree.getText().toString())){
                        isValidation=false;
                        showToast("运输方式不能为空");
                        return isValidation;
                    }
		}
                if(CheckUtil.isNull(mTransportationContentThree.getText().toString()) ){
                    isValidation=false;
                    showToast("运输方式不能为空");
                    return isValidation;
                }
	    }

            // Places are checked through the displayed text, so a prefilled or picked place both
            // count.
            if(CheckUtil.isNull(mStartPlace.getText().toString())){
                isValidation=false;
                showToast("起始地不能为空");
            }else if(CheckUtil.isNull(mEndPlace.getText().toString())){
                isValidation=false;
                showToast("目的地不能为空");
            }else if(CheckUtil.isNull(mDepartureDate.getText().toString())){
                isValidation=false;
                showToast("起运时间不能为空");
            }else {
                Calendar c = Calendar.getInstance();
                // The text must parse as "yyyy-MM-dd HH:mm"; a null parse result means the format
                // did not match.
                Date date = DateUtil.parseToDate(mDepartureDate.getText().toString(), "yyyy-MM-dd HH:mm");
                if(date == null) {
                    isValidation=false;
                    showToast("请正确的输入起运时间");
                }else {
                    c.setTime(date);
                    // Millis in the device's default time zone, since the Calendar comes from
                    // getInstance.
                    startTime = c.getTimeInMillis();
                    isValidation=true;
                }
            }

        }
        return isValidation;
    }

    /**
     * Builds a name and an id string at the most specific level picked. Position 0 with a name
     * containing 不限 means a level is left open, and that id part becomes 0.
     */
    private InsuranceCityFragement.OnSelectListener onSelectListener = new InsuranceCityFragement.OnSelectListener() {
        @Override
        public void onSelect(InsuranceCityFragement scf, String provinceName, String provinceCode, String cityName, String cityCode, String countyName, String countyCode, int position) {
            // When province and city names are equal only one is kept: "A"+"A" gives "A", while
            // "A"+"B" gives "AB".
            String proCity = provinceName+cityName;
            String address;
            if (provinceName.equals(cityName)){
                address=provinceName;
            }else{
                address=proCity;
            }
            if(mStartAddrFragment.equals(scf)){
                // Open city at position 0: the whole province is chosen, the picker is hidden and
                // the ids become "p,0,0".
                if(!StringUtil.isEmpty(cityName) && cityName.contains("不限") && position == 0){
                    mStartAddrFragment.setShow(false);
                    startDestination=provinceName;
                    startDestinationIds=StringUtil.toLong(provinceCode)+","+0+","+0;
                }else if(!StringUtil.isEmpty(countyName) && countyName.contains("不限") && position == 0){
                    startDestination=address;
                    startDestinationIds=StringUtil.toLong(provinceCode)+","+StringUtil.toLong(cityCode)+","+0;
                }else {
                    startDestination=address+countyName;
                    startDestinationIds=StringUtil.toLong(provinceCode)+","+StringUtil.toLong(cityCode)+","+StringUtil.toLong(countyCode);
                }
                mStartPlace.setText(startDestination);
            }else if (mEndAddrFragment.equals(scf)) {

                if(!StringUtil.isEmpty(cityName) && cityName.contains("不限") && position == 0){
                    mEndAddrFragment.setShow(false);
                    endDestination=provinceName;
                    endDestinationIds=StringUtil.toLong(provinceCode)+","+0+","+0;
                }else if(!StringUtil.isEmpty(countyName) && countyName.contains("不限") && position == 0){
                    endDestination=address;
                    endDestinationIds=StringUtil.toLong(provinceCode)+","+StringUtil.toLong(cityCode)+","+0;
                }else {
                    endDestination=address+countyName;
                    endDestinationIds=StringUtil.toLong(provinceCode)+","+StringUtil.toLong(cityCode)+","+StringUtil.toLong(countyCode);
                }
                mEndPlace.setText(endDestination);
            }
        }
    };

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.start_place://点击启程地
                // Each place field opens or closes its own picker fragment.
                mStartAddrFragment.toggle();
                break;
            case R.id.end_place://点击到达地
                mEndAddrFragment.toggle();
                break;
            case R.id.modes_transportation://点击运输方式
                // Every mode dialog gets a callback bound to its own mode field and row position,
                // so one listener factory serves all three rows.
                bellatroUtil.showListDialog(context, R.array.modes_transportation_list, "请选择运输方式",
                        setOnSelectedListenerRetrunNumber(R.id.modes_transportation,0));
                break;
            case R.id.modes_transportation_content_province://点击运输方式省份
                setProvinceGridViewDialog(0);
                break;
            case R.id.modes_transportationTwo://点击运输方式
                bellatroUtil.showListDialog(context, R.array.modes_transportation_list, "请选择运输方式",
                        setOnSelectedListenerRetrunNumber(R.id.modes_transportationTwo,1));
                break;
            case R.id.modes_transportation_content_provinceTwo://点击运输方式省份
                setProvinceGridViewDialog(1);
                break;
            case R.id.text_delectOne://删除当前的布局
                // Hiding row two also clears it and gives one step back to index, so a later add
                // can show it again.
                mRlayoutTwo.setVisibility(View.GONE);
                setViewGoneEmptyDataTwo();
                index++;
                break;
            case R.id.modes_transportationThree://点击运输方式
                bellatroUtil.showListDialog(context, R.array.modes_transportation_list, "请选择运输方式",
                        setOnSelectedListenerRetrunNumber(R.id.modes_transportationThree,2));
                break;
            case R.id.modes_transportation_content_provinceThree://点击运输方式省份
                setProvinceGridViewDialog(2);
                break;
            case R.id.text_delectTwo://删除当前的布局
                mRlayoutThree.setVisibility(View.GONE);
                setViewGoneEmptyDataThree();
                index++;
                break;
            case R.id.btn_AddTransportation://添加运输方式

                // With both extra rows already showing, add does nothing and leaves index
                // unchanged.
                if(mRlayoutTwo.getVisibility()==View.VISIBLE && mRlayoutThree.getVisibility()==View.VISIBLE){

                }else {
                    index--;
                    mRlayoutTwo.setVisibility(View.VISIBLE);
                    if(index == 0){
                        mRlayoutThree.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.departure_date://点击起运时间
                // An empty field opens the picker with no start value; otherwise the current text
                // is passed as the start value, and the picker writes its result into
                // mDepartureDate.
                if(CheckUtil.isNull(mDepartureDate.getText().toString())){
                    BellatroUtil.getInstance(context).openDatePickerDialog(context, null, mDepartureDate);
                }else{
                    BellatroUtil.getInstance(context).openDatePickerDialog(context, mDepartureDate.getText().toString(), mDepartureDate);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 省份选择弹出框对话框
     */
    private void setProvinceGridViewDialog(final int type) {
        // Opens a bottom-anchored dialog with a province grid, and the tapped entry is written
        // into the province button of row type.
        View view=LayoutInflater.from(context).inflate(R.layout.dialog_add_province_gridview, null);
        final ProvincesGridView provinces=(ProvincesGridView) view.findViewById(R.id.gridview_provinces);
        final Dialog dialog=new Dialog(context);
        // The window's background, gravity and content are set after show.
        dialog.show();
        Window window=dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setContentView(view);

        provinces.reqistOnWordButtonClick(new ProvincesGridView.IWordButtonClickListener() {
            @Override
            public void onWordButtonClick(WordButton wordButton) {
                // The entry at index 31 only closes the dialog and writes no text; any other entry
                // writes its word into the row's province button first.
                if(wordButton.mIndex == 31){
                    dialog.dismiss();
                }else {
                    setProvinceData(type).setText(wordButton.mWordString);
                    dialog.dismiss();
                }

            }
        });
    }

}
