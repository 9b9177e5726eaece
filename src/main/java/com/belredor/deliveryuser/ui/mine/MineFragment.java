/*
 * Builds the "mine" tab. It shows the saved avatar, account name and authentication state, and
 * sends each button to its screen. initData runs on every onResume, so values saved by other
 * screens appear when the user returns. The authentication button is the only one started for a
 * result; onActivityResult then updates the status text and button from the saved status.
 */
package com.belredor.deliveryuser.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.frameworkxutil.view.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseFragment;
import com.belredor.deliveryuser.ui.common.adapter.UniversalImageLoaderUtil;
import com.belredor.deliveryuser.ui.mine.information.AuthenticateFinishActivity;
import com.belredor.deliveryuser.ui.mine.information.UnauthorizedActivity;
import com.belredor.deliveryuser.ui.mine.invite.InviteFriendActivity;
import com.belredor.deliveryuser.ui.mine.level.LevelActivity;
import com.belredor.deliveryuser.ui.mine.point.PointAcitivity;
import com.belredor.deliveryuser.ui.mine.wallet.WalletActivity;
import com.belredor.deliveryuser.ui.setting.SettingActivity;
import com.belredor.deliveryuser.utils.SPHelper;
import com.belredor.deliveryuser.utils.ToastUtil;

public class MineFragment extends BaseFragment implements View.OnClickListener{
	private Button btContect,btSetting,btMsgCenetr,btInvitFriend,btCoupon,btLevel,btPoint,btWallet,btRZ;
	private TextView tvName,tvRZ;
	private CircularImageView ivAvatar;
	/**
	 * Read for the avatar URL, account and authentication status. The verified-name lookups in
	 * initData use spHelper instead.
	 */
	private SPHelper sp;

