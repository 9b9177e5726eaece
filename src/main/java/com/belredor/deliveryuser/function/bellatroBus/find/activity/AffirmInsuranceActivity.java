/*
 * Shows a read-only summary of an insurance order held in an InsuranceUpdataDataEven, then pays
 * for it and submits it. Submit first fetches the wallet through MineAPI. With no wallet password
 * set, the user is sent to set one; a cost above the balance leads to recharge; otherwise a dialog
 * collects the payment password. The password is written into the same event object, which
 * HomeAPI.addInsurance then sends as the order. The event field is shared by the summary, the
 * dialog, the balance check and the request, and getMyWallet must set _walletBalance before the
 * password dialog reads it.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.CheckUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.InsuranceUpdataDataEven;
import com.belredor.deliveryuser.bean.WalletInfo;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineInsuranceActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineWalletFindPwd1Activity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineWalletPasswordActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineWalletRechargeActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述： 确认投保单
 */

public class AffirmInsuranceActivity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;
    TextView mName;
    TextView mPhone;
    TextView mStartAddress;
    TextView mEndAddress;
    TextView mTime;
    TextView mPlateNumber;
    TextView mGoodsName;
    TextView mGoodsValue;
    TextView mRate;
    TextView mPremium;
    TextView mBack;
    Button mSumbmit;
    TextView mInsuranceExplain;
    TextView mGoodsNumber;
    TextView mPackageCode;
    TextView mIdCard;
    TextView tvIdCarhint;

    /**
     * Balance text formatted to two decimals by getMyWallet. It stays null until a wallet fetch
     * succeeds with a password set, and the password dialog shows whatever value it last held.
     */
    private String _walletBalance;
    /**
     * The sticky event PiccActivity posts, read before the layout is bound; initComponent reads it
     * with no null check.
     */
    InsuranceUpdataDataEven event;

    @Override
    protected void receiveDataFromPreActivity() {
        event = EventBus.getDefault().getStickyEvent(InsuranceUpdataDataEven.class);
    }

    /**
     * Replaces the held event with a newer one unless the screen is closing or the message is
     * null. The summary views are filled only once, in initComponent. A later event therefore
     * changes the amount in the password dialog and the data submitted, but not the texts already
     * on screen.
     */
    public void onEventMainThread(InsuranceUpdataDataEven msg) {
        if (!isFinishing()) {
            if (msg != null)
                event = msg;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_affirm_insurance);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mInsuranceExplain = (TextView) findViewById(R.id.text_insurance);
        mBack = (TextView) findViewById(R.id.text_back);
        mSumbmit = (Button) findViewById(R.id.text_insuranceSubmit);
        mName = (TextView) findViewById(R.id.text_name);
        mPhone = (TextView) findViewById(R.id.text_phone);
        mStartAddress = (TextView) findViewById(R.id.text_startAddress);
        mEndAddress = (TextView) findViewById(R.id.text_endAddress);
        mTime = (TextView) findViewById(R.id.text_time);
        mPlateNumber = (TextView) findViewById(R.id.text_plateNumber);
        mGoodsName = (TextView) findViewById(R.id.text_goodsName);
        mGoodsValue = (TextView) findViewById(R.id.text_goodsValue);
        mRate = (TextView) findViewById(R.id.text_rate);
        mPremium = (TextView) findViewById(R.id.text_premium);
        mGoodsNumber = (TextView) findViewById(R.id.text_goodsNumber);
        mPackageCode = (TextView) findViewById(R.id.text_packageCode);
        mIdCard = (TextView) findViewById(R.id.text_idCard);
        tvIdCarhint = (TextView) findViewById(R.id.tvIdCarhint);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.commit_picc));
        mName.setText(event.getInsuranceName());        //被保险人姓名
        mPhone.setText(event.getLinkMobile());          //电话
        mStartAddress.setText(event.getStartDestination());
        mEndAddress.setText(event.getEndDestination());
        mTime.setText(event.getStartTime());
        mPlateNumber.setText(event.getLicensePlate());      //车牌号码
        mGoodsName.setText(event.getGoodsName());
        // Units are added as text around the raw values. A goods value of 5000 shows as 5000元, a
        // cost of 12.5 as ￥12.5 and a rate of 3 as 3‰; the values themselves are shown
        // unformatted.
        mGoodsValue.setText(event.getGoodsValue() + "元");
        mPremium.setText("￥" + event.getInsuranceCost());
        mRate.setText(event.getInsuranceRate() + "‰");
        mGoodsNumber.setText(event.getGoodsUnit());
        mPackageCode.setText(event.getPackCode());
        // The label and the value below use the same test, so they always match. An empty licence
        // shows the ID number under the ID-number label (身份证号). Any licence is shown in its place
        // under the business-licence label (营业执照号码).
        tvIdCarhint.setText(StringUtil.isEmpty(event.getInsurantLicence()) ? "身份证号" : "营业执照号码");
        mIdCard.setText(StringUtil.isEmpty(event.getInsurantLicence()) ? event.getInsurantIdNumber() : event.getInsurantLicence());        //身份证号码或营业执照号码

    }

    @Override
    protected void initListener() {
        mSumbmit.setOnClickListener(this);
        mInsuranceExplain.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_insurance:  //保费说明
                // The terms page opens in the framework's WebViewActivity, which receives its
                // title and address as the title and url extras.
                Intent it = new Intent(this, WebViewActivity.class);
                it.putExtra("title", "保费说明");
                it.putExtra("url", "http://www.logistics-app.example/protocol/insurance/insuranceClauseApp.html");
                startActivity(it);
                break;
            case R.id.text_back:  //返回修改
                this.finish();
                break;
            case R.id.text_insuranceSubmit:  //提交
                // Submit does not send the order directly. Each tap fetches the wallet again, so
                // the balance check uses current data, for example after a recharge.
                getMyWallet();
                break;
            default:
                break;
        }
    }

    private void setPasswordDilag() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_password, null);
        TextView balanceText = (TextView) view.findViewById(R.id.text_balance);//余额
        balanceText.setText(_walletBalance);
        TextView payAmountText = (TextView) view.findViewById(R.id.text_payAmount);//支付金额
        payAmountText.setText(event.getInsuranceCost());
        final EditText payPwd = (EditText) view.findViewById(R.id.edt_payPassword);
        Button ok = (Button) view.findViewById(R.id.btn_pay);
        ImageButton delectBtn = (ImageButton) view.findViewById(R.id.imageBtn_delect);
        // Dialog.show runs before the content is set on its window. The transparent background
        // leaves only the inflated layout visible.
        Dialog gpsDialog = new Dialog(context);
        gpsDialog.show();
        Window window = gpsDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        final Dialog finalGpsDialog = gpsDialog;
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank password keeps the dialog open and shows a toast. A non-empty one is
                // trimmed and stored on the event, and the request starts before the dialog
                // closes.
                if (CheckUtil.isNull(payPwd.getText().toString().trim())) {
                    showToast("请输入支付密码");
                } else {
                    event.setPassword(payPwd.getText().toString().trim());
                    submitNewInsureance();
                    finalGpsDialog.dismiss();
                }
            }
        });
        // Closing the dialog drops the entered password and sends nothing.
        delectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalGpsDialog.dismiss();
            }
        });
    }

    private void setPayBalancedInsufficientDilag() {
        TipsDialog.makeDialog(
                this,
                "提示",
                "获取钱包余额不足，请先进行充值",
                "充值",
                "取消", new TipsDialog.onDialogListener() {

                    @Override
                    public void onOkClick() {
                        // Recharging does not recheck the balance when the user comes back; the
                        // next submit tap fetches it again.
                        openActivityNotClose(MineWalletRechargeActivity.class, null);
                    }

                    @Override
                    public void onCancelClick() {
                        // Cancelling finishes the whole confirmation screen, not just the dialog.
                        finish();
                    }
                }).show();
    }

    private void setPayPasswordDilag() {
        TipsDialog.makeDialog(
                this,
                "提示",
                "请先设置钱包密码",
                "设置",
                "取消", new TipsDialog.onDialogListener() {

                    @Override
                    public void onOkClick() {
                        openActivityNotClose(MineWalletPasswordActivity.class, null);
                    }

                    @Override
                    public void onCancelClick() {
                        finish();
                    }
                }).show();
    }

    public void getMyWallet() {
        showLoadingDialog();
        MineAPI.getInstance().getMyWallet(new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                WalletInfo walletinfo = result.getData(WalletInfo.class);
                // A null wallet or a closing screen ends the flow, and nothing is shown beyond
                // hiding the loading dialog.
                if (!isFinishing() && walletinfo != null) {
                    // The balance check below is skipped after this prompt.
                    if (!walletinfo.isHasSetPwd()) {
                        setPayPasswordDilag();
                        return;
                    }
                    _walletBalance = StringUtil.to2Decimal(walletinfo.getBalance());
                    // The cost string must parse as a number. Double.parseDouble throws inside
                    // this callback if the cost is non-numeric or null.
                    double insuranceCost = Double.parseDouble(event.getInsuranceCost());
                    System.out.println("StringUtil.to2Decimal(walletInfo.getBalance()):  " + StringUtil.to2Decimal(walletinfo.getBalance()));
                    System.out.println("比较：" + Double.compare(insuranceCost, walletinfo.getBalance()));
                    System.out.println("event.getInsuranceCost()：" + event.getInsuranceCost());
                    // Only a cost strictly above the balance is refused. With a cost of 12.50 and
                    // a balance of 10.0, compare gives 1 and the recharge prompt opens. A balance
                    // of exactly 12.5 gives 0, and the password dialog follows.
                    if (Double.compare(insuranceCost, walletinfo.getBalance()) > 0) {
                        setPayBalancedInsufficientDilag();
                    } else {
                        setPasswordDilag();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                hideLoadingDialog();
                TipsDialog.makeDialog(
                        AffirmInsuranceActivity.this,
                        "提示",
                        "获取钱包余额失败",
                        "重新获取",
                        "取消", new TipsDialog.onDialogListener() {

                            @Override
                            public void onOkClick() {
                                // Retry calls getMyWallet again with a new loading dialog, so each
                                // tap makes one more attempt with no upper bound.
                                getMyWallet();
                            }

                            @Override
                            public void onCancelClick() {
                                finish();
                            }
                        }).show();
            }
        });
    }

    private void submitNewInsureance() {
        System.out.println("event: "+event);
        showLoadingDialog();
        // The event sent here carries the password set in the dialog, along with the order data
        // loaded earlier.
        HomeAPI.getInstance().addInsurance(event, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                TipsDialog.makeDialog(
                        AffirmInsuranceActivity.this,
                        "投保成功",
                        "稍后将发电子投保单，如需纸质保单请至远通各连锁园区信息大厅公证处办理",
                        "返回首页",
                        "查看投保单", new TipsDialog.onDialogListener() {

                            @Override
                            public void onOkClick() {
                                // One choice opens the home screen and the other opens the user's
                                // insurance list. This dialog offers no way to stay on the form.
                                openActivity(BusMainActivity.class, null);
                            }

                            @Override
                            public void onCancelClick() {
                                openActivityNotClose(MineInsuranceActivity.class, null);
                            }
                        }).show();
            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                hideLoadingDialog();
                // 支付密码错误
                if (errorCode.equals("5003000")) {
                    TipsDialog.makeDialog(
                            AffirmInsuranceActivity.this,
                            "提示",
                            errorMsg,
                            "重新输入",
                            "找回密码", new TipsDialog.onDialogListener() {
                                @Override
                                public void onOkClick() {
                                    setPasswordDilag();
                                }

                                @Override
                                public void onCancelClick() {
                                    openActivityNotClose(MineWalletFindPwd1Activity.class, null);
                                }
                            }).show();
                } else {
                    // Any other failure code goes to the framework's generic request toast and
                    // leaves the form open for another submit.
                    showRequestToast(errorCode, errorMsg);
                }
            }
        });
    }
}
