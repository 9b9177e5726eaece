/*
 * Drives a three-level province, city and county picker inside a supplied content view, using
 * three CheckBoxes as tabs above one shared grid. When flag is 1, data comes from
 * ProvincesCascadeCountry; any other value uses ProvincesCascade. Both give a province list and,
 * per province, a list of city maps whose "area" entry lists the counties. Checking a tab loads
 * its level into the grid, and tapping an item stores its name and code, clears the levels below
 * it and moves to the next tab. Item taps report the current picks to the OnSelectListener with
 * false, and the OK button reports them with true.
 */
package com.belredor.deliveryuser.function.bellatroBus.common.activity;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.common.adapter.SelectCityAdapter;
import com.belredor.deliveryuser.utils.ProvincesCascade;
import com.belredor.deliveryuser.utils.ProvincesCascadeCountry;
import com.belredor.deliveryuser.widgets.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCityActivity implements View.OnClickListener {
	public interface OnSelectListener{
		void onSelect(SelectCityActivity selectCityActivity, String provinceName, String provinceCode, String cityName, String cityCode, String countyName, String countyCode, int pos, boolean IsGuiGele);
	}
	private ProvincesCascade pc = null;
	private ProvincesCascadeCountry pcCountry = null;
	//设置三级联动
	private CheckBox provinceBut = null;				// 省
	private CheckBox cityBut = null;				// 市
	private CheckBox countyBut = null;				// 区县
	//三级的内容
	private MyGridView gridView = null;					//网格布局
	private SelectCityAdapter provinceAdapter = null;	//省的适配器
	private SelectCityAdapter cityAdapter = null;		//市的适配器
	public SelectCityAdapter countyAdapter = null;		//区县的适配器

	private TextView tvCity,btnOk,btnBack;

	public String provinceName = null;					//省份名称
	public String provinceCode = null;					//省份code
	public String cityName = null;						//市区名称
	public String cityCode = null;						//市区名code
	public String countyName = null;					//区县名称
	public String countyCode = null;					//区县名code
	/**
	 * Set to the position of the last province or city tapped, and passed on by the OK button.
	 */
	public int pos = 0;									//第几个市
	public String city = "";

	private Context context;
	private View contentView;
	private int flag;

	/**
	 * The view must contain the tab, grid, label and button ids looked up in init; once the
	 * constructor returns, the grid already shows the province level.
	 */
	public SelectCityActivity(Context context, View contentView, int flag){
		this.context = context;
		this.contentView = contentView;
		this.flag = flag;
		init();
	}
	
	private void init(){
		// Only one data source is created, and every later lookup branches on flag the same way.
		if(flag == 1){
			pcCountry = ProvincesCascadeCountry.newInstance(context);
		}else{
			pc = ProvincesCascade.newInstance(context);
		}
		provinceBut = (CheckBox) contentView.findViewById(R.id.Province_But);
		provinceBut.setOnCheckedChangeListener(onCheckedChangeListener);

		cityBut = (CheckBox) contentView.findViewById(R.id.City_But);
		cityBut.setOnCheckedChangeListener(onCheckedChangeListener);

		countyBut = (CheckBox)contentView.findViewById(R.id.County_But);
		countyBut.setOnCheckedChangeListener(onCheckedChangeListener);

		btnBack = (TextView) contentView.findViewById(R.id.btnBack);
		tvCity = (TextView) contentView.findViewById(R.id.tvCity);
		btnOk = (TextView) contentView.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		btnBack.setOnClickListener(this);

        provinceAdapter = new SelectCityAdapter(context);
        provinceAdapter.setOnItemClickListener(onItemClickListener);

        cityAdapter = new SelectCityAdapter(context);
        cityAdapter.setOnItemClickListener(onItemClickListener);

        countyAdapter = new SelectCityAdapter(context);
        countyAdapter.setOnItemClickListener(onItemClickListener);

        gridView = (MyGridView) contentView.findViewById(R.id.City_Content_View);
        gridView.setVisibility(View.VISIBLE);
        
        provinceAdapter.setContent(flag == 1?pcCountry.getProvince():pc.getProvince(), 0);
        gridView.setAdapter(provinceAdapter);
	}

	/**
	 * Tabs act like radio buttons. Checking one unchecks the other two, which calls back into this
	 * listener with isChecked false and hides the grid, so setVisibility comes last in each branch
	 * to show it again.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	switch (buttonView.getId()) {
				case R.id.Province_But:
					if(isChecked){
						cityBut.setChecked(false);
						countyBut.setChecked(false);
						provinceAdapter.setContent(flag == 1?pcCountry.getProvince():pc.getProvince(), 0);
						gridView.setAdapter(provinceAdapter);
						setVisibility();
					}else{
						setGone();
					}
					break;
				case R.id.City_But:
					// The city tab needs a province label; when it is empty, the tab is unchecked
					// again and a toast is shown instead.
					if (provinceBut.getText().equals("")) {
						buttonView.setChecked(false);
						Toast.makeText(context, "请先选择省", Toast.LENGTH_SHORT).show();
						break;
					}
					if(isChecked){
						provinceBut.setChecked(false);
						countyBut.setChecked(false);
						// The province row is found by matching the label text against the "name"
						// entries, and that index selects the province's city list.
						int index = getCityIndex(provinceBut.getText().toString());
						cityAdapter.setContent(flag == 1?pcCountry.getCity().get(index):pc.getCity().get(index), index);
						gridView.setAdapter(cityAdapter);
						setVisibility();
					}else{
						setGone();
					}
					break;
				case R.id.County_But:
					if (cityBut.getText().equals("")) {
						buttonView.setChecked(false);
						Toast.makeText(context, "请先选择市", Toast.LENGTH_SHORT).show();
						break;
					}
					if(isChecked){
						provinceBut.setChecked(false);
						cityBut.setChecked(false);
						// index[0] is the province row and index[1] the city row within it; the
						// county list is that city's "area" entry.
						int[] index = getCountyIndex(provinceBut.getText().toString(), cityBut.getText().toString());
						HashMap<String, Object> map = flag == 1?pcCountry.getCity().get(index[0]).get(index[1]):pc.getCity().get(index[0]).get(index[1]);
						countyAdapter.setContent((ArrayList<HashMap<String, Object>>) map.get("area"), index[1]);
						gridView.setAdapter(countyAdapter);
						setVisibility();
					}else{
						setGone();
					}
					break;
			}
        }
    };
    
    private SelectCityAdapter.OnItemClickListener onItemClickListener = new SelectCityAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseAdapter adapter, View view, int position, int pid, String text, String code) {
        	if (adapter.equals(provinceAdapter)) {
        		// The province label is set before the city tab is checked, so the city tab's
        		// empty-label check passes and its listener can find the province by name.
        		provinceBut.setText(text);
        		provinceBut.setChecked(false);
        		cityBut.setChecked(true);
        		// Reloads the city list by the tapped position, after the city tab's own listener
        		// may already have loaded it by name.
        		cityAdapter.setContent(flag == 1?pcCountry.getCity().get(position):pc.getCity().get(position), position);
        		pos = position;
        		gridView.setAdapter(cityAdapter);
        		cityBut.setText(null);
        		countyBut.setText(null);
        		provinceName = text;
        		provinceCode = code;
        		// Picking a higher level clears every lower name and code to "", so a stale city
        		// or county is not reported with the new province.
        		cityName = "";
        		cityCode = "";
        		countyName = "";
        		countyCode = "";
        		tvCity.setText(text);
        	} else if (adapter.equals(cityAdapter)) {
        		cityBut.setText(text);
        		cityBut.setChecked(false);
        		countyBut.setChecked(true);
        		// pid comes from the adapter and is used as the province row; position is the city
        		// row inside it.
        		HashMap<String, Object> map = flag == 1?pcCountry.getCity().get(pid).get(position):pc.getCity().get(pid).get(position);
        		countyAdapter.setContent((ArrayList<HashMap<String, Object>>) map.get("area"), position);
        		pos = position;
        		gridView.setAdapter(countyAdapter);
        		countyBut.setText(null);
        		cityName = text;
        		cityCode = code;
        		countyName = "";
        		countyCode = "";
        		tvCity.setText(text);
        		// A city whose name contains "不限", or one with no counties, ends the selection
        		// here: the panel closes and the tab labels are cleared.
        		if(cityName.contains("不限") || countyAdapter.getCount() == 0){
        			setShow(false);
        			provinceBut.setText("");
        			cityBut.setText("");
        		}
        	}else if(adapter.equals(countyAdapter)){
        		countyBut.setText(text);
        		countyBut.setChecked(false);
        		setGone();
        		countyName = text;
        		countyCode = code;
        		provinceBut.setText("");
        		cityBut.setText("");
        		countyBut.setText("");
        		setShow(false);
        	}
        	
        	if (onSelectListener != null) {
        		onSelectListener.onSelect(SelectCityActivity.this, provinceName, provinceCode, cityName, cityCode, countyName, countyCode, position, false);
			}
        }
    };
    
    /**设置背景*/
    private void setBackground(CompoundButton but, int resId){
    	// Padding is read first and restored after the change, since setBackgroundResource can
    	// replace the view's padding with the drawable's own.
    	int bPad = but.getPaddingBottom();
    	int tPad = but.getPaddingTop();
    	int rPad = but.getPaddingRight();
    	int lPad = but.getPaddingLeft();
    	but.setBackgroundResource(resId);
    	but.setPadding(lPad, tPad, rPad, bPad);
    }
    
    /**设置显示*/
    private void setVisibility(){
    	gridView.setVisibility(View.VISIBLE);
    	setBackground(provinceBut, R.drawable.province_but_bg);
    	setBackground(cityBut, R.drawable.city_but_bg);
    	setBackground(countyBut, R.drawable.city_but_bg);
    }
    
    /**设置消失*/
    private void setGone(){
    	gridView.setVisibility(View.GONE);
    	setBackground(provinceBut, R.drawable.select_left_check);
    	setBackground(cityBut, R.drawable.select_centre_check);
    	setBackground(countyBut, R.drawable.select_centre_check);
    }
    
    /**
     * Returns the index of the province whose "name" equals the given text, or -1 when none does.
     */
    private int getCityIndex(String cityName) {
		int index = -1;
		ArrayList<HashMap<String, Object>> province = flag == 1?pcCountry.getProvince():pc.getProvince();
		for (int i = 0; i < province.size(); i++) {
			if (province.get(i).get("name").equals(cityName)) {
				index = i;
				break;
			}
		}		
		return index;
	}

	private int[] getCountyIndex(String provinceName, String cityName) {
		// index[1] keeps its default 0 when no city name matches.
		int[] index = new int[2];
		index[0] = getCityIndex(provinceName);
		ArrayList<HashMap<String, Object>> cities = flag == 1?pcCountry.getCity().get(index[0]):pc.getCity().get(index[0]);
		for (int i = 0; i < cities.size(); i++) {
			if (cities.get(i).get("name").equals(cityName)) {
				index[1] = i;
				break;
			}
		}
		return index;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnOk:
			// The result is only sent when the label shows a name; the panel closes either way.
			if (!StringUtil.isEmpty(tvCity.getText().toString().trim())) {
				if (onSelectListener != null) {
	        		onSelectListener.onSelect(SelectCityActivity.this, provinceName, provinceCode, cityName, cityCode, countyName, countyCode, pos, true);
				}
			}
			setShow(false);
			break;
		case R.id.btnBack:
			// Steps back one level: the city tab returns to provinces and the county tab returns
			// to cities. On the province tab, nothing happens.
			if(cityBut.isChecked()) {
				provinceBut.setChecked(true);
			}else if (countyBut.isChecked()) {
				cityBut.setChecked(true);
			}
			break;
		default:
			break;
		}
	}

    private OnSelectListener onSelectListener = null;
    
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

	public boolean isShow() {
		// isShown is also false when any ancestor is hidden, so toggle may try to show the panel
		// even when its own visibility is already VISIBLE.
		return contentView.isShown();
	}

	public void setShow(boolean isShow) {
		contentView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		// Hiding sets the province tab checked and the others unchecked, so the panel reopens on
		// the province level.
		if (!isShow && provinceBut != null && cityBut != null && countyBut != null) {
			provinceBut.setChecked(true);
			cityBut.setChecked(false);
			countyBut.setChecked(false);
		}
	}

	public void toggle() {
		setShow(!isShow());
	}
}
