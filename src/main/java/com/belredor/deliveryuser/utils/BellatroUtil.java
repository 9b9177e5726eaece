/*
 * Shared helpers: storing login session values in Preference, formatting dates and numbers,
 * looking up names from "name;code" string arrays, masking other users' plate and ID numbers,
 * filtering and validating input, and opening list and date-time dialogs. Each getInstance call
 * returns a new object that wraps the application context. The customerId stored by login is what
 * isSelf later compares against to decide whether to mask. The dialog helpers use the caller's
 * context rather than the stored one.
 */
package com.belredor.deliveryuser.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.enums.UserType;
import com.belredor.deliveryuser.function.bellatroGoods.order.ZoomImagViewDialogActivity;
import com.belredor.deliveryuser.widgets.view.DialogWithList;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 省际物流的公共方法：保存登录信息、格式化显示、输入校验、常用对话框
 */
public class BellatroUtil {
    private Context context;

    private BellatroUtil(Context context) {
        // Only the application context is kept, so the helper does not hold an Activity; it is
        // used for resources and the package manager.
        this.context = context.getApplicationContext();
    }

    public static BellatroUtil getInstance(Context context) {
        // Nothing is cached, so every call builds a fresh instance.
        return new BellatroUtil(context);
    }

    /**
     * 保存登录返回的会话信息，之后的请求和界面从Preference读取
     */
    public void login(Login.CustomerInfo info) {
        Preference preference = Preference.getInstance();
        // Other code reads these keys by name, so renaming one breaks those readers.
        preference.putString("sessionId", info.getSessionId());
        preference.putLong("customerId", info.getCustomerId());
        preference.putString("authorization", info.getAuthorization());
        preference.putString("token", info.getToken());
        preference.putString("mobile", info.mobile);
        preference.putString("avatar", info.getHeadPortrait());
        preference.putInt("customerRoleId", info.getCustomerRoleId());
        // 100-199 司机，其余按货主
        preference.putInt("user_type", info.getCustomerRoleId() / 100 == 1 ? UserType.Driver.getKey() : UserType.Goods.getKey());
    }

