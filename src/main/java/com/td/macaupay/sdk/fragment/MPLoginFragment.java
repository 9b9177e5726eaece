/*
 * Login screen that collects an account and password and posts them to login/login.do, with the
 * password encrypted by DESCryptUtils under a fresh random eight-digit key. On success it copies
 * the returned customer fields into the shared MPUser. It then decrypts the returned sign key with
 * the same fixed literal that onResume sets, and the result becomes MyHttpClient's MD5 key for
 * later requests. Success reaches the host handler as message 10, and a confirmed exit sends -1.
 */
package com.td.macaupay.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.LSP;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.PL;
import com.td.macaupay.sdk.util.CryptUtils;
import com.td.macaupay.sdk.util.DESCryptUtils;
import com.td.macaupay.sdk.view.MyAlert;

import java.util.HashMap;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MPLoginFragment extends MPBasicFragment implements OnClickListener {

    private String account, password;
    private EditText et_acc, et_pwd;
    private LSP lsp;
    private View view;
    private Context ctx;
    private MPOrder order;
    private MPUser user;
    private Handler mHandler;
    private TextView title;
    private MyAlert alert;

    public MPLoginFragment(){}

    /**
     * The user is filled in on a successful login; the handler receives 10 on success or -1 on a
     * confirmed exit.
     */
    public MPLoginFragment(MPOrder order,MPUser user, Handler handler){
        this.order = order;
        this.user = user;
        this.mHandler = handler;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
        lsp = LSP.getInstance(getActivity());
    }

    public void onResume() {
        super.onResume();
        // Because the fixed literal is set on each resume, it replaces any key a previous login
        // installed, until the next login sets the decrypted sign key again.
        MyHttpClient.setMd5Key("0123456789ABCDEF");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(M.findIdByName(ctx,"mpsdk_login_layout","layout"), null);
        view.findViewById(findId("apsdk_bt_login")).setOnClickListener(this);
        et_acc = (EditText) view.findViewById(findId("user_name"));
        // Prefills the account only when the user has a stored mall phone longer than one
        // character; an empty or one-character value leaves the field blank.
        if(user != null && !TextUtils.isEmpty(user.getMallPhone()) && user.getMallPhone().length() > 1){
            et_acc.setText(user.getMallPhone() + "");
        }
        et_pwd = (EditText) view.findViewById(findId("user_password"));
        title = (TextView) view.findViewById(findId("common_title_name"));
        title.setText(getResources().getString(M.findIdByName(ctx, "mpsdk_str_app_name", "string")));
        view.findViewById(findId("mpsdk_login_register")).setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // The titlebar_login branch shows an exit confirmation, sending -1 to the handler only
        // when confirm is pressed.
        if (v.getId() == findId("apsdk_bt_login")) {
            login();
        }else if(v.getId() == findId("titlebar_login")){
            alert = new MyAlert(getActivity(), 2, getActivity().getString(M.findIdByName(ctx, "mpsdk_str_exit_tip", "string")));
            alert.setCanceledOnTouchOutside(false);
            alert.setConfirmBtnListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    mHandler.sendEmptyMessage(-1);
                }
            });
            alert.setCancleBtnListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            alert.show();
        }

    }

    private void login() {
        account = et_acc.getText().toString().trim();
        // The account is trimmed first, so an empty or whitespace-only entry is rejected with a
        // toast and nothing is sent; the password is not trimmed and may be empty.
        if(TextUtils.isEmpty(account)){
            showShortToast(getResources().getString(M.findIdByName(ctx, "mpsdk_input_acc", "string")));
        }else{
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("usrLgName", account);
            // nextInt(89999999) yields 0 to 89999998, so adding 10000000 gives 10000000 to
            // 99999998, always eight digits. The key is then posted in plain under randomKey next
            // to the encrypted password.
            String randomKey = (new Random().nextInt(89999999)+10000000) + "";
            password = et_pwd.getText().toString();
            params.put("usrPwd", DESCryptUtils.encrypt(password, randomKey));
            params.put("randomKey", randomKey);
            MyHttpClient.post(getActivity(),"login/login.do", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseData) {
                    Logger.json(responseData);
                    try{
                        // A null body is ignored; onFinish still hides the dialog and clears the
                        // password.
                        if(responseData != null){
                            JSONObject json = new JSONObject(new String(responseData));
                            // Success is 000000 under the lower-case key rspCod. Fields are copied
                            // with optString and optInt, so missing ones become empty strings or
                            // 0.
                            if(json.optString("rspCod").equals("000000")){
                                user.setMobile(account);
                                user.setCustType(json.optInt("custType"));
                                user.setStatus(json.optInt("custStatus"));
                                user.setSignKey(json.optString("signKey"));
                                user.setName(json.optString("custName"));
                                user.setCerdNo(json.optString("custCredNo"));
                                user.setCustId(json.optString("custId"));
                                try{
                                    // A decryption failure is only printed, leaving the previous
                                    // MD5 key in place, and the success message is still sent.
                                    MyHttpClient.setMd5Key(CryptUtils.decrypt(user.getSignKey(), "0123456789ABCDEF"));
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                // Message 10 tells the host that the user object now holds the
                                // logged-in customer.
                                mHandler.sendEmptyMessage(10);
                            }else {
                                // A rejected login shows the server's rspMsg and stays on the
                                // screen for another attempt.
                                showLongToast(json.optString("rspMsg"));
                                dismissLoadingDialog();
                            }
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                        PL.d("LoginFragment", "[登录数据解析出错]", e);
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseData, Throwable error) {
                    // Closes the dialog before the toast; onFinish closes it again, which
                    // dismissLoadingDialog tolerates.
                    dismissLoadingDialog();
                    networkError(statusCode, error);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadingDialog();
                    // Clears the password field after every attempt, successful or not, so a retry
                    // needs it typed again.
                    et_pwd.setText("");
                }
            });
        }
    }


    public String tos(Object obj) {
        // Maps null to an empty string and anything else to its toString().
        return obj == null ? "" : obj.toString();
    }

}
