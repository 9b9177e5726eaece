/*
 * Same panel as the car length picker, but backed by CarTypeAdapter: picks one car type from a
 * grid and passes its display text and code to a listener. Views are bound in onActivityCreated
 * after the layout is inflated, and the adapter then calls back into this fragment. Unlike the
 * length picker, every pick hides the panel at once. OK and back also just hide it.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.order.adapter.CarTypeAdapter;
import com.belredor.deliveryuser.function.bellatroBus.order.adapter.CarTypeAdapter.ICarTypeClickCListener;
import com.belredor.deliveryuser.widgets.view.MyGridView;

public class SelectCarTypeFragment extends Fragment implements OnClickListener,
		ICarTypeClickCListener {
	private CarTypeAdapter adapter;
	private MyGridView carInfo;
	private TextView tvCarInfo;
	/**
	 * May stay null; a pick still updates the label and hides the panel.
	 */
	private OnSelectCarTypeListener onSelectListener = null;
	private TextView btnOk;
	private TextView btnBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.public_goods_select_common, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	private void initViews() {
		btnBack = (TextView) getView().findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		tvCarInfo = (TextView) getView().findViewById(R.id.tvCarInfo);
		btnOk = (TextView) getView().findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		carInfo = (MyGridView) getView().findViewById(R.id.carInfo);
		adapter = new CarTypeAdapter(getActivity());
		carInfo.setAdapter(adapter);

		// Without this registration the grid shows types, but selections never reach this
		// fragment.
		adapter.registerOnClick(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOk:
			setShow(false);
			break;
		case R.id.btnBack:
			setShow(false);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(CarTypeAdapter context, String carType,
			String cartypeCode) {
		tvCarInfo.setText(carType);
		if (onSelectListener != null) {
			onSelectListener.onSelect(this, carType, cartypeCode);
		}
		// Runs after the listener call, so the listener sees the pick while the panel is still
		// visible.
		setShow(false);
	}

	public void setOnSelectCarTypeListener(
			OnSelectCarTypeListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public boolean isShow() {
		return getView().isShown();
	}

	public void setShow(boolean is) {
		getView().setVisibility(is ? View.VISIBLE : View.GONE);
	}

	public void toggle() {
		// Reads visibility through isShown, which also checks ancestors, so while a parent is
		// hidden this always sets the panel visible.
		setShow(!isShow());
	}

	public interface OnSelectCarTypeListener {

		void onSelect(SelectCarTypeFragment selectCarTypeFragment,
				String carType, String carTypeCode);

	}

}