    /**
     * 打开assets中的网页
     */
    public void openHtml(Activity activity, String title, String file) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", "file:///android_asset/" + file);
        activity.startActivity(intent);
    }

    public void openDisplayPhotoActivity(Activity activity, String url) {
        ZoomImagViewDialogActivity.actionActivity(activity, url);
    }

    public boolean checkPassword(String password, int min, int max) {
        // min and max are both inclusive, and null fails.
        return password != null && password.length() >= min && password.length() <= max;
    }

    /**
     * 营业执照号码等只含字母和数字的输入
     */
    public boolean checkPasswordInput(String input) {
        // Needs at least one character; an empty string, spaces or any punctuation fail.
        return input != null && input.matches("[A-Za-z0-9]+");
    }

    /**
     * 车牌：省份简称 + 字母 + 5位（新能源6位）字母或数字
     */
    public boolean checkLicensePlate(String plate) {
        return plate != null && plate.matches(
                "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]");
    }

    public String getVersionName() {
        try {
            // Gives "" if the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 去掉多余的0和小数点，如 12.50 显示 12.5，12.0 显示 12
     */
    public String subZeroAndDot(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 12.50 becomes "12.5". toPlainString
        // avoids exponent form, so 100.0 strips to 1E+2 but prints "100".
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public String getMMddHHmmString(long time) {
        // A new formatter is made on each call because SimpleDateFormat is not thread safe; the
        // device's default time zone applies.
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }

    public String getLongToDateString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public String getVehicleLong(int code) {
        String name = getArrayName(R.array.car_length, code);
        // An unknown code returns "" unchanged, and entries containing "不限" get no "米" suffix.
        return name.length() == 0 || name.contains("不限") ? name : name + "米";
    }

    public String getVehicleType(int code) {
        return getArrayName(R.array.car_type, code);
    }

    /**
     * 数组条目为 "名称;编码"，按编码取名称
     */
    private String getArrayName(int arrayRes, int code) {
        for (String item : context.getResources().getStringArray(arrayRes)) {
            // Entries without ";" are skipped, and the first entry whose code matches wins.
            String[] temp = item.split(";");
            if (temp.length > 1 && temp[1].equals(String.valueOf(code))) {
                return temp[0];
            }
        }
        return "";
    }

    /**
     * 头像地址（服务器只提供一种尺寸）
     */
    public String getThumbnailUrl(String url) {
        return url == null ? "" : url;
    }

    /**
     * 他人的车牌隐去中间部分，本人的完整显示
     */
    public String getLicensePlate(String plate, long customerId) {
        // For example, "京A12345" (7 characters) keeps 2 at each end and becomes "京A***45".
        return isSelf(customerId) ? plate : mask(plate, 2, 2);
    }

    /**
     * 他人的身份证号隐去中间部分，本人的完整显示
     */
    public String getIdNumber(String idNumber, long customerId) {
        // An 18-character number keeps 4 at each end and shows 10 asterisks between them.
        return isSelf(customerId) ? idNumber : mask(idNumber, 4, 4);
    }

    private boolean isSelf(long customerId) {
        // Compares against the customerId written by login.
        return customerId == Preference.getInstance().getLong("customerId");
    }

    private String mask(String text, int head, int tail) {
        // Text no longer than head plus tail is returned unmasked, and null becomes "".
        if (text == null || text.length() <= head + tail) {
            return text == null ? "" : text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    /**
     * 钱包密码：6位数字
     */
    public InputFilter[] getPasswordFilter() {
        // Allows at most 6 characters, and digits only.
        return new InputFilter[]{new InputFilter.LengthFilter(6), DigitsKeyListener.getInstance("0123456789")};
    }

    /**
     * 限制长度，只保留文字、字母、数字和“·”
     */
    public InputFilter[] getNormalFilter(int maxLength) {
        InputFilter normal = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isLetterOrDigit(c) || c == '·') {
                        sb.append(c);
                    }
                }
                // Returning null keeps the typed text as is; otherwise the filtered copy replaces
                // it. For example, typing "a-b" keeps "ab", and because 2 differs from 3 "ab" is
                // used.
                return sb.length() == end - start ? null : sb.toString();
            }
        };
        // The character filter comes first, so the length limit counts only the characters it
        // kept.
        return new InputFilter[]{normal, new InputFilter.LengthFilter(maxLength)};
    }

    public void showListDialog(Context context, int arrayRes, String title, DialogWithList.OnSelectedListener listener) {
        new DialogWithList(context, title, context.getResources().getStringArray(arrayRes), listener).show();
    }

    /**
     * 条目较多的列表：对话框高度限制为屏幕的一半，列表在其中滚动
     */
    public void showListDialogWithHot(Context context, int arrayRes, String title, DialogWithList.OnSelectedListener listener) {
        DialogWithList dialog = new DialogWithList(context, title, context.getResources().getStringArray(arrayRes), listener);
        dialog.show();
        // The height is half the screen height in pixels; for example, 1920 gives 960 and the list
        // scrolls inside it.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels / 2);
    }

    /**
     * 依次选择日期和时间，以 "yyyy-MM-dd HH:mm" 写入textView；time为已选时间，空时从当前时间开始
     */
    public void openDatePickerDialog(final Context context, String time, final TextView textView) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final Calendar calendar = Calendar.getInstance();
        // A null time starts from now, and text that cannot be parsed also falls back to now.
        if (time != null) {
            try {
                calendar.setTime(format.parse(time));
            } catch (ParseException e) {
                calendar.setTime(new Date());
            }
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker's month is zero-based like Calendar's, so it is passed straight
                // through.
                calendar.set(year, month, dayOfMonth);
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // The text is written only after both dialogs are confirmed; cancelling
                        // the time dialog leaves textView unchanged.
                        textView.setText(format.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
