/*
 * Hosts a certification screen with two radio tabs, each putting an UnauthorizedFragment into
 * fragment_container: argument "1" under tag "person" and "2" under tag "company". The person
 * tab's fragment is shown when the screen opens.
 */
package com.belredor.deliveryuser.ui.mine.information;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;

public class UnauthorizedActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup titleTabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_unauthorized);
        initComponent();
    }

    private void initComponent() {
        tvTitle.setText("认证");
        titleTabGroup = (RadioGroup) findViewById(R.id.group_titleTab);
        titleTabGroup.setOnCheckedChangeListener(this);

        // Shows the person fragment before any tab change, passing an extra false flag that the
        // tab-switch calls leave out.
        replaceFragment(R.id.fragment_container, "person", UnauthorizedFragment.getIntance("1"), false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checked ids other than the two tabs leave the shown fragment unchanged.
        switch (checkedId) {
            case R.id.rbt_person: {
                replaceFragment(R.id.fragment_container, "person", UnauthorizedFragment.getIntance("1"));
            }
            break;

            case R.id.rbt_company: {
                replaceFragment(R.id.fragment_container, "company", UnauthorizedFragment.getIntance("2"));
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
