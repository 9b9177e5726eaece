package com.td.macaupay.sdk.macaupay;

import android.app.Activity;

/**
 * SDK 示例界面的基类。
 */
public class BaseActivity extends Activity {
}
