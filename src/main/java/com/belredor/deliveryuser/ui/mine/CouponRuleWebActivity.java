/*
 * Web page activity that forces its URL to the coupon rule page before the base class loads it.
 */
package com.belredor.deliveryuser.ui.mine;

import android.os.Bundle;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.belredor.deliveryuser.config.Config;

/**
 * 优惠券使用规则网页，标题取 extra "title"
 */
public class CouponRuleWebActivity extends WebViewActivity {
	private static final String URL_COUPON_RULE = Config.namesCouponRule + "couponRule.jsp";

	@Override
	protected void setUpData(Bundle savedInstanceState) {
		// Written into the intent before super.setUpData so the base class reads this URL,
		// replacing any url a caller passed.
		getIntent().putExtra("url", URL_COUPON_RULE);
		super.setUpData(savedInstanceState);
	}
}
