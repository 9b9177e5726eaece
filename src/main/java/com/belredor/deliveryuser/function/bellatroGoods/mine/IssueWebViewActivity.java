/*
 * Hosts a web page in a WebView and links it to native features for entering shipping or receiving
 * details. The page calls methods on the inner JavaScript object to return a chosen address and
 * contact to the caller as an activity result, to pick a phone contact, to log out, or to start a
 * payment. Native code calls back into the page through javascript: URLs built in getJavascript
 * and toJsInputValue. An EventBus event supplies the order number kept in orderNum, which the
 * balance payment path later sends to the server.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.BalancePayModel;
import com.belredor.deliveryuser.function.bellatroGoods.entities.IWXPayMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation;
import com.belredor.deliveryuser.function.bellatroGoods.entities.WalletPassworld;
import com.belredor.deliveryuser.function.bellatroGoods.entities.WebviewLoadEvent;
import com.belredor.deliveryuser.function.bellatroGoods.login.LoginActivity;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.DialogNormal;
import com.belredor.deliveryuser.widgets.view.DialogWalletPassword;
import com.belredor.deliveryuser.widgets.view.LabelDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 收发货-页面
 */
public class IssueWebViewActivity extends BaseUserActivity {
    private WebView webView;
    private DialogNormal dialogNormal;
    private ListView lvPhone;
    private ArrayAdapter<String> adapter;
    private List<String> phoneNums;
    private SPHelperUtils spHelper;
    private Preference preference;
    /**
     * Shared by the success and failure dialogs, so only the most recently shown payment dialog is
     * reachable through this field.
     */
    Dialog dialog;

