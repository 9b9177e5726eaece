/*
 * Lets the user bind a bank card to the wallet: the screen shows the stored account holder name,
 * lets the user pick a bank from a list dialog and type a card number, and sends these to the
 * server. initComponent must run before initListener, because the listeners attach to views that
 * initComponent looks up. A TextWatcher regroups the card number into blocks of four while typing.
 * Pressing OK checks the required fields and calls bindBankCard, which closes the screen on
 * success and shows the server message on failure.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.widgets.view.DialogWithList;

/**
 * 添加银行卡
 */
public class MineWalletAddBank2Activity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;
    /**
     * mBankTypeTv is never written here, so the card type sent to the server is whatever text the
     * layout gives it.
     */
    TextView mBankTypeTv,mNameTv, mBankNameTv;
    EditText mBankNumEt;
    Button mOkBtn;
    TextView mTipTv;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_add_bank2);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mBankTypeTv = (TextView) findViewById(R.id.bank_type);
        mNameTv = (TextView) findViewById(R.id.name);
        mBankNameTv = (TextView) findViewById(R.id.bank_name);
        mBankNumEt = (EditText) findViewById(R.id.bank_num);
        mOkBtn = (Button) findViewById(R.id.ok);
        mTipTv = (TextView) findViewById(R.id.tip);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_add_bank2));
        // The holder name comes from the stored "name" preference and cannot be edited on this
        // screen.
        mNameTv.setText(preference.getString("name"));
        // The tip sentence is built as tip1 + stored name + tip2.
        mTipTv.setText(getString(R.string.mine_wallet_add_bank_tip1) + preference.getString("name") + getString(R.string.mine_wallet_add_bank_tip2));
    }

    @Override
    protected void initListener() {
        mBankNameTv.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        // The formatting watcher is installed here, so every edit of the card number field passes
        // through it.
        bankCardNumAddSpace(mBankNumEt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok://确定
                checkRequire();
                break;
            case R.id.bank_name://银行
                // The dialog lists the R.array.bank_name entries, and the chosen entry's text
                // becomes the bank name later read by checkRequire.
                bellatroUtil.showListDialog(this, R.array.bank_name, "请选择银行卡", new DialogWithList.OnSelectedListener() {
                    @Override
                    public void setOnSelectedListener(int position, String content) {
                        mBankNameTv.setText(content);
                    }
                });
                break;
        }

    }

    /**
     * 检测必填项
     */
    private void checkRequire() {
        // Checks run in order (bank first, then number), so only the first missing field is
        // reported.
        String bankName = mBankNameTv.getText().toString();
        // The card number is sent with its formatting spaces still in it, exactly as the field
        // shows it.
        String bankNo = mBankNumEt.getText().toString();
        String cardType = mBankTypeTv.getText().toString();
        if (StringUtil.isEmpty(bankName)) {
            showToast("请选择银行");
        } else if (StringUtil.isEmpty(bankNo)) {
            showToast("请填写银行卡号");
        } else {
            bindBankCard(cardType, bankName, bankNo);
        }
    }

    /**
     * 调用绑定银行卡接口
     */
    private void bindBankCard(String cardType,String bankName, String bankCard) {
        showLoadingDialog();
        // The server result body is not read; success only closes the screen and returns to the
        // previous one.
        MineAPI.getInstance().bindBankCard(cardType,bankName, bankCard, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                finish();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

    /**
     * 银行卡格式化
     */
    private void bankCardNumAddSpace(EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {
            // The watcher keeps its state across the three callbacks of one edit:
            // beforeTextChanged records the old length and space count, onTextChanged copies the
            // new text into buffer, and afterTextChanged rewrites it.
            private char[] tempChar;
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // konggeNumberB counts spaces before the edit and is later compared with the
                // spaces after formatting to move the cursor.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Reformatting is done only when the length changed and the text is longer than 3.
                // When afterTextChanged calls setText, this method runs again with isChanged still
                // true, takes the else branch and resets it, so that nested pass does not reformat
                // a second time.
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                    isChanged = true;
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = mEditText.getSelectionEnd();
                    int index = 0;
                    // All spaces are stripped first, so the grouping is rebuilt from plain digits
                    // whatever was typed or deleted.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        // Indices 4, 9, 14, 19 are checked against the growing buffer, which gives
                        // groups of four. Sixteen digits become "6222 0202 1234 5678" (length 19,
                        // so the loop stops before index 19). Nineteen digits reach length 22 and
                        // get a fourth space.
                        if ((index == 4 || index == 9 || index == 14 || index == 19)) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor only moves forward by the number of added spaces. For example,
                    // typing a fifth digit into "6222" leaves the cursor at 5; formatting gives
                    // "6222 5" with one new space, so the cursor moves to 6.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // The cursor is clamped to the new text length before setSelection, which
                    // would otherwise get an index out of range.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    mEditText.setText(str);
                    Editable etable = mEditText.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }
}
