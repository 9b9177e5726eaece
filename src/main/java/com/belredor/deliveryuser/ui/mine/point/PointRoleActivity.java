/*
 * Fetches the list of rules for earning points and shows them as one numbered block of text.
 * onCreate sets the layout and title, finds tvRole and calls getPointRole, which posts type "O".
 * On success the returned strings are joined into tvRole's text, and the loading dialog is
 * dismissed on every outcome.
 */
package com.belredor.deliveryuser.ui.mine.point;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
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
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;

import java.util.List;

public class PointRoleActivity extends BaseActivity {

	private static final String URL_POINT_ROLE = Config.namesPace + "integralRules.action";
	private TextView tvRole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentView(R.layout.point_role_activity);
		tvTitle.setText("如何获得积分");
		tvRole = (TextView) findViewById(R.id.tv_role);
		getPointRole();
	}

	/**
	 * Shows a loading dialog, then posts the request. Failures are shown as a short message, and
	 * dismissLoading ends each callback path.
	 */
	private void getPointRole() {
		showLoading();
		AjaxParams params = new AjaxParams();
		params.put("type", "O");
		FinalHttp.fp.post(URL_POINT_ROLE, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}
				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					return;
				}
				try {
					Gson gson = new Gson();
					JsonResult<List<String>> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<List<String>>>() {
					}.getType());

					if (result != null && result.code == Config.DYCG) {
						StringBuffer sb = new StringBuffer();
						// Numbering starts at 1 and goes up once per rule. For example, ["A","B"]
						// becomes "1.A。\n\n2.B。\n\n".
						int i = 1;
						// When data is null the loop is skipped, so tvRole is set to an empty
						// string.
						if (result.data != null) {
							for (String str : result.data) {
								sb.append(i + ".").append(str).append("。\n\n");
								i++;
							}
						}
						tvRole.setText(sb.toString());
					} else {
						ToastUtil.showToastShort(activity, result.msg + "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissLoading();
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		}, 0);
	}
}
