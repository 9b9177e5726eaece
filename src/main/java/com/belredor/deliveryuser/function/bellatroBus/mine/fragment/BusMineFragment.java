/*
 * Shows the account page of the bus section: a header with avatar, name and verification state,
 * plus rows that open wallet, insurance, notices, task reward, invitation, QR scan, help, settings
 * and a support call. getInstance hands out one shared fragment, and onDestroy clears it.
 * initComponent first fills the header from values cached in preference. It then requests the
 * goods profile, whose success handler rewrites those cached values and repaints the header
 * through setDatas. A scanned QR result comes back in onActivityResult and, if its shape is
 * accepted, is handed to the wallet transfer screen.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.FenguoUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.Zxing.CaptureActivity;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.GoodsProfile;
import com.belredor.deliveryuser.enums.ProfileExamine;
import com.belredor.deliveryuser.function.base.BaseFragment;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.GoodsInfoAuditActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.InvitationActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineBusSettingActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineBusWalletActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineInfoNoticedActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineInsuranceActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineWalletTransferActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MyInfomationActivity;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;

public class BusMineFragment extends BaseFragment implements View.OnClickListener {

	/**我的钱包*/
	TextView			mMineMoney;
	/**保险*/
	TextView			mMineSafe;
	/**推送信息*/
	ImageView           ivPushNotice;
	/**推送信息*/
	TextView            tvPushNotice;
	/**任务奖励数量提示*/
	ImageView			ivNumber;
	/**任务奖励*/
	TextView 			mReward;
	/**帮助*/
	TextView			mHelp;
	/**设置*/
	TextView			mMineSetting;
	/**客服电话*/
	TextView			mMinePhone;
	/**邀请有奖*/
	TextView 			mMineInvitation;
	/**我的二维码*/
	TextView			mMineCode;
	/**我的昵称*/
	TextView			mNickname;
	/**审核状态*/
	TextView			mState;
	/**货源类型*/
	TextView			mType;
	/**头像*/
	ImageView			mAvatarIv;
	/**
	 * Profile row; tapping it opens either the audit screen or the information screen, depending
	 * on the cached verification state.
	 */
	RelativeLayout 		mProfileRl;

	/**
	 * Shared instance handed out by getInstance; volatile, so the unlocked first null check in
	 * getInstance sees a fully built object.
	 */
	private static volatile BusMineFragment fragment;

	/**
	 * Double-checked locking: the lock is taken only while no instance exists, and the second
	 * check inside stops two threads that both saw null from creating two fragments.
	 */
	public static BusMineFragment getInstance() {
		if(fragment == null){
			synchronized (BusMineFragment.class) {
				if(fragment == null){
					fragment = new BusMineFragment();
				}
			}
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = setContentView(inflater,R.layout.fragment_bus_mine);
		ivPushNotice = (ImageView) layout.findViewById(R.id.ivPushNotice);
		tvPushNotice = (TextView) layout.findViewById(R.id.mine_icon_pushInfo);
		ivNumber = (ImageView) layout.findViewById(R.id.ivNumber);
		mReward = (TextView) layout.findViewById(R.id.mine_icon_reward);
		mHelp = (TextView) layout.findViewById(R.id.mine_icon_help);
		mMineSetting = (TextView) layout.findViewById(R.id.mine_icon_setting);
		mMinePhone = (TextView) layout.findViewById(R.id.mine_icon_phone);
		mMineInvitation = (TextView) layout.findViewById(R.id.mine_icon_invitation);
		mMineCode = (TextView) layout.findViewById(R.id.mine_icon_code);
		mMineSafe = (TextView) layout.findViewById(R.id.mine_icon_insurance);
		mMineMoney = (TextView) layout.findViewById(R.id.mine_icon_money);
		mState = (TextView) layout.findViewById(R.id.tvStatue);
		mType = (TextView) layout.findViewById(R.id.type);
		mNickname = (TextView) layout.findViewById(R.id.nickname);
		mAvatarIv = (ImageView) layout.findViewById(R.id.avatar);
		mProfileRl = (RelativeLayout) layout.findViewById(R.id.profile);
		return layout;
	}

	@Override
	protected void receiveDataFromPreActivity() {
	}

	@Override
	protected void initComponent() {
		// The reward badge stays visible while the stored "count" is above zero; the count is
		// zeroed when the reward row is tapped.
		ivNumber.setVisibility((preference.getInt("count", 0) > 0) ? View.VISIBLE : View.GONE);
		// Cached values are drawn first so the header is filled before the network reply;
		// getGoodsProfile then refreshes the cache and calls setDatas again.
		setDatas();
		getGoodsProfile();
	}

	@Override
	protected void initListener() {
		mProfileRl.setOnClickListener(this);
		mMineMoney.setOnClickListener(this);
		mMineSafe.setOnClickListener(this);
		mMineCode.setOnClickListener(this);
		mMineInvitation.setOnClickListener(this);
		mMinePhone.setOnClickListener(this);
		mMineSetting.setOnClickListener(this);
		mHelp.setOnClickListener(this);
		mReward.setOnClickListener(this);
		tvPushNotice.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/**个人信息*/
			case R.id.profile:
				// Any state other than the ProfileExamine.Have key leads to the audit screen; only
				// the Have state opens the information screen.
				if(preference.getInt("mine_profile_is_state")!= ProfileExamine.Have.getKey()){
					openActivityNotClose(GoodsInfoAuditActivity.class, null);
				}else
					openActivityNotClose(MyInfomationActivity.class, null);
				break;
			/**我的钱包*/
			case R.id.mine_icon_money:
				openActivity(MineBusWalletActivity.class, null);
				break;
			/**保险*/
			case R.id.mine_icon_insurance:
				openActivity(MineInsuranceActivity.class, null);
				break;
			/**推送信息*/
			case R.id.mine_icon_pushInfo:
				openActivityNotClose(MineInfoNoticedActivity.class, null);
				break;
			/**任务奖励*/
			case R.id.mine_icon_reward:
				MobclickAgent.onEvent(getActivity(), "23");
				// The count is zeroed and the badge hidden before the page opens, so the badge
				// stays off on the next initComponent too.
				preference.putInt("count", 0);
				ivNumber.setVisibility(View.GONE);
				// The reward page is a web page whose query carries the cached customerId.
				FenguoUtil.openWebViewActivity(
						getActivity(),
						"任务奖励",
						"https://app.example/front/redPagerAction/getRedPagerListToUI.act?customerId="
								+ preference.getLong("customerId"),
						"");
				break;
			/**邀请有奖*/
			case R.id.mine_icon_invitation:
				MobclickAgent.onEvent(getActivity(), "24");
				openActivityNotClose(InvitationActivity.class, null);
				break;
			/**二维码收付款*/
			case R.id.mine_icon_code:
				// The scanner opens only when getReviewStatus returns true; its result comes back
				// through onActivityResult.
				if(getReviewStatus())	{
					MobclickAgent.onEvent(getActivity(), "25");
					startForResult(null, 806, CaptureActivity.class);
				}
				break;
			/**帮助*/
			case R.id.mine_icon_help:
				MobclickAgent.onEvent(getActivity(), "26");
				// userType in the help address is 0 when the stored user_type is 1 and 1 for any
				// other value; for example, user_type 2 gives userType=1.
				int role = preference.getInt("user_type");
				FenguoUtil.openWebViewActivity(getActivity(), "帮助中心","https://app.example/front/help/helpList.android?device="+2+"&userType="
						+(role != 1?1:0)+"&isHotspot="+ 1,"");
				break;
			/**设置*/
			case R.id.mine_icon_setting:
				MobclickAgent.onEvent(getActivity(), "27");
				openActivityNotClose(MineBusSettingActivity.class, null);
				break;
			/**客服电话*/
			case R.id.mine_icon_phone:
				MobclickAgent.onEvent(getActivity(), "29");
				telPhone(getString(R.string.customer_service_phone));
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are not checked, so any result carrying an Intent is treated
		// as a scan; a null Intent is ignored.
		if (data != null) {
			String content = data.getExtras().getString("result");
			String[] split = content.split(",");

			// Accepted only when the text starts with "bellatro" and splits into exactly three comma
			// parts. For example, "bellatroA,b,c" passes and "bellatroA,b" shows the toast.
			if(content.startsWith("bellatro")  && split.length==3){
				Bundle bundle = new Bundle();
				bundle.putInt("wallet_transfer", 808);
				bundle.putString("content", content);
				// The whole scanned text, not its split parts, goes to the transfer screen, with
				// wallet_transfer set to 808.
				openActivityNotClose(MineWalletTransferActivity.class, bundle);
			}else{
				showToast("只能扫描我的钱包--收款码");
			}

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared instance is cleared only when it is this fragment, so destroying an older
		// fragment does not drop a newer one held by getInstance.
		synchronized (BusMineFragment.class) {
			if (fragment == this) {
				fragment = null;
			}
		}
	}

    protected void setDatas() {
    	// Nothing is drawn while the fragment is not visible; the success handler of
    	// getGoodsProfile calls this again once the cache is refreshed.
    	if(isVisible()){
        	/**头像*/
            ImageLoader.getInstance().displayImage(preference.getString("avatar"), mAvatarIv, UniversalImageLoaderUtil.getInstance());
			mType.setText("货主");
			/**昵称*/
			mNickname.setText(preference.getString("name"));
			// The cached state maps to a label: 1 not verified, 2 verified, 4 under review; every
			// other value, 3 included, shows verification failed.
			switch (preference.getInt("mine_profile_is_state")) {
			/** 未填写 未认证*/
			case 1:
				mState.setText("未认证");
				break;
			/** 已填写 已认证*/
			case 2:
				mState.setText("已认证");
				break;
			/** 已填写 审核中 */
			case 4:
				mState.setText("审核中");
				break;
			/** 审核不通过 审核不通过*/
			default:
				mState.setText("认证不通过");
				break;
			}
        }
    }

	private void getGoodsProfile() {
		// Fetches the profile for the cached customerId; on success the reply replaces the cached
		// header values before the header is redrawn.
		MineAPI.getInstance().getGoodsProfile(preference.getLong("customerId"), new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				GoodsProfile profile = jsonResponse.getData(GoodsProfile.class);
				// A null profile leaves both the cache and the header untouched.
				if (profile != null) {
					preference.putString("avatar", profile.getHeadPortrait());
					// mine_profile_is_ok is true only when examine equals the ProfileExamine.Have
					// key, while mine_profile_is_state keeps the raw value that onClick and
					// setDatas read.
					preference.putBoolean("mine_profile_is_ok", profile.getExamine() == ProfileExamine.Have.getKey());
					preference.putInt("mine_profile_is_state", profile.getExamine());
					preference.putString("name", profile.getCustomerName());
					preference.putFloat("STAR", profile.getStartLevel());
					preference.putInt("ROLE", profile.getUserRole());
					preference.putInt("reexamine", profile.getReexamine());
					preference.putInt("customerRoleId", profile.getCustomerRoleId());

					Log.i("lina","getExamine-->"+profile.getExamine());

					setDatas();
				}
			}
			@Override
			public void onReqFailed(String errorNo, String errorMsg) {
				// The failure toast appears only while the fragment is attached and errorNo is
				// non-empty; the host activity is cast to BusMainActivity to show it.
				if (getActivity() != null) {
					if(!StringUtil.isEmpty(errorNo))
						((BusMainActivity)getActivity()).showRequestToast(errorNo, errorMsg);
				}
			}
		});
	}


}
