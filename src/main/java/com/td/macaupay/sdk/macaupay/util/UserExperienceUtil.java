/*
 * Gives an input view focus and, after a 100 ms timer delay, asks the input method service to show
 * the soft keyboard for it.
 */
package com.td.macaupay.sdk.macaupay.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class UserExperienceUtil
{
  protected static final String TAG = UserExperienceUtil.class.getName();
  
  public static void showKeyboast(final Activity activity, final View authCodeEdit)
  {
    authCodeEdit.setFocusable(true);
    authCodeEdit.requestFocus();
    authCodeEdit.setFocusableInTouchMode(true);
    // Each call starts its own Timer thread, and the finally block cancels it after the single run
    // so the thread does not linger.
    final Timer timer = new Timer();
    // Delay so the view has focus before the soft keyboard is requested
    timer.schedule(new TimerTask()
    {
      public void run()
      {
        try
        {
          if (activity.getSystemService("input_method") != null) {
            ((InputMethodManager)activity.getSystemService("input_method")).showSoftInput(authCodeEdit, 0);
          }
          return;
        }
        catch (Exception e)
        {
          // String.valueOf turns a null exception message into "null", so building the log text
          // cannot fail inside the catch.
          Log.d(UserExperienceUtil.TAG, new StringBuilder(String.valueOf(e.getMessage())).toString());
        }
        finally
        {
          timer.cancel();
        }
      }
    }, 100L);
  }
}
