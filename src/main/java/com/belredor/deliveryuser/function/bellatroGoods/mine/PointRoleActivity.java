/*
 * Shows the rules for earning points. setUpData fetches them once through getPointRole, which
 * renders the returned string list as numbered paragraphs in a single TextView.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.util.List;

public class PointRoleActivity extends BaseUserActivity {

    private TextView tvRole;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_point_role, R.string.PonintRoleTitle);
    }

    @Override
    protected void setUpView() {
        tvRole = (TextView) findViewById(R.id.tv_role);
    }


    @Override
    protected void setUpData(Bundle savedInstanceState) {
        getPointRole();
    }

    private void getPointRole(){
        MineAPISingleton.getInstance().getIntegralRules(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The TypeToken lets the response data be parsed as a List<String>.
                List<String> list=jsonResponse.getData(new TypeToken<List<String>>(){});
                // The message toast is also shown when the code is a success but the list is null
                // or empty.
                if (jsonResponse.code.equals(Code.DYCG)&&list!=null&&list.size()!=0){
                    StringBuffer sb=new StringBuffer();
                    int index=1;
                    for (String value:list){
                        // For example, ["a","b"] becomes "1.a。\n\n2.b。\n\n", with a blank line
                        // between entries.
                        sb.append(index+".").append(value).append("。\n\n");
                        index++;
                    }
                    tvRole.setText(sb.toString());
                }else {
                    ToastUtils.showToastShort(PointRoleActivity.this,""+jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // A network failure shows a fixed message and ignores errorMsg.
                ToastUtils.showToastShort(PointRoleActivity.this,"网络有误");
            }
        });
    }
}
