// Stand-in for Umeng analytics' MobclickAgent: keeps the events and page visits in memory instead of sending them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent
{
    public static final List<String> events = new ArrayList<String>();
    public static boolean activityDurationTrack = true;
    public static int resumed;

    public static void openActivityDurationTrack(boolean open)
    {
        activityDurationTrack = open;
    }

    public static void onEvent(Context context, String eventId)
    {
        events.add(eventId);
    }

    public static void onResume(Context context)
    {
        resumed++;
    }

    public static void onPause(Context context)
    {
        resumed--;
    }

    public static void onKillProcess(Context context)
    {
        resumed = 0;
    }
}
