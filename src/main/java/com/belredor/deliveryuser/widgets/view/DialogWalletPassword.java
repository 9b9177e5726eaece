/*
 * Shows a six-digit PIN dialog at the bottom of the screen, with an on-screen keypad of NumberKey
 * items in three columns. Each key press goes through the adapter click listener set in initData,
 * which adds to or trims mPassword and then calls showInput to redraw the matching slot among the
 * six text views. mPassword is the only shared state: its length picks the slot to draw or clear,
 * and reaching six characters fires the registered WalletPasswordListener. When built with type 2,
 * a consent checkbox row is shown, and key presses are refused while it is unchecked.
 */
package com.belredor.deliveryuser.widgets.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.NumberKeyAdapter;
import com.belredor.deliveryuser.function.bellatroGoods.entities.NumberKey;
import com.belredor.deliveryuser.function.bellatroGoods.listeners.ItemClickListener;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.util.ArrayList;

public class DialogWalletPassword extends Dialog {

    private TextView tvPassword_0, tvPassword_1, tvPassword_2, tvPassword_3, tvPassword_4, tvPassword_5;
    private ImageView ivClose;
    private CheckBox cbPassword;
    private RecyclerView recyclerViewNumber;
    private ArrayList<NumberKey> mNumberKeys;
    /**
     * Digits entered so far, from 0 to 6 characters. Its length minus one is the slot index that
     * showInput works on.
     */
    private String mPassword = "";
    private WalletPasswordListener mWalletPasswordListener;
    /**
     * These match the values of ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, and are used
     * below for the window's width and height.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;
    private LinearLayout  llCheckRoot;


    public DialogWalletPassword(Context context, int type) {
        super(context, R.style.BaseDialogStyle);
        Window window = this.getWindow();
        window.setContentView(R.layout.dialog_wallet_password);
        ivClose = findViewById(R.id.dialog_wallet_password_close);
        llCheckRoot = findViewById(R.id.dialog_wallet_password_check_root);
        cbPassword = findViewById(R.id.dialog_wallet_password_check);
        tvPassword_0 = findViewById(R.id.wallet_password_0);
        tvPassword_1 = findViewById(R.id.wallet_password_1);
        tvPassword_2 = findViewById(R.id.wallet_password_2);
        tvPassword_3 = findViewById(R.id.wallet_password_3);
        tvPassword_4 = findViewById(R.id.wallet_password_4);
        tvPassword_5 = findViewById(R.id.wallet_password_5);
        recyclerViewNumber = findViewById(R.id.recycler_view_number);
        // The back key can close the dialog, but a tap outside it cannot.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        initListen();
        // Three columns lay the twelve keys added in initData out as four rows.
        GridLayoutManager gridLayout = new GridLayoutManager(context, 3);
        recyclerViewNumber.setLayoutManager(gridLayout);
        recyclerViewNumber.addItemDecoration(new GridItemDecoration(3, 1, false));
        initData();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = MATCH_PARENT;
        params.height = WRAP_CONTENT;
        window.setAttributes(params);
        // Type 2 shows the consent row already checked. Any other type hides it, so the check in
        // the key listener never blocks.
        if (type == 2) {
            llCheckRoot.setVisibility(View.VISIBLE);
            cbPassword.setChecked(true);
        } else {
            llCheckRoot.setVisibility(View.GONE);
            cbPassword.setChecked(false);
        }
    }

    public interface WalletPasswordListener {
        void onComplete(String password);
    }

    public void setmWalletPasswordListener(WalletPasswordListener l) {
        mWalletPasswordListener = l;
    }


    /**
     * Keys 1 to 9 come first, then three more, in grid order, so the clicked position indexes
     * mNumberKeys directly.
     */
    private void initData() {
        mNumberKeys = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            mNumberKeys.add(new NumberKey(i, i + ""));
        }
        mNumberKeys.add(new NumberKey(2, 10, ""));
        mNumberKeys.add(new NumberKey(0, "0"));
        mNumberKeys.add(new NumberKey(0, 12, "删除"));
        NumberKeyAdapter adapter = new NumberKeyAdapter(getContext(), mNumberKeys);
        recyclerViewNumber.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // While the consent row is visible and unchecked, a press only shows a toast and
                // leaves the password as it is.
                if (llCheckRoot.getVisibility() == View.VISIBLE && !cbPassword.isChecked()){
                    ToastUtils.showToastShort(getContext(),"请勾选“同意卸货时系统自动扣款”");
                    return;
                }
                NumberKey numberKey = mNumberKeys.get(position);
                // Code type 1 adds the key's value when fewer than six digits are held, code type
                // 0 goes to showInput to drop the last digit, and other code types do nothing.
                // Once six digits are held, a further type 1 press keeps the password, redraws
                // slot 5 and fires onComplete again.
                if (numberKey.getCodeType() == 1) {
                    if (mPassword.length() < 6 && mPassword.length() >= 0) {
                        mPassword = mPassword + numberKey.getCodeValue();
                    }
                    showInput(mPassword, true);
                } else if (numberKey.getCodeType() == 0) {
                    showInput(mPassword, false);
                }
            }
        });
    }


    /**
     * Redraws the slot for the last character of s. With b true it puts a mark image there; with b
     * false it clears that slot and cuts mPassword back to the characters before it. Deleting from
     * an empty password gives index -1, which matches no case, so nothing changes.
     */
    private void showInput(String s, boolean b) {
        int index = s.length() - 1;
        if (b) {
            ImageSpan imgSpan = new ImageSpan(getContext(), R.drawable.password_mark) {
                @Override
                public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                    Drawable d = getDrawable();
                    // Centers the drawable on the midpoint between the font's ascent and descent
                    // lines rather than on the baseline. With y 100, ascent -40, descent 10 and a
                    // 20-pixel drawable: (200 - 30) / 2 - 10 = 75.
                    int transY = (y + y + fm.descent + fm.ascent) / 2 - d.getBounds().bottom / 2;
                    canvas.save();
                    canvas.translate(x, transY);
                    d.draw(canvas);
                    canvas.restore();
                }
            };
            SpannableString spannableString = new SpannableString("*");
            spannableString.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            switch (index) {
                case 0:
                    tvPassword_0.setText(spannableString);
                    break;
                case 1:
                    tvPassword_1.setText(spannableString);
                    break;
                case 2:
                    tvPassword_2.setText(spannableString);
                    break;
                case 3:
                    tvPassword_3.setText(spannableString);
                    break;
                case 4:
                    tvPassword_4.setText(spannableString);
                    break;
                case 5:
                    tvPassword_5.setText(spannableString);
                    break;
            }
        } else {
            // Each case clears the last filled slot and keeps the digits before it; at index 3,
            // for example, the first three digits stay.
            switch (index) {
                case 0:
                    tvPassword_0.setText("");
                    mPassword = "";
                    break;
                case 1:
                    tvPassword_1.setText("");
                    mPassword = mPassword.substring(0, 1);
                    break;
                case 2:
                    tvPassword_2.setText("");
                    mPassword = mPassword.substring(0, 2);
                    break;
                case 3:
                    tvPassword_3.setText("");
                    mPassword = mPassword.substring(0, 3);
                    break;
                case 4:
                    tvPassword_4.setText("");
                    mPassword = mPassword.substring(0, 4);
                    break;
                case 5:
                    tvPassword_5.setText("");
                    mPassword = mPassword.substring(0, 5);
                    break;
            }
        }
        // This runs after both branches, so the listener is told whenever a press leaves exactly
        // six digits.
        if (mWalletPasswordListener != null && mPassword.length() == 6) {
            mWalletPasswordListener.onComplete(mPassword);
        }
    }

    private void initListen() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog. The listener is not told, and mPassword keeps
                // its value in this instance.
                dismiss();
            }
        });
    }
}
