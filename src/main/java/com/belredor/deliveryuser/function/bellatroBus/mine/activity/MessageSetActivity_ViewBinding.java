/*
 * Binds MessageSetActivity's toolbar, four CheckBox switches and two container layouts by resource
 * id, and clears all seven fields in unbind. The one-argument constructor searches the window's
 * decor view, so the content view must be set first. unbind depends on a prior construction and
 * succeeds only once.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class MessageSetActivity_ViewBinding implements Unbinder {
  private MessageSetActivity target;

  @UiThread
  public MessageSetActivity_ViewBinding(MessageSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSetActivity_ViewBinding(MessageSetActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Each of the four switch ids must resolve to a CheckBox or a subclass of it; a view of
    // another class makes the typed lookup throw with the quoted field description.
    target.msgBtn = Utils.findRequiredViewAsType(source, R.id.message_selectBtn, "field 'msgBtn'", CheckBox.class);
    target.excuseMsgBtn = Utils.findRequiredViewAsType(source, R.id.excuseMsg_selectBtn, "field 'excuseMsgBtn'", CheckBox.class);
    target.voiceBtn = Utils.findRequiredViewAsType(source, R.id.voice_selectBtn, "field 'voiceBtn'", CheckBox.class);
    target.shakeBtn = Utils.findRequiredViewAsType(source, R.id.shake_selectBtn, "field 'shakeBtn'", CheckBox.class);
    target.rl_excuse_message = Utils.findRequiredViewAsType(source, R.id.rl_excuse_message, "field 'rl_excuse_message'", RelativeLayout.class);
    target.ll_voice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any later unbind throw at the null check, while the local copy is
    // used to release the seven view references below.
    this.target = null;

    target.mToolbar = null;
    target.msgBtn = null;
    target.excuseMsgBtn = null;
    target.voiceBtn = null;
    target.shakeBtn = null;
    target.rl_excuse_message = null;
    target.ll_voice = null;
  }
}
