/*
 * Shows three wheels (day, hour and quarter-hour minute) for choosing when to place an order, and
 * reports the choice to an onDialogListener. The constructor binds the views, then fills the
 * wheels. Changes on the day and hour wheels call setHourPicker, which rebuilds the hour and
 * minute adapters from the current clock, so today only offers hours from the current one onward.
 * The three wheels read from shared lists that getHourData and getMinuteyData clear and refill in
 * place, and the stored positions index into those lists. On confirm, the first hour of today
 * means order now (type 0); any other choice becomes a scheduled time string (type 1), returned in
 * a Builder.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.widgets.dialog.BaseDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.TimeMode;
import com.belredor.deliveryuser.widgets.view.wheel.AbstractWheelTextAdapter;
import com.belredor.deliveryuser.widgets.view.wheel.OnWheelChangedListener;
import com.belredor.deliveryuser.widgets.view.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 说明：选择时分的Dialog
 */

public class TimeDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "TimeDialog";
    private Context context;


    // 分钟
    String[] _original_minutey = {"", "00", "15", "30", "45"};
    /**
     * Used for the hour after the current one when the current minute is past 45. For example, at
     * 50 minutes, 50 + 30 = 80 and 80 − 60 = 20 > 15, so only 30 and 45 remain.
     */
    String[] _minutey = {"30", "45"};
    /**
     * Used for the next hour when the current minute is 31 to 45. For example, at 40 minutes the
     * value is 70, and 70 − 60 = 10 < 16.
     */
    String[] _integral_minutey = {"15", "30", "45"};
    /**
     * Full quarter-hour set. It is used for later hours of today, for any hour on the other two
     * days, and for the next hour when the current minute is 30 or less.
     */
    String[] _other_minutey = {"00", "15", "30", "45"};


    private Button mCancel;
    private Button mDefine;

    private WheelView mYearMonthDayWheelView;
    private WheelView mHourWheelView;
    private WheelView mMinuteWheelView;
    private TimeTypeAdapter mYearMonthDayAdapter;
    private TimeTypeAdapter mHourAdapter;
    private TimeTypeAdapter mMinuteyAdapter;
    private ArrayList<TimeMode> mYearMonthDayList;
    private ArrayList<TimeMode> mHourList;
    private ArrayList<TimeMode> mMinuteyList;
    private onDialogListener mListener;
    /**
     * Indices into mYearMonthDayList, mHourList and mMinuteyList. The wheel listeners update them,
     * and setHourPicker clamps the hour and minute indices whenever their lists shrink.
     */
    private int mYearMonthDayPosition = 0;
    private int mHourPosition = 0;
    private int mMinutePosition = 0;

    private String time;
    private String showTime;

    /* 0 ： 立即下单
      1 ： 定时下单*/
    private int orderType = 0;

    private String[] day = {"今天", "明天", "后天"};

    public TimeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_time);
        this.context = context;
        initView();
        initData();
    }

    /**
     * 设置年月日时改变监听
     */
    private OnWheelChangedListener getYearMonthDayChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel,
                              int oldValue, int newValue) {
            // A day change must rebuild the hours, because today starts at the current hour while
            // the other days start at 00.
            mYearMonthDayPosition = newValue;
            setHourPicker(mYearMonthDayPosition, mHourPosition);

        }
    };

    /**
     * 设置时改变监听
     */
    private OnWheelChangedListener getHourChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel,
                              int oldValue, int newValue) {
            mHourPosition = newValue;

            // Rebuilding on an hour change is what switches the minute set between the order-now,
            // next-hour and full variants.
            setHourPicker(mYearMonthDayPosition, mHourPosition);

        }
    };

    /**
     * 设置分时改变监听
     */
    private OnWheelChangedListener getMinuteChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel,
                              int oldValue, int newValue) {

            LogUtil.d(TAG, "getMinuteChangedListener: " + newValue);
            // Only records the index; the minute wheel's selection affects no other wheel.
            mMinutePosition = newValue;

        }
    };

    /**
     * 控件初始化
     */
    private void initView() {
        mYearMonthDayWheelView = (WheelView) findViewById(R.id.mYearMonthDayWheelView);
        mHourWheelView = (WheelView) findViewById(R.id.mHourWheelView);
        mMinuteWheelView = (WheelView) findViewById(R.id.mMinuteWheelView);

        // 设置监听
        mYearMonthDayWheelView.addChangingListener(getYearMonthDayChangedListener);
        mHourWheelView.addChangingListener(getHourChangedListener);
        mMinuteWheelView.addChangingListener(getMinuteChangedListener);

        mCancel = (Button) findViewById(R.id.mCancel);
        mDefine = (Button) findViewById(R.id.mDefine);

        // 设置点击事件监听
        mCancel.setOnClickListener(this);
        mDefine.setOnClickListener(this);

    }

    /**
     * 控件数据初始化
     */
    private void initData() {

        mYearMonthDayList = new ArrayList<>();
        mHourList = new ArrayList<>();
        mMinuteyList = new ArrayList<>();

        mYearMonthDayAdapter = new TimeTypeAdapter(context, getYearMonthDayData());
        // The starting state matches day position 0 and hour position 0: the hours begin at the
        // current hour, and the first entry is labelled 立即下单.
        mHourAdapter = new TimeTypeAdapter(context, getHourData(new Date().getHours()));
        // Same list as the hourPosition == 0 branch in setHourPicker, so the first display agrees
        // with later rebuilds.
        mMinuteyAdapter = new TimeTypeAdapter(context, getMinuteyData(_original_minutey));

        mYearMonthDayWheelView.setViewAdapter(mYearMonthDayAdapter);
        mHourWheelView.setViewAdapter(mHourAdapter);
        mMinuteWheelView.setViewAdapter(mMinuteyAdapter);

    }

    /**
     * 根据所选日期和小时刷新时、分数据
     *
     * @param parentPosition 日期位置
     * @param hourPosition   小时位置
     */
    private void setHourPicker(int parentPosition, int hourPosition) {

        if (parentPosition == 0) {

            // getHourData refills the shared mHourList before the clamp below reads its size. For
            // example, at 22:xx the list holds 22 and 23, so a position of 5 carried over from
            // another day becomes 1.
            mHourAdapter = new TimeTypeAdapter(context, getHourData(new Date().getHours()));
            hourPosition = Math.min(hourPosition, mHourList.size() - 1);
            mHourPosition = hourPosition;

            // Current minute plus a 30-minute lead. Above 60, the lead runs into the next hour,
            // which limits the minutes offered for hour position 1.
            int value = new Date().getMinutes() + 30;

            if (hourPosition == 0) {
                // 立即下单
                mMinuteyAdapter = new TimeTypeAdapter(context, getMinuteyData(_original_minutey));
            } else if (hourPosition == 1 && value > 60 && value - 60 > 15) {
                mMinuteyAdapter = new TimeTypeAdapter(context, getMinuteyData(_minutey));
            } else if (hourPosition == 1 && value > 60 && value - 60 < 16) {
                mMinuteyAdapter = new TimeTypeAdapter(context, getMinuteyData(_integral_minutey));
            } else {
                mMinuteyAdapter = new TimeTypeAdapter(context, getMinuteyData(_other_minutey));
            }

            LogUtil.d(TAG, "hourPosition: " + hourPosition + " value: " + value);
        } else {
            // Other days list all hours 00 to 23, so the kept mHourPosition needs no clamp here.
            mHourAdapter = new TimeTypeAdapter(context, getHourData(0));
            mMinuteyAdapter = new TimeTypeAdapter(context, getMinuteyData(_other_minutey));

        }

        mHourWheelView.setViewAdapter(mHourAdapter);
        mMinuteWheelView.setViewAdapter(mMinuteyAdapter);
        // The minute list may have shrunk. For example, position 3 in the four-entry set becomes 1
        // under the two-entry _minutey.
        mMinutePosition = Math.min(mMinutePosition, mMinuteyList.size() - 1);
    }

    /**
     * 获取年月日的数据
     *
     * @return
     */
    private ArrayList<TimeMode> getYearMonthDayData() {
        // i is the day offset, 0 to 2, and also picks the matching label from day.
        for (int i = 0; i < 3; i++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, i);

            TimeMode timeMode = new TimeMode();
            timeMode.setTime(getNowTime(cal.getTime(), "yyyy-MM-dd"));
            timeMode.setShowTime(getNowTime(cal.getTime(), "MM月dd日") + "  " + day[i]);
            // Appends without clearing, so this must run only once; initData is its only caller.
            mYearMonthDayList.add(timeMode);
        }
        LogUtil.d(TAG, "mYearMonthDayList: " + mYearMonthDayList.toString());
        return mYearMonthDayList;
    }

    /**
     * 获取时的数据
     *
     * @return
     */
    private ArrayList<TimeMode> getHourData(int hour) {
        mHourList.clear();
        int minute = new Date().getMinutes();
        for (int i = hour; i < 24; i++) {
            TimeMode timeMode = new TimeMode();
            // Only the first entry gets the 立即下单 label, and only when the list starts at the
            // current hour.
            if (hour == new Date().getHours() && mHourList.size() == 0) {
                timeMode.setShowTime("立即下单");
            } else {
                timeMode.setShowTime(String.format("%02d", i));
            }
            // time is always the zero-padded hour, even for the order-now row, because onClick
            // reads time, not the label.
            timeMode.setTime(String.format("%02d", i));
            mHourList.add(timeMode);
        }
        LogUtil.d(TAG, "mHourList: " + mHourList.toString());
        return mHourList;
    }

    /**
     * 获取分的数据
     *
     * @return
     */
    private ArrayList<TimeMode> getMinuteyData(String[] data) {
        // Clears in place rather than allocating, so every adapter built on this list sees the new
        // contents.
        mMinuteyList.clear();
        for (int i = 0; i < data.length; i++) {
            TimeMode timeMode = new TimeMode();
            timeMode.setShowTime(data[i]);
            timeMode.setTime(data[i]);
            mMinuteyList.add(timeMode);
        }

        LogUtil.d(TAG, "mMinuteyList: " + mMinuteyList.toString());
        return mMinuteyList;
    }

    /**
     * 按指定格式格式化日期
     *
     * @return
     */
    public String getNowTime(Date date, String dateformat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat);//设置日期格式
        return dateFormat.format(date);
    }

    @Override
    public void onClick(View v) {
        // mListener is called directly, so a listener must be set through makeDialog, the Builder
        // or setDialogListener before either button is pressed.
        if (R.id.mCancel == v.getId()) {
            mListener.onCancelClick();
            dismiss();
        } else if (R.id.mDefine == v.getId()) {

            String timeYY = mYearMonthDayList.get(mYearMonthDayPosition).getTime();

            String timeHour = mHourList.get(mHourPosition).getTime();


            String timeMinutey = mMinuteyList.get(mMinutePosition).getTime();


            // Order now ignores the minute wheel (its entry may be blank) and stamps the current
            // clock instead.
            if (mYearMonthDayPosition == 0 && mHourPosition == 0) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
                showTime = df.format(new Date());
                orderType = 0;

            } else {
                // Joins the stored values, for example "<yyyy-MM-dd> 09:15" for hour "09" and
                // minute "15".
                showTime = timeYY + " " + timeHour + ":" + timeMinutey;
                orderType = 1;
            }

            // Seconds are appended unpadded, so 5 seconds gives ":5".
            time = showTime + ":" + new Date().getSeconds();

            LogUtil.d(TAG, "time mYearMonthDayPosition: " + mYearMonthDayPosition);
            LogUtil.d(TAG, "time mHourPosition: " + mHourPosition);
            LogUtil.d(TAG, "time: " + time);

            // A fresh Builder only carries time, showTime and type back to the listener; its
            // listener field stays unset.
            Builder bundle = new Builder(context);
            bundle.setTime(time);
            bundle.setShowTime(showTime);
            bundle.setType(orderType);

            mListener.onOkClick(bundle);
            dismiss();
        }
    }


    /**
     * Keeps a reference to the given list, not a copy, so refilling the shared lists changes what
     * it shows.
     */
    private class TimeTypeAdapter extends AbstractWheelTextAdapter {
        private ArrayList<TimeMode> data = null;

        protected TimeTypeAdapter(Context context, ArrayList<TimeMode> data) {
            super(context);
            this.data = data;
        }

        @Override
        public View getItem(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates a row only when the wheel offers no recycled view; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.wheel_text_item, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.text.setText(data.get(position).getShowTime());
            return convertView;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return data.get(index).getShowTime();
        }

        @Override
        public int getItemsCount() {
            return data.size();
        }
    }

    private class ViewHolder {
        private TextView text;

        public ViewHolder(View view) {
            text = (TextView) view.findViewById(R.id.text);
        }

    }

    /**
     * Serves two roles: it configures construction (context, listener) through build(), and it
     * carries the chosen time, label and type back in onOkClick.
     */
    public static class Builder {

        private onDialogListener listener;
        private String time;
        private String ShowTime;
        private Context context;
        private int type;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(onDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getShowTime() {
            return ShowTime;
        }

        public void setShowTime(String showTime) {
            ShowTime = showTime;
        }

        public TimeDialog.onDialogListener getListener() {
            return listener;
        }

        public TimeDialog build() {
            return new TimeDialog(this);
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


    /**
     * 构建时间的Dialog
     *
     * @param builder
     */
    public TimeDialog(Builder builder) {
        // Chains to the context constructor, so the views and wheel data exist before the listener
        // is attached.
        this(builder.context);
        setDialogListener(builder.listener);
    }

    /**
     * 制造Dialog
     *
     * @param context
     * @param listener
     * @return
     */
    public static TimeDialog makeDialog(Context context, onDialogListener listener) {
        TimeDialog tipsDialog = new TimeDialog(context);
        tipsDialog.setDialogListener(listener);
        return tipsDialog;
    }

    public void setDialogListener(onDialogListener mListener) {
        this.mListener = mListener;
    }

    /**
     * OK按钮确定、取消按钮点击事件监听接口
     */
    public interface onDialogListener {
        void onOkClick(Builder builder);

        void onCancelClick();
    }
}
