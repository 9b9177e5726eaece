/*
 * Reuses the province-city-county picker for choosing the insurance origin and destination. It
 * adapts the listener so the caller receives this fragment, the same names, codes and position,
 * and no isClickSubmit flag.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.fragment;

import com.belredor.deliveryuser.function.bellatroBus.order.fragment.PublicSelectCityFragment;

/**
 * 投保起运地/目的地选择：与发布货源的省市县选择同一界面，只是回调不带 isClickSubmit
 */
public class InsuranceCityFragement extends PublicSelectCityFragment {

	public void setOnSelectListener(final OnSelectListener listener) {
		// Overloads rather than overrides the parent setter, because the listener type differs. A
		// null listener clears the parent's listener; otherwise a wrapper forwards each selection.
		super.setOnSelectListener(listener == null ? null : new PublicSelectCityFragment.OnSelectListener() {

			@Override
			public void onSelect(PublicSelectCityFragment view, String provinceName, String provinceCode, String cityName, String cityCode, String countyName, String countyCode, int position, boolean isClickSubmit) {
				listener.onSelect(InsuranceCityFragement.this, provinceName, provinceCode, cityName, cityCode, countyName, countyCode, position);
			}
		});
	}

	public interface OnSelectListener {
		public void onSelect(InsuranceCityFragement scf, String provinceName, String provinceCode, String cityName, String cityCode, String countyName, String countyCode, int position);
	}
}
