/*
 * Launches framework screens and a date picker. Web pages and photo selection are opened through
 * Intents whose extras the target activities read by key, and the date picker writes its choice
 * straight into a TextView. The photo wall is started for a result, so the calling activity
 * receives it in onActivityResult under the given requestCode.
 */
package com.bellatro.frameworkxutil.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bellatro.frameworkxutil.activity.PhotoWallActivity;
import com.bellatro.frameworkxutil.activity.WebViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 打开框架里的页面和对话框
 */
public class FenguoUtil
{
    /**
     * 网页: url 为空时显示 content(html)
     */
    public static void openWebViewActivity(Context context, String title, String url, String content)
    {
        // Defaults showTitle to true.
        openWebViewActivity(context, title, url, content, true);
    }

    /**
     * showTitle 为 false 时不显示标题栏(页面自带标题)
     */
    public static void openWebViewActivity(Context context, String title, String url, String content, boolean showTitle)
    {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("show_title", showTitle);
        // A non-Activity context, such as the application, has no task to start into, so Android
        // requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 选图片; 结果 Intent 的 "photo_result" 是图片路径数组
     */
    public static void openPhotoWallActivity(Activity activity, String cameraPath, int maxCount, int photoType, boolean clipScale, int requestCode)
    {
        Intent intent = new Intent(activity, PhotoWallActivity.class);
        Bundle bundle = new Bundle();
        // These keys, including the spelling "carema", are the contract with PhotoWallActivity.
        // Renaming one here needs the same change on the reading side.
        bundle.putString("carema", cameraPath);
        bundle.putInt("max_count", maxCount);
        bundle.putInt("photo_type", photoType);
        bundle.putBoolean("photo_clip_scale", clipScale);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选日期, 从 date(yyyy-MM-dd, 空时为今天)开始, 选好后写回 textView
     */
    public static void openDatePickerDialog(Context context, String date, final TextView textView)
    {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        final Calendar calendar = Calendar.getInstance();
        if (!StringUtil.isEmpty(date))
        {
            try
            {
                // Parsing here uses the default lenient mode. On failure the calendar keeps the
                // current date.
                calendar.setTime(format.parse(date));
            } catch (ParseException e)
            {
                // keep today
            }
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
                // DatePicker months are zero-based like Calendar's, so the value is stored
                // unchanged and formatted back as yyyy-MM-dd.
                calendar.set(year, month, dayOfMonth);
                textView.setText(format.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