    private String url = "";
    /**
     * Chosen by the caller's intent extra: 0 hides the toolbar, 1 and 2 set its title and decide
     * which fallbacks JSContactToApp uses for missing contact fields.
     */
    private int type = 0;//type 1:发货 2:收货
    private String title;
    /**
     * Empty until a WebviewLoadEvent arrives; onBalancePay sends whatever value is stored here at
     * the time it runs.
     */
    private String orderNum = "";
    private IntentFilter intentFilter;
    private IWXAPI iwxapi;

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops any further loading of the page that failed, and does not call the default
            // handler.
            webView.stopLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    };

    private WebChromeClient client = new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants geolocation to the requesting origin for this request only, because retain is
            // false, so the page is never shown a prompt.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist, so an event delivered during setup reaches
        // getJavascript while webView may still be null.
        EventBus.getDefault().register(this);
        // The order matters: setUpContentView sets the layout and registers the receiver,
        // setUpView finds webView, and setUpData configures and loads it.
        setUpContentView();
        setUpView();
        setUpData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with the registration in setUpContentView; without it the registered receiver
        // would outlive the activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_issue);
        spHelper = SPHelperUtils.make(this);
        preference = Preference.getInstance();
        intentFilter = new IntentFilter("com.belredor.deliveryuser.pay");
        // Only senders holding the named permission can deliver the pay broadcast to this
        // receiver.
        registerReceiver(receiver, intentFilter, "com.belredor.deliveryuser.permission.PAY_RESULT", null);
    }

    @Override
    protected void setUpView() {
        webView = (WebView) findViewById(R.id.web_view);
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);
        // Any type other than 1 or 2 leaves the title text unchanged.
        if (type == 1) {
            toolbar_title.setText("发货信息");
        } else if (type == 2) {
            toolbar_title.setText("收货信息");
        }

        if (type == 0) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar_title.setVisibility(type == 1 || type == 2 ? View.VISIBLE : View.GONE);
        }
        phoneNums = new ArrayList<>();
        // The adapter is backed by phoneNums itself, so onActivityResult refills that list and
        // calls notifyDataSetChanged instead of making a new adapter.
        adapter = new ArrayAdapter<String>(this, R.layout.dialog_list_item_left, R.id.tv, phoneNums);
    }

    @Override
    protected void setUpData(final Bundle savedInstanceState) {
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");

        // JavaScript must be on for both the page's calls into the JavaScript object and the
        // javascript: URLs that native code injects.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setDomStorageEnabled(true);//开启 DOM storage API 功能
        webView.getSettings().setGeolocationEnabled(true);//开启地理定位
        // The same bridge is exposed under two names, so page scripts may call either
        // window.android or window.Android.
        webView.addJavascriptInterface(new JavaScript(), "android");
        webView.addJavascriptInterface(new JavaScript(), "Android");
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(client);
        webView.loadUrl(url);
    }

    /**
     * 退出登录
     */
    private void logOut() {
        // Reads the two values to keep before clear() wipes the store, then writes them back so
        // they survive logout.
        String clientid = spHelper.getStringData("clientid", "");
        boolean dontUpdate = spHelper.getBooleanData("dontUpdate", false);
        spHelper.clear();
        spHelper.setStringData("clientid", clientid);
        spHelper.setBooleanData("dontUpdate", dontUpdate);
        Preference.getInstance().putBoolean("isGoosHome", false);
        Preference.getInstance().putBoolean("isBusHome", false);
        //保存不能被删除数据
        boolean firstIn = preference.getBoolean("first_in");
        boolean firstInAddr = preference.getBoolean("address_record");
        String account = preference.getString("account");
        String avatar = preference.getString("avatar");
        boolean bidding = preference.getBoolean("bidding");
        boolean publishList = preference.getBoolean("publishList");
        boolean goodsShow = preference.getBoolean("goodsShow");

        preference.clearData();
        //重新保存进去
        preference.putString("account", account);
        preference.putString("avatar", avatar);
        preference.putBoolean("first_in", firstIn);
        preference.putBoolean("address_record", firstInAddr);
        preference.putBoolean("bidding", bidding);
        preference.putBoolean("publishList", publishList);
        preference.putBoolean("goodsShow", goodsShow);
    }

    @Subscribe
    public void onEventWebviewLoadEvent(WebviewLoadEvent event) {
        // The page is notified first; orderNum is updated only after the call is built, so a later
        // balance payment uses this event's order.
        getJavascript(event.getCode(), event.getOrderNum());
        orderNum = event.getOrderNum();
    }

    @TargetApi(19)
    private void getJavascript(int code, String orderNumber) {
        // For code 3 and order "A1" this builds javascript:pushMess('3','A1'); escapeJs keeps a
        // quote inside the order number from ending the string early.
        final String getJsallAlert = "javascript:pushMess('" + code + "','" + escapeJs(orderNumber) + "')";
        // Posting runs the script on the WebView's UI thread whatever thread delivered the event.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists only from API 19 (KitKat), so older devices fall back
                // to loading the javascript: URL.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl(getJsallAlert);
                } else {
                    webView.evaluateJavascript(getJsallAlert, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            }
        });
    }

    private void getIWXPay(int amount) {
        String account = spHelper.getStringData("account", "");
        // Asks the server for signed prepay parameters for this amount and the stored account; the
        // reply drives IWXPay.
        MineAPISingleton.getInstance().getWeiXinPay(amount, account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                IWXPayMode iwxPayMode = jsonResponse.getData(IWXPayMode.class);
                // Only code "2000000" with a parsed payload starts payment; any other reply shows
                // the server's message.
                if (jsonResponse.code.equals("2000000") && iwxPayMode != null) {
                    IWXPay(iwxPayMode);
                } else {
                    ToastUtils.showToastShort(IssueWebViewActivity.this, jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(IssueWebViewActivity.this, errorMsg);
            }
        });
    }

    private void IWXPay(IWXPayMode iwxPayMode) {
        PayReq request = new PayReq();
        request.appId = iwxPayMode.getAppid();
        request.partnerId = iwxPayMode.getPartnerid();
        request.prepayId = iwxPayMode.getPrepayid();
        // The fixed package value that the payment SDK's PayReq expects for app payments.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = iwxPayMode.getNoncestr();
        request.timeStamp = iwxPayMode.getTimestamp();
        request.sign = iwxPayMode.getSign();

        // Stores the prepay id before sending, so code that reads it later can match the payment
        // result to this request.
        spHelper.setStringData("prepayid", iwxPayMode.getPrepayid());
        // sendReq returns false when the request could not be handed to the payment app; the user
        // then sees a toast.
        boolean status = iwxapi.sendReq(request);
        if (status == false) ToastUtils.showToastShort(IssueWebViewActivity.this, "该订单已经支付成功，请联系客服:400-000-0000");
    }

    /**
     * 余额支付-检查钱包密码-需要验证密码
     */
    private void balancePay() {
        HomeAPISingleton.getInstance().getWalletInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                WalletPassworld wallet = jsonResponse.getData(WalletPassworld.class);
                // Three outcomes: no wallet password opens the page for setting one, a password
                // that is required (flag 1) opens the entry dialog, and otherwise the payment goes
                // ahead with an empty password.
                if (wallet.isHasWalletPassword()) {
                    if (wallet.getIsHdPayNeedPwd() == 1) {
                        showWalletPassword();
                    } else {
                        onBalancePay("");
                    }
                } else {
                    // Passes the stored authorization value as a query parameter so the opened
                    // page acts for the logged-in user.
                    String url = "https://h5.example/h5/shipper_merge/class/banche/myinfo/psw/setPassWord.html?origin=hd&authorization=" + Preference.getInstance().getString("authorization");
                    BaseWebViewActivity.actionActivity(IssueWebViewActivity.this, "设置钱包密码", url, true);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(IssueWebViewActivity.this, errorMsg);
            }
        });
    }

    /**
     * 支付密码弹窗
     */
    private void showWalletPassword() {
        final DialogWalletPassword dialogWalletPassword = new DialogWalletPassword(this, 1);
        dialogWalletPassword.setmWalletPasswordListener(new DialogWalletPassword.WalletPasswordListener() {
            @Override
            public void onComplete(String password) {
                // Pays with the entered password first, then closes the dialog, whatever the
                // server answers.
                onBalancePay(password);
                dialogWalletPassword.dismiss();
            }
        });
        dialogWalletPassword.show();
    }

    /**
     * 支付
     */
    private void onBalancePay(String password) {
        // Relies on orderNum having been set by onEventWebviewLoadEvent; the password is empty
        // when none is required.
        OrderAPISingleton.getInstance().getDoBalancePay(orderNum, password, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                BalancePayModel model = jsonResponse.getData(BalancePayModel.class);
                if (jsonResponse != null && jsonResponse.code.equals("2000000")) {
                    // Code "2000000" alone does not mean paid: isBalancePlenty chooses the success
                    // dialog or the failure dialog.
                    if (model.getIsBalancePlenty()) {
                        balancePaySuccessDialog(model.getPayAmount(), model.getBalanceAmount());
                    } else {
                        balancePayDefeatedDialog();
                    }
                } else {
                    ToastUtils.showToastShort(IssueWebViewActivity.this, "" + jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(IssueWebViewActivity.this, errorMsg);
            }
        });
    }

    /**
     * 余额支付成功
     *
     * @param payAmount
     * @param balanceAmount
     */
    private void balancePaySuccessDialog(double payAmount, double balanceAmount) {

        // Both amounts are formatted into the string resource, for example paid 12.5 with 87.5
        // left.
        String accountBalance = getResources().getString(R.string.BALANCE_PAY_SECCESS_HINT, payAmount, balanceAmount);
        dialog = LabelDialog.makeDialog(this, "支付成功", accountBalance, "确认", new LabelDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                // Confirming a successful payment closes this activity.
                finish();
            }

            @Override
            public void onCancelClick() {
            }
        });
        dialog.show();
    }

    /**
     * 余额支付失败
     */
    private void balancePayDefeatedDialog() {
        String defeatedMessage = getResources().getString(R.string.BALANCE_PAY_DEFEARED_HINT);
        // Both buttons only dismiss the dialog, reaching it through the shared dialog field.
        dialog = LabelDialog.makeDialog(this, "支付失败", defeatedMessage, "立即充值", "稍后充值", new LabelDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     *  接收广播
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String payResult = intent.getStringExtra("payResult");
            if (payResult != null && payResult.contains("支付成功") && !StringUtil.isEmpty(orderNum)) {
            }
        }
    };

    /**
     * 转义放入 js 单引号字符串中的文本
     */
    private static String escapeJs(String value) {
        // Null passes through unchanged; with String.format it then appears as the text null in
        // the script.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the escapes added after them are not doubled again; a'b
        // becomes a\'b and a line break becomes \n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 调用js
     *
     * @param phone 电话
     * @param name  姓名
     */
    public void toJsInputValue(String phone, String name) {
        // Fills the page fields follPhone and follName and submits form1 in one javascript: URL;
        // both values are escaped for single-quoted strings.
        final String strJS = String.format("javascript:document.getElementById('follPhone').value='%s';" +
                "document.getElementById('follName').value='%s';" +
                "document.getElementById('form1').submit();", escapeJs(phone), escapeJs(name));
        // Posted because this runs from onActivityResult or a list click, and the WebView must be
        // driven on its own thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(strJS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 66 is the request code used by PhoneListToApp when it opens the contact picker.
        if (requestCode == 66 && resultCode == RESULT_OK) {

            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            Cursor cursor = managedQuery(contactData, null, null,
                    null, null);
            // A null or empty cursor ends the handling with a toast, and super.onActivityResult is
            // then not called.
            if (cursor == null || cursor.getCount() < 1) {
                Toast.makeText(this, "您已拒绝获取联系人，请先开启此功能权限", Toast.LENGTH_SHORT).show();
                return;
            }
            cursor.moveToFirst();
            final String username = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // Reading the contact's numbers needs READ_CONTACTS; without it the handling stops
            // here with the same toast.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "您已拒绝获取联系人，请先开启此功能权限", Toast.LENGTH_SHORT).show();
                return;
            }
            // Selects every phone row whose CONTACT_ID equals the picked contact's _ID.
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                            + contactId, null, null);
            // The list is cleared each time so numbers from an earlier pick do not stay in the
            // dialog.
            phoneNums.clear();
            while (phone.moveToNext()) {
                //通过游标取出全部号码
                String usernumber = phone.getString(phone
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Normalizes each number: "+86 138-0000-0000" loses spaces, then dashes, then the
                // +86 prefix, giving "13800000000".
                usernumber = usernumber.replace(" ", "");
                usernumber = usernumber.replace("-", "");
                usernumber = usernumber.replace("+86", "");
                phoneNums.add(usernumber);
            }
            phone.close();
            // One number fills the form directly, several open a choice list, and none does
            // nothing.
            if (phoneNums.size() == 1) {
                toJsInputValue(phoneNums.get(0), username);
            } else if (phoneNums.size() > 1) {
                // The dialog and its list view are built once and reused; later picks only refresh
                // the adapter.
                if (dialogNormal == null) {
                    dialogNormal = new DialogNormal(this, R.layout.phone_list);
                    lvPhone = (ListView) dialogNormal.findViewById(R.id.lv);
                    lvPhone.setAdapter(adapter);
                }
                // The listener is set again on each pick so that it uses this contact's username.
                lvPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        toJsInputValue(phoneNums.get(arg2), username);
                        dialogNormal.dismiss();
                    }
                });
                adapter.notifyDataSetChanged();
                dialogNormal.show();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取读取联系人权限
     */
    public void getPermission() {
        // Only API 23 (M) and above grant permissions at runtime; older versions get them at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
                Log.i("lina", "获取权限");
            }
        }
    }

    class JavaScript {
        @JavascriptInterface//返回键
        public void backToApp() {
            finish();
        }

        @JavascriptInterface//返回键
        public void back() {
            finish();
        }

        /**
         * 收发货信息
         */
        @JavascriptInterface
        public void JSContactToApp(String longAdd, String shortAdd, String conLng, String conLat, String infoAdd, String conName, String conPhone) {
            SearchLocation searchLocation = new SearchLocation();
            searchLocation.address = longAdd;
            searchLocation.addressName = shortAdd;
            searchLocation.customAddress = infoAdd;
            // Coordinates arrive as text; a value that is not numeric makes Double.valueOf throw
            // NumberFormatException before any result is set.
            searchLocation.lat = Double.valueOf(conLat);
            searchLocation.lng = Double.valueOf(conLng);
            // String.valueOf turns a null argument into "null", so these checks do not throw; text
            // containing "undefined" means the page had no value.
            if (String.valueOf(infoAdd).contains("undefined")) {
                searchLocation.customAddress = "";
            } else {
                searchLocation.customAddress = infoAdd;
            }

            // Missing phone falls back to the stored account when shipping (type 1) and to empty
            // when receiving (type 2); with type 0 the text "undefined" is kept.
            if (String.valueOf(conPhone).contains("undefined") && type == 1) {
                //发货
                searchLocation.tel = spHelper.getStringData("account", "");
            } else if (String.valueOf(conPhone).contains("undefined") && type == 2) {
                //收货
                searchLocation.tel = "";
            } else {
                searchLocation.tel = conPhone;
            }

            // Same fallback rule for the contact name, using the stored name when shipping.
            if (String.valueOf(conName).contains("undefined") && type == 1) {
                //发货
                searchLocation.contactor = spHelper.getStringData("name", "");
            } else if (String.valueOf(conName).contains("undefined") && type == 2) {
                //收货
                searchLocation.contactor = "";
            } else {
                searchLocation.contactor = conName;
            }

            // The caller reads the short address, the full SearchLocation and the type from these
            // extras.
            Intent intent = new Intent();
            intent.putExtra("short_address", shortAdd);
            intent.putExtra("RESULT_ADDRESS", searchLocation);
            intent.putExtra("TYPE", type);
            // The result must be set before finish() so the caller receives RESULT_OK with this
            // intent.
            setResult(RESULT_OK, intent);
            finish();
        }

        /**
         * 好友电话列表
         */
        @JavascriptInterface
        public void PhoneListToApp() {
            // The request is not awaited; the picker opens at once and onActivityResult checks the
            // permission again.
            getPermission();
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 66);//66 为读取联系人的请求码
        }

        @JavascriptInterface
        public void logOutAPP(String status) {
            logOut();
            String url = "https://h5.example/h5/shipper_merge/class/banche/login/pwdLogin.html?loginType=2";
            BaseWebViewActivity.actionActivity(IssueWebViewActivity.this, "登录", url, false);
            finish();
        }

        @JavascriptInterface
        public void passWordAPP(String status) {
            logOut();
            String url = "https://h5.example/h5/shipper_merge/class/banche/login/pwdLogin.html?loginType=2";
            BaseWebViewActivity.actionActivity(IssueWebViewActivity.this, "登录", url, false);
            // Unlike logOutAPP, also starts the native LoginActivity after opening the web login
            // page.
            startActivity(new Intent(IssueWebViewActivity.this, LoginActivity.class));
            finish();
        }

        @JavascriptInterface
        public void JSToAPP(String account, String amount) {
            // The amount must be an integer string; a value such as "12.5" makes Integer.parseInt
            // throw NumberFormatException.
            getIWXPay(Integer.parseInt(amount));
        }
    }
}
