/*
 * Attaches an in-app keyboard built from R.xml.keyboard_idcard to one EditText. The constructor
 * reuses the activity's keyboard_view, or adds a hidden one at the bottom of the content frame,
 * and sends its key presses to editText. Callers use hideSoftInputMethod and showKeyboard to
 * replace the system keyboard, and losing focus hides the view.
 */
package com.belredor.deliveryuser.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belredor.deliveryuser.R;

/**
 * 身份证号码键盘（数字、X、删除），显示在界面底部；输入框失去焦点时收起
 */
public class IdKeyboardUtil {
    private Activity activity;
    private EditText editText;
    private KeyboardView keyboardView;

    /**
     * activity is used for view lookup and the input method service; context is used to build the
     * view and the keyboard.
     */
    public IdKeyboardUtil(Activity activity, Context context, final EditText editText) {
        this.activity = activity;
        this.editText = editText;
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        // A view is created only when the layout has none. Setting its id lets a later instance on
        // the same activity reuse it instead of adding another, and that instance's listener then
        // replaces this one.
        if (keyboardView == null) {
            keyboardView = new KeyboardView(context, null);
            keyboardView.setId(R.id.keyboard_view);
            keyboardView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(keyboardView, params);
        }
        keyboardView.setKeyboard(new Keyboard(context, R.xml.keyboard_idcard));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(actionListener);
        // This replaces any earlier focus listener on editText.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    keyboardView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * 输入框获得焦点时不弹出系统输入法
     */
    public void hideSoftInputMethod() {
        // setShowSoftInputOnFocus exists from API level 21.
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            // Keys act at the selection start and do not replace a selected range.
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // With the cursor at 0, delete does nothing.
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else {
                // Key codes in the keyboard XML must be character codes, because they are cast to
                // char and inserted.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
