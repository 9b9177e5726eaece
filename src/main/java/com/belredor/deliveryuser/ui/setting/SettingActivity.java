/*
 * Settings screen that shows the stored city and the installed version name and handles the clicks
 * from its buttons and rows. The handlers log out, open password change, open two web pages, open
 * feedback or start an update check through the Umeng update agent. After the switch every click
 * also goes to BaseActivity's onClick, except a check-update click made while a check is still
 * running. The isRequest flag, set before a check and cleared in its callback, keeps a second
 * check from starting.
 */
package com.belredor.deliveryuser.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.common.WebViewActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.ui.GetPswBackActivity;
import com.belredor.deliveryuser.ui.LoginActivity;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.utils.VersionUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends BaseActivity implements Init
{
	private Button btExit, btModifyPsw, btYHXY, btFeedBack, btAboutUs;
	private TextView tvCity, tvVersion;
	private View viewCity, viewUpdate;
	/**
	 * True from the moment a check starts until the Umeng callback reports its result.
	 */
	private boolean isRequest;//避免请求检查版本多次调用

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addContentView(R.layout.setting_activity);

		initViews();
		initData();
	}

	@Override
	public void initViews()
	{
		btExit = (Button)findViewById(R.id.bt_exit);
		btModifyPsw = (Button)findViewById(R.id.bt_modify_psw);
		btYHXY=(Button)findViewById(R.id.bt_user_pact);
		btFeedBack = (Button)findViewById(R.id.bt_feedback);
		btAboutUs = (Button)findViewById(R.id.bt_about_us);
		viewCity = findViewById(R.id.layout_city);
		viewUpdate = findViewById(R.id.layout_check_update);
		tvCity = (TextView)findViewById(R.id.tv_city_value);
		
		// Registers the activity as listener for all five buttons and both rows; the city row has
		// no case of its own, so its clicks only reach super.onClick.
		setListener();
		tvVersion = (TextView)findViewById(R.id.tv_check_update_value);
		tvVersion.setText(VersionUtil.getCurrentVersionName(this));
	}

	@Override
	public void setListener()
	{
		btExit.setOnClickListener(this);
		btModifyPsw.setOnClickListener(this);
		btYHXY.setOnClickListener(this);
		btFeedBack.setOnClickListener(this);
		btAboutUs.setOnClickListener(this);
		viewCity.setOnClickListener(this);
		viewUpdate.setOnClickListener(this);

	}

	@Override
	public void initData()
	{
		tvTitle.setText("设置");
		// Empty until a city has been saved in preferences.
		tvCity.setText(spHelper.getStringData("city", ""));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_exit:
				// Clearing preferences removes all stored values, including the account and city,
				// before the login screen opens and this one finishes.
				spHelper.clear(); 
				Intent login = new Intent(activity, LoginActivity.class);
				startActivity(login);
				doFinish();
				break;
				
			case R.id.bt_modify_psw:
				Intent psw = new Intent(activity, GetPswBackActivity.class);
				// Tells GetPswBackActivity it was opened from settings with the value 2.
				psw.putExtra("FROM", 2);
				startActivity(psw);
				break;

			case R.id.bt_user_pact:
				String url="http://www.freight-app.example/tc/goods.html";
				Intent in = new Intent(this, WebViewActivity.class);
				in.putExtra("title", "货主运营须知");
				in.putExtra("url", url);
				startActivity(in);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.bt_feedback:
				Intent fi = new Intent(activity, FeedbackActivity.class);
				startActivity(fi);
				doOverridePendingTransition();
				break;

				case R.id.layout_check_update:
					if(!isRequest){
						isRequest = true;
						// With auto popup off, the listener below chooses between the update
						// dialog and a toast.
						UmengUpdateAgent.setUpdateAutoPopup(false);
						// Allows the check on any network.
						UmengUpdateAgent.setUpdateOnlyWifi(false);
						UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
							
							@Override
							public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo)
							{
								// Cleared before the result is handled, so the next click can
								// start a new check whatever the status.
								isRequest = false;
								switch (updateStatus) {
								case 0: // has update
									UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
									break;
								case 1: // has no update
									Toast.makeText(activity, "当前已是最新版", Toast.LENGTH_SHORT).show();
									break;
								case 2: // none wifi
									Toast.makeText(activity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
									break;
								case 3: // time out
									Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						});
						
						// Starts the check; the result arrives later in onUpdateReturned.
						UmengUpdateAgent.forceUpdate(activity);
						break;
					}
					// a check is already running
					return;
					
			case R.id.bt_about_us:
				// For example, version name 1.2.0 gives "?version=V1.2.0&part=O", appended to
				// Config.namesPaceAboutUs.
				String mosaic_url="?version="+"V"+VersionUtil.getCurrentVersionName(this)+"&part=O";
				Intent inte = new Intent(this, WebViewActivity.class);
				inte.putExtra("title", "关于我们");
				inte.putExtra("url", Config.namesPaceAboutUs+mosaic_url);
				startActivity(inte);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
				break;
			default:
				break;
		}
		// Runs after every handled case and after clicks with no case, so BaseActivity still sees
		// each click.
		super.onClick(v);
	}
}
