/*
 * Shows a title and a body of text taken from the launching Intent's EXTRA_TITLE and EXTRA_CONTENT
 * extras, with no data of its own to load.
 */
package com.belredor.deliveryuser.function.bellatroGoods.login;

import android.os.Bundle;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;

public  class ProtocolActivity extends BaseUserActivity {

    /**
     * Extra keys callers must set; a missing extra leaves the matching TextView without text.
     */
    public final static String EXTRA_TITLE = "EXTRA_TITLE";
    public final static String EXTRA_CONTENT = "EXTRA_CONTENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.protocol_activity, R.string.protocol_content);
    }

    @Override
    protected void setUpView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(getIntent().getStringExtra(EXTRA_CONTENT));
    }

    /**
     * Nothing to load, since all content comes from the Intent in setUpView.
     */
    @Override
    protected void setUpData(Bundle savedInstanceState) {

    }
}
