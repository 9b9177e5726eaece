/*
 * Lets the user send free-text feedback. Commit trims the input and refuses empty text. Otherwise
 * it posts the stored account phone and the text to suggestion.action and parses the reply as
 * JsonResult<DefaultData>. A code equal to Config.DYCG thanks the user and closes the screen, and
 * any other code shows the server's message. A loading indicator is shown before the post and
 * dismissed on the success, failure and malformed-response paths.
 */
package com.belredor.deliveryuser.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.DefaultData;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;

public class FeedbackActivity extends BaseActivity
{
	private String URL_FEEDBACK = Config.namesPace + "suggestion.action";
	
	private EditText etContent;
	private Button btCommit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addContentView(R.layout.feedback_activity);
		
		tvTitle.setText("意见反馈");
		
		etContent = (EditText)findViewById(R.id.feedback_et_content);
		btCommit = (Button)findViewById(R.id.bt_commit);
		// The activity itself is the listener; clicks other than commit go to BaseActivity's
		// onClick through the default case.
		btCommit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_commit:
				
				String str = etContent.getText().toString().trim();
				if (TextUtils.isEmpty(str))
				{
					// The field's hint text is reused as the warning for empty input, and the
					// request is not sent.
					ToastUtil.showToastShort(activity, etContent.getHint().toString().trim());
					break;
				}
				request(str);
				// falls through to the default handling

			default:
				super.onClick(v);
				break;
		}
	}
	
	private void request(String str)
	{
		AjaxParams params = new AjaxParams();
		// The phone number is the "account" value saved in preferences, or an empty string if none
		// is stored.
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("content", str);
		
		showLoading();
		FinalHttp.fp.post(URL_FEEDBACK, params, new AjaxCallBack<HttpResult>()
		{

			@Override
			public void onSuccess(HttpResult t)
			{
				if(Config.DEBUG){
					Log.i("DEBUG","result:"+t.baseJson);
				}
				// A body that is not JSON is rejected here, before Gson tries to parse it.
				if (!PatternUtil.isJson(t.baseJson))
				{
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					return;
				}
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic type, so Gson builds a
				// JsonResult whose data is DefaultData.
				JsonResult<DefaultData> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>()
				{
				}.getType());

				if (result != null  && result.code == Config.DYCG)
				{
					ToastUtil.showToastShort(activity, "您的支持是我们进步的动力！");
					dismissLoading();
					doFinish();
				}
				else
				{
					ToastUtil.showToastShort(activity, result.msg + "");
				}
				// Reached on both branches, so the indicator is dismissed even when the server
				// reports an error code.
				dismissLoading();
			}
			
			@Override
			public void onFailure(int which, Throwable throwable)
			{
				dismissLoading();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}
}
