/*
 * Binds sixteen views of a BusMineFragment's layout into that fragment's fields, and unbind sets
 * the same sixteen fields back to null. The only constructor takes an explicit root view, so the
 * caller supplies the view that holds these ids. The binding keeps a reference to the fragment
 * until unbind runs, and a second unbind throws.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class BusMineFragment_ViewBinding implements Unbinder {
  private BusMineFragment target;

  @UiThread
  public BusMineFragment_ViewBinding(BusMineFragment target, View source) {
    this.target = target;

    target.mProfileRl = Utils.findRequiredViewAsType(source, R.id.profile, "field 'mProfileRl'", RelativeLayout.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarIv'", ImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
    // Fields are matched by resource id, not by name. mState takes the view with id tvStatue, and
    // tvPushNotice below takes mine_icon_pushInfo.
    target.mState = Utils.findRequiredViewAsType(source, R.id.tvStatue, "field 'mState'", TextView.class);
    target.mMineMoney = Utils.findRequiredViewAsType(source, R.id.mine_icon_money, "field 'mMineMoney'", TextView.class);
    target.mMineSafe = Utils.findRequiredViewAsType(source, R.id.mine_icon_insurance, "field 'mMineSafe'", TextView.class);
    target.mMineCode = Utils.findRequiredViewAsType(source, R.id.mine_icon_code, "field 'mMineCode'", TextView.class);
    target.mMineInvitation = Utils.findRequiredViewAsType(source, R.id.mine_icon_invitation, "field 'mMineInvitation'", TextView.class);
    target.mMinePhone = Utils.findRequiredViewAsType(source, R.id.mine_icon_phone, "field 'mMinePhone'", TextView.class);
    target.mMineSetting = Utils.findRequiredViewAsType(source, R.id.mine_icon_setting, "field 'mMineSetting'", TextView.class);
    target.mHelp = Utils.findRequiredViewAsType(source, R.id.mine_icon_help, "field 'mHelp'", TextView.class);
    target.mReward = Utils.findRequiredViewAsType(source, R.id.mine_icon_reward, "field 'mReward'", TextView.class);
    target.ivNumber = Utils.findRequiredViewAsType(source, R.id.ivNumber, "field 'ivNumber'", ImageView.class);
    target.tvPushNotice = Utils.findRequiredViewAsType(source, R.id.mine_icon_pushInfo, "field 'tvPushNotice'", TextView.class);
    target.ivPushNotice = Utils.findRequiredViewAsType(source, R.id.ivPushNotice, "field 'ivPushNotice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusMineFragment target = this.target;
    // Guards against a second unbind. Because target was cleared on the first call, a repeat call
    // ends here with an exception instead of touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view tree, so a new
    // binding can fill the fields again with fresh views.
    target.mProfileRl = null;
    target.mAvatarIv = null;
    target.mNickname = null;
    target.mType = null;
    target.mState = null;
    target.mMineMoney = null;
    target.mMineSafe = null;
    target.mMineCode = null;
    target.mMineInvitation = null;
    target.mMinePhone = null;
    target.mMineSetting = null;
    target.mHelp = null;
    target.mReward = null;
    target.ivNumber = null;
    target.tvPushNotice = null;
    target.ivPushNotice = null;
  }
}
