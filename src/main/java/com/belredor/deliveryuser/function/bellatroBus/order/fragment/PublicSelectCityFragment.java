/*
 * Provides a cascading province → city → county picker. Three CheckBox tabs choose which level a
 * single grid shows. Tapping a grid item records that level's name and code, clears the lower
 * levels and advances to the next tab. The data comes from ProvincesCascade: getProvince is a list
 * of maps keyed by "name", getCity is indexed by province position and then city position, and
 * each city map holds its counties under "area". Every item tap reports the current selection to
 * OnSelectListener with isClickSubmit false, while OK reports it with true once the selection is
 * deep enough and then hides the fragment.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.common.adapter.SelectCityAdapter;
import com.belredor.deliveryuser.utils.ProvincesCascade;
import com.belredor.deliveryuser.widgets.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class PublicSelectCityFragment extends Fragment implements View.OnClickListener {
	/**
	 * Source of every province, city and county list; it is created in init.
	 */
	private ProvincesCascade pc = null;
	
	private CheckBox provinceBut = null;
	private CheckBox cityBut = null;
	private CheckBox countyBut = null;
	private TextView btnBack;
	private TextView tvCity;
	public TextView btnOk;

	/**
	 * One grid is shared by all three levels, and its adapter is swapped for each level.
	 */
	private MyGridView gridView = null;
	//省
	private SelectCityAdapter provinceAdapter = null;
	//市
	private SelectCityAdapter cityAdapter = null;
	//县
	public SelectCityAdapter countyAdapter = null;
	//省市县名字代码
	public String provinceName = null;
	public String provinceCode = null;
	public String cityName = null;
	public String cityCode = null;
	public String countyName = null;
	public String countyCode = null;

	/**
	 * Grid position of the last tapped item at whichever level it was on; OK passes it to the
	 * listener.
	 */
	private int pos;
	
	public String city = "";
	
	/**
	 * Checking a tab unchecks the other two, loads that level into the grid and shows it.
	 * Unchecking a tab hides the grid.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
				case R.id.Province_But:
					if(isChecked){
						cityBut.setChecked(false);
						countyBut.setChecked(false);
	
						provinceAdapter.setContent(pc.getProvince(), 0);
						gridView.setAdapter(provinceAdapter);
						setVisibility();
					}else{
						setGone();
					}
					break;
					
				case R.id.City_But:
					// The city tab requires a province, judged by the province tab's text being
					// "". Without one, the tab unchecks itself and shows a toast.
					if(provinceBut.getText().equals("")){
						buttonView.setChecked(false);
						Toast.makeText(getActivity(), "请先选择省", Toast.LENGTH_SHORT).show();
					  return; 
					}
					
					if(isChecked){
						provinceBut.setChecked(false);
						countyBut.setChecked(false);
						
						// The province position is found by matching the tab's text against
						// province names. The county tab looks up the city position within that
						// province the same way.
						int index = getCityIndex(provinceBut.getText().toString());
						cityAdapter.setContent(pc.getCity().get(index),index);
						gridView.setAdapter(cityAdapter);
						setVisibility();
					}else{
						setGone();
					}
					break;
					
				case R.id.County_But:
					if(cityBut.getText().equals("")){
						buttonView.setChecked(false);
						Toast.makeText(getActivity(), "请先选择市", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(isChecked){
						provinceBut.setChecked(false);
						cityBut.setChecked(false);
						
						int index[] = getCountyIndex(provinceBut.getText().toString(), cityBut.getText().toString());
						HashMap<String, Object> item = pc.getCity().get(index[0]).get(index[1]);
						countyAdapter.setContent((ArrayList) item.get("area"), index[1]);
						gridView.setAdapter(countyAdapter);
						setVisibility();
					}else{
						setGone();
					}
					break;
				default:
					break;
			}
		}
	};
	private SelectCityAdapter.OnItemClickListener onItemClickListener = new SelectCityAdapter.OnItemClickListener() {
		
		@Override
		public void onItemClick(BaseAdapter adapter, View view, int position, int parentPosition, String name, String code) {
			
			// The adapter that raised the tap identifies which level was chosen.
			if(adapter.equals(provinceAdapter)){
				// The province text must be set before the city tab is checked, because checking
				// it runs the city-tab listener, which reads this text and would otherwise reject
				// the change.
				provinceBut.setText(name);
				tvCity.setText(name);
				provinceBut.setChecked(false);
				cityBut.setChecked(true);
				cityAdapter.setContent(pc.getCity().get(position),position);
				pos = position;
				gridView.setAdapter(cityAdapter);
				// Clears the previously chosen city and county names from their tabs after a new
				// province is chosen.
				cityBut.setText(null);
				countyBut.setText(null);
				provinceName = name;
				provinceCode = code;
				cityName = "";
				cityCode = "";
				countyName = "";
				countyCode = "";
				tvCity.setText(provinceName);
			}else if(adapter.equals(cityAdapter)){

				// As with provinces, the city text is set before the county tab is checked,
				// because the county-tab listener looks up counties by this text.
				cityBut.setText(name);
				cityBut.setChecked(false);
				countyBut.setChecked(true);
				HashMap<String, Object> item = pc.getCity().get(parentPosition).get(position);
				countyAdapter.setContent((ArrayList) item.get("area"), position);
				pos = position;
				gridView.setAdapter(countyAdapter);
				countyBut.setText(null);

				cityName = name;
				cityCode = code;
				countyName = "";
				countyCode = "";
				tvCity.setText(provinceName + name );
				// A city whose name contains "不限", or one with no counties, ends the selection:
				// the picker hides and the tab texts are cleared.
				if(cityName.contains("不限") || countyAdapter.getCount() == 0){
					setShow(false);
					provinceBut.setText("");
					cityBut.setText("");
				}
			}else if(adapter.equals(countyAdapter)){

				// A county tap completes the selection: it hides the grid, clears every tab text
				// and hides the picker.
				countyBut.setText(name);
				countyBut.setChecked(false);
				setGone();
				pos = position;
				countyName = name;
				countyCode = code;
				provinceBut.setText("");
				cityBut.setText("");
				countyBut.setText("");
				setShow(false);
			}
			
			// position here is the tapped item's index within its own level.
			if(onSelectListener != null){
				onSelectListener.onSelect(PublicSelectCityFragment.this , provinceName, provinceCode, cityName, cityCode, countyName, countyCode, position, false);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.public_select_city_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here because init reads getView(), which only exists once onCreateView has
		// returned.
		init();
	}

	private void init() {
		pc = ProvincesCascade.newInstance(getActivity());
		provinceBut = (CheckBox) getView().findViewById(R.id.Province_But);
		provinceBut.setOnCheckedChangeListener(onCheckedChangeListener);
		cityBut = (CheckBox) getView().findViewById(R.id.City_But);
		cityBut.setOnCheckedChangeListener(onCheckedChangeListener);
		countyBut = (CheckBox) getView().findViewById(R.id.County_But);
		countyBut.setOnCheckedChangeListener(onCheckedChangeListener);
		btnBack = (TextView)getView().findViewById(R.id.btnBack);
		tvCity = (TextView)getView().findViewById(R.id.tvCity);
		btnOk = (TextView)getView().findViewById(R.id.btnOk);

		provinceAdapter = new SelectCityAdapter(getActivity());
		provinceAdapter.setOnItemClickListener(onItemClickListener);
		cityAdapter = new SelectCityAdapter(getActivity());
		cityAdapter.setOnItemClickListener(onItemClickListener);
		countyAdapter = new SelectCityAdapter(getActivity());
		countyAdapter.setOnItemClickListener(onItemClickListener);
		btnBack.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		
		gridView = (MyGridView) getView().findViewById(R.id.City_Content_View);
		// The picker opens on the province list.
		gridView.setVisibility(View.VISIBLE);
		
		provinceAdapter.setContent(pc.getProvince(), 0);
		gridView.setAdapter(provinceAdapter);
	}
	
	/**
	 * Saves the padding and restores it afterwards, because setting a drawable resource as the
	 * background can replace the view's padding.
	 */
	private void setBackground(CompoundButton but , int resid){
		int bottom = but.getPaddingBottom();
		int top = but.getPaddingTop();
		int right = but.getPaddingRight();
		int left = but.getPaddingLeft();
		
		but.setBackgroundResource(resid);
		but.setPadding(left, top, right, bottom);
	}
	
	/**
	 * Open style: the grid is shown and the tabs use the _bg drawables.
	 */
	private void setVisibility(){
		gridView.setVisibility(View.VISIBLE);
		
		setBackground(provinceBut, R.drawable.province_but_bg);
		setBackground(cityBut,R.drawable.city_but_bg);
		setBackground(countyBut,R.drawable.city_but_bg);
	}
	
	/**
	 * Closed style: the grid is hidden and the tabs use the select_*_check drawables.
	 */
	private void setGone(){
		gridView.setVisibility(View.GONE);
		
		setBackground(provinceBut,R.drawable.select_left_check);
		setBackground(cityBut,R.drawable.select_centre_check);
		setBackground(countyBut,R.drawable.select_centre_check);
	}
	
	/**
	 * Returns the position in the province list whose "name" equals the given text, or -1 if none
	 * matches.
	 */
	private int getCityIndex(String city){
		ArrayList<HashMap<String, Object>> item = pc.getProvince();
		
		int index = -1;
		
		for(int i=0 ; i<item.size() ; i++){
			if(item.get(i).get("name").equals(city)){
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * Returns {province position, city position}. The city position stays 0 when no city name
	 * matches, so an unknown city maps to the province's first city.
	 */
	private int[] getCountyIndex(String province , String city){
		int index[] = new int[2];
		index[0] = getCityIndex(province);
		
		ArrayList<HashMap<String, Object>> item = pc.getCity().get(index[0]);
		
		for(int i=0 ; i<item.size() ; i++){
			if(item.get(i).get("name").equals(city)){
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
				// The four listed names are accepted at province level alone. Any other province
				// needs a city name before OK reports. Both paths report with isClickSubmit true
				// and hide the picker.
				if(!StringUtil.isEmpty(provinceName) && (provinceName.equals("北京") || provinceName.equals("天津") || provinceName.equals("重庆") || provinceName.equals("上海"))) {
					if(onSelectListener != null){
						onSelectListener.onSelect(PublicSelectCityFragment.this , provinceName, provinceCode, cityName, cityCode, countyName, countyCode, pos, true);
					}
					setShow(false);
					break;
				}else if(StringUtil.isEmpty(cityName)) {
					Toast.makeText(getActivity(), "请选择到市", Toast.LENGTH_SHORT).show();
					break;
				}
				if(onSelectListener != null){
					onSelectListener.onSelect(PublicSelectCityFragment.this , provinceName, provinceCode, cityName, cityCode, countyName, countyCode, pos, true);
				}
				setShow(false);
				break;
			case R.id.btnBack:
				// Back steps up one level, from cities to provinces or from counties to cities. On
				// the province tab, or with no tab checked, it does nothing.
				if(cityBut.isChecked()){
					provinceBut.setChecked(true);
				}else if(countyBut.isChecked()){
					cityBut.setChecked(true);
				}
				break;
		}
	}
	
	private OnSelectListener onSelectListener = null;
	
	public void setOnSelectListener(OnSelectListener listener){
		this.onSelectListener = listener;
	}
	
	public interface OnSelectListener{
		public void onSelect(PublicSelectCityFragment view , String provinceName, String provinceCode, String cityName, String cityCode, String countyName, String countyCode, int position, boolean isClickSubmit);
	}
	
	/**
	 * isShown is also false when any ancestor view is hidden, not only this fragment's view.
	 */
	public boolean isShow(){
		return getView().isShown();
	}

	/**
	 * The null checks cover calls made before init has found the tabs. Re-checking the province
	 * tab runs its listener, which reloads the province grid, so the next show starts at the
	 * province level.
	 */
	public void setShow(boolean is){
		getView().setVisibility(is ? View.VISIBLE : View.GONE);
		if(!is && provinceBut != null && cityBut != null && countyBut != null){
			provinceBut.setChecked(true);
			cityBut.setChecked(false);
			countyBut.setChecked(false);
		}
	}
	
	/**
	 * Flips between shown and hidden based on the current isShow result.
	 */
	public void toggle(){
		setShow(!isShow());
	}
}