	/**
	 * Ties the startActivityForResult call in onClick to the matching case in onActivityResult.
	 */
	private final static int REQUEST_CODE_AUTHENTICATE = 99;
	@Override
	protected void onContentCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		addContentView(R.layout.mine_fragment);
		sp = SPHelper.make(getActivity());
		initViews();
	}

	private void initViews(){
		ivAvatar = (CircularImageView) vgContainer.findViewById(R.id.iv_avatar);
		tvName = (TextView) vgContainer.findViewById(R.id.tv_username);
		tvRZ = (TextView) vgContainer.findViewById(R.id.tv_authenticate_status);
		btContect = (Button) vgContainer.findViewById(R.id.bt_contect);
		btSetting = (Button) vgContainer.findViewById(R.id.bt_setting);
		btMsgCenetr = (Button) vgContainer.findViewById(R.id.bt_msg_center);
		btInvitFriend = (Button) vgContainer.findViewById(R.id.bt_invit_friend);
		btCoupon = (Button) vgContainer.findViewById(R.id.bt_coupon);
		btLevel = (Button) vgContainer.findViewById(R.id.bt_my_level);
		btPoint = (Button) vgContainer.findViewById(R.id.bt_my_point);
		btWallet = (Button) vgContainer.findViewById(R.id.bt_my_wallet);
		btRZ = (Button) vgContainer.findViewById(R.id.bt_authenticate);
		
		setLisener();
	}
	
	private void setLisener(){
		ivAvatar.setOnClickListener(this);
		btRZ.setOnClickListener(this);
		btWallet.setOnClickListener(this);
		btPoint.setOnClickListener(this);
		btLevel.setOnClickListener(this);
		btCoupon.setOnClickListener(this);
		btInvitFriend.setOnClickListener(this);
		btMsgCenetr.setOnClickListener(this);
		btSetting.setOnClickListener(this);
		btContect.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloading here rather than only in onContentCreate keeps the header current after
		// returning from any launched screen.
		initData();
	}
	private void initData(){
		ImageLoader.getInstance()
				.displayImage(sp.getStringData("faceUrl",""),ivAvatar
			,UniversalImageLoaderUtil.getInstance());
		String mobile = sp.getStringData("account","");
		tvName.setText(mobile);
		String strStatus=sp.getStringData("status","");
		// "W" means unverified, "N" rejected, "I" under review and "Y" verified. Any other value,
		// including the empty default, leaves the text and button as they were.
		if ("W".equals(strStatus)) {
			tvRZ.setText("未认证");
			btRZ.setVisibility(View.VISIBLE);
		} else if ("N".equals(strStatus)) {
			tvRZ.setText("认证不通过");
			btRZ.setVisibility(View.VISIBLE);
		}
		else if ("I".equals(strStatus)) {
			tvRZ.setText("认证中");
			btRZ.setVisibility(View.GONE);
		}
		else if ("Y".equals(strStatus)) {
			tvName.setText(spHelper.getStringData("name",mobile));
			tvRZ.setText("已认证");
			btRZ.setVisibility(View.GONE);

			// Verified company accounts show the company name and others show the personal name.
			// Both fall back to the mobile number when nothing is saved.
			if (spHelper.getBooleanData("isCompany",false)) {
				tvName.setText(spHelper.getStringData("cmpName",mobile));
			}else{
				tvName.setText(spHelper.getStringData("name",mobile));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_avatar:
			intent = new Intent(activity, AuthenticateFinishActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_setting:
			intent =new Intent();
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			doOverridePendingTransition();
			break;
		case R.id.bt_contect:
			intent = new Intent(Intent.ACTION_DIAL); 
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Uri data = Uri.parse("tel:" + "400-0000-000"); 
			intent.setData(data); 
			startActivity(intent);
			doOverridePendingTransition();
			break;
		case R.id.bt_authenticate:
			String strStatus=sp.getStringData("status","");
			// Only unverified or rejected users can start authentication. Under review shows a
			// toast, and "Y" does nothing, since initData hides the button for both.
			if ("W".equals(strStatus) || "N".equals(strStatus)) {
				intent=new Intent(getActivity(),UnauthorizedActivity.class);
				startActivityForResult(intent,REQUEST_CODE_AUTHENTICATE);
				doOverridePendingTransition();
			}else if("I".equals(strStatus)){
				ToastUtil.showToastShort(activity, "后台审核认证中...");
			}
			break;
		case R.id.bt_my_wallet:
			intent=new Intent(getActivity(),WalletActivity.class);
			startActivity(intent);
			doOverridePendingTransition();
			break;
		case R.id.bt_my_point:
			intent=new Intent(getActivity(),PointAcitivity.class);
			startActivity(intent);
			doOverridePendingTransition();
			break;
		case R.id.bt_my_level:
			intent =new Intent();
			intent.setClass(getActivity(), LevelActivity.class);
			startActivity(intent);
			doOverridePendingTransition();
			break;
		case R.id.bt_coupon:
			intent =new Intent();
			intent.setClass(getActivity(), CouponActivity.class);
			// Opening from this screen passes EXTRA_FROM_MINE, so CouponActivity lists coupons
			// without letting one be picked.
			intent.putExtra(CouponActivity.EXTRA_FROM, CouponActivity.EXTRA_FROM_MINE);
			startActivity(intent);
			doOverridePendingTransition();
			break;
		case R.id.bt_invit_friend:
			intent =new Intent();
			intent.setClass(getActivity(), InviteFriendActivity.class);
			startActivity(intent);
			doOverridePendingTransition();
			break;
		case R.id.bt_msg_center:
			intent =new Intent();
			intent.setClass(getActivity(), MsgCenterActivity.class);
			startActivity(intent);
			doOverridePendingTransition();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CODE_AUTHENTICATE:
				if (resultCode == getActivity().RESULT_OK) {//去认证
					String strStatus=sp.getStringData("status","");
					// Example: a saved status "W" shows "认证中" with the button visible. Any other
					// status shows "未认证" with the button hidden.
					tvRZ.setText((strStatus.equals("W"))?"认证中":"未认证");
					btRZ.setVisibility((strStatus.equals("W"))?View.VISIBLE:View.GONE);
				}
				break;
			default:
				break;
		}
		// The result is also passed on to the base class after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
