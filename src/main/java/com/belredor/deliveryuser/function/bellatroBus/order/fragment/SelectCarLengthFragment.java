/*
 * Shows a panel with a grid of car lengths from CarLengthAdapter and reports each pick to an
 * optional listener. The layout is inflated in onCreateView, and widgets are bound only later, in
 * onActivityCreated. When the adapter reports a pick, the label is updated, the listener is told,
 * and the panel hides once the adapter's list holds three or more entries. The OK and back buttons
 * only hide the panel.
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
import com.belredor.deliveryuser.function.bellatroBus.order.adapter.CarLengthAdapter;
import com.belredor.deliveryuser.function.bellatroBus.order.adapter.CarLengthAdapter.IClickCListener;
import com.belredor.deliveryuser.widgets.view.MyGridView;

import java.util.List;

public class SelectCarLengthFragment extends Fragment implements OnClickListener,
		IClickCListener {
	private CarLengthAdapter adapter;
	private MyGridView carInfo;
	private TextView tvCarInfo;
	/**
	 * Optional and null until setOnSelectCarLenthListener is called; without it a pick only
	 * changes the label.
	 */
	private OnSelectCarLengthListener onSelectListener = null;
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

	/**
	 * Needs getView() to be non-null, which holds because this runs after onCreateView.
	 * Registering with the adapter is what routes grid selections to onClick(CarLengthAdapter,
	 * ...).
	 */
	private void initViews() {
		btnBack = (TextView) getView().findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		tvCarInfo = (TextView) getView().findViewById(R.id.tvCarInfo);
		btnOk = (TextView) getView().findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);

		carInfo = (MyGridView) getView().findViewById(R.id.carInfo);
		adapter = new CarLengthAdapter(getActivity());
		carInfo.setAdapter(adapter);

		adapter.registerOnClickButton(this);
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
	public void onClick(CarLengthAdapter context, List<String> strLength,
			String carlength, String carlengthCode) {
		tvCarInfo.setText(carlength);
		if (onSelectListener != null) {
			onSelectListener.onSelect(this, carlength, carlengthCode);
		}
		// For example, a list of two entries keeps the panel open for further picks, while a list
		// of three closes it.
		if (strLength.size() >= 3) {
			setShow(false);
		}
	}

	public void setOnSelectCarLenthListener(
			OnSelectCarLengthListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/**
	 * isShown is true only if this view and every ancestor are visible, so a hidden parent also
	 * makes this return false.
	 */
	public boolean isShow() {
		return getView().isShown();
	}

	/**
	 * Uses GONE rather than INVISIBLE, so the hidden panel takes no layout space.
	 */
	public void setShow(boolean is) {
		getView().setVisibility(is ? View.VISIBLE : View.GONE);
	}

	public void toggle() {
		setShow(!isShow());
	}

	public interface OnSelectCarLengthListener {

		void onSelect(SelectCarLengthFragment selectCarLengthFragment,
				String carLength, String carLengthCode);

	}
}
