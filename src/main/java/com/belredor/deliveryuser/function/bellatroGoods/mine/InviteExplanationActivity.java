/*
 * Shows an explanation text that the caller passes in the "inviteExplain" extra.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;

public class InviteExplanationActivity extends BaseUserActivity {
    private TextView mInviteExplain;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_invite_explain, R.string.InviteExplainTitlte);
    }

    @Override
    protected void setUpView() {
        mInviteExplain = (TextView) findViewById(R.id.text_explain);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        String explain = getIntent().getStringExtra("inviteExplain");
        // If the extra is missing the string is null, and TextView shows empty text.
        mInviteExplain.setText(explain);
    }
}
