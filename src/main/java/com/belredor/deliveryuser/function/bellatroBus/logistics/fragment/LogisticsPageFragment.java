/*
 * Hosts the logistics page, whose two tabs in BusMainActivity's radio group swap a child container
 * between VehicleSchedulingFragment and DistributeStationFragment. initComponent shows the child
 * for the currently checked tab, and initListener registers a listener on the activity's radio
 * group that repeats that choice on every change. onResume relabels the activity's two tabs. Every
 * lifecycle step casts the host to BusMainActivity, so this fragment must live inside that
 * activity.
 */
package com.belredor.deliveryuser.function.bellatroBus.logistics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.base.BaseFragment;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;

public class LogisticsPageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(inflater, R.layout.fragment_logistics_page);
    }

    @Override
    protected void receiveDataFromPreActivity() {
    }

    /**
     * Shared single instance. Every call returns the same object until onDestroy releases it.
     */
    private static volatile LogisticsPageFragment fragment;
    /**
     * Double-checked locking: the outer test avoids the lock once the instance exists, and the
     * inner test stops two threads from creating two instances.
     */
    public static LogisticsPageFragment getInstance() {
        if (fragment == null) {
            synchronized (LogisticsPageFragment.class) {
                if (fragment == null) {
                    fragment = new LogisticsPageFragment();
                }
            }
        }
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BusMainActivity) getActivity()).tabLeft.setText("整车调度");
        ((BusMainActivity) getActivity()).tabRight.setText("零担专线");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the shared instance clears the static field, so a stale instance cannot erase a
        // newer one.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    protected void initComponent() {
        setCheckedRadioButton();
    }

    @Override
    protected void initListener() {
        ((BusMainActivity) getActivity()).radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    protected void initData() {
    }

    /**
     * Ignores checkedId and re-reads the group's checked button, so the initial call and later
     * changes use one path.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            setCheckedRadioButton();
        }
    };

    private void setCheckedRadioButton() {
        // The left tab shows vehicle scheduling and the right tab shows distribution stations. Any
        // other checked id leaves the container as it is. Switching destroys the child it replaces.
        if (((BusMainActivity) getActivity()).radioGroup.getCheckedRadioButtonId() == R.id.TabLeft) {
            replaceFragment(R.id.fragment_container, VehicleSchedulingFragment.getInstance(),"vehicle",false);
        } else if (((BusMainActivity) getActivity()).radioGroup.getCheckedRadioButtonId() == R.id.TabRight) {
            replaceFragment(R.id.fragment_container, "distribute",DistributeStationFragment.getInstance());
        }
    }
}
