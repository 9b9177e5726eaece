/*
 * Lets the user pick a bank name and returns it to the calling screen under RESULT_BANK_NAME.
 * initData fills listBank from the banklist string-array resource and binds it to a BankAdapter
 * that holds the same list. initViews turns off both pull-to-refresh and load-more, but a header
 * refresh listener is still wired to request. request replaces the list's contents with names
 * parsed from JSON. A click reads the tapped name by position from listBank, sets it as the result
 * and finishes.
 */
package com.belredor.deliveryuser.ui.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.belredor.deliveryuser.ui.mine.wallet.adapter.BankAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BankListActivity extends BaseActivity {
    /**
     * The key is public so the caller can read the chosen name from the result Intent with the
     * same constant.
     */
    public final static String RESULT_BANK_NAME = "RESULT_BANK_NAME";
    private PullToRefreshView p2rv;
    private ListView lv;


    private BankAdapter adapter;
    private List<String> listBank;

    //=========================网络请求相关=====================================
    private static final String URL_BANK_LIST = Config.namesPace
            + "bankList.action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.bank_list_activity);
        initViews();
        initData();
    }

    private void initViews() {
        p2rv = (PullToRefreshView) findViewById(R.id.p2rv);
        lv = (ListView) findViewById(R.id.lv);
        // With both pull gestures off, the list the user normally sees is the one built from
        // resources in initData.
        p2rv.setEnablePullLoadMoreDataStatus(false);
        p2rv.setEnablePullTorefresh(false);
        setListener();
    }

    private void setListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent();
                // The position indexes listBank directly. This matches the adapter's rows because
                // both share one list.
                intent.putExtra(RESULT_BANK_NAME, listBank.get(arg2));
                // The result is set before finishing so the caller receives the name with
                // RESULT_OK.
                setResult(RESULT_OK, intent);
                doFinish();
            }
        });

        p2rv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                request();
            }
        });
    }

    private void initData() {
        tvTitle.setText("银行列表");
        listBank = new ArrayList<String>();
        String[] stringArray = getResources().getStringArray(R.array.banklist);
        // The names are copied into a mutable ArrayList because request later clears and refills
        // it, and a fixed-size view of the array could not be cleared.
        for (String s : stringArray) {
            listBank.add(s);
        }
        adapter = new BankAdapter(activity, listBank);
        lv.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    /****
     * 获取名单列表
     */
    private void request() {

        // No parameters are added, so the post carries an empty body.
        AjaxParams params = new AjaxParams();

        FinalHttp.fp.post(URL_BANK_LIST, params,
                new AjaxCallBack<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult t) {
                        if (Config.DEBUG)
                            Log.i("DEBUG", "result:" + t.baseJson);

                        // The server reply is only logged above. It is then replaced by the
                        // bank_json string resource, so the JSON check and the parsing below work
                        // on that resource text.
                        t.baseJson = getResources().getString(R.string.bank_json);


                        if (!PatternUtil.isJson(t.baseJson)) {
                            ToastUtil.showToastShort(activity, "数据格式错误");
                            p2rv.setRefreshComplete();
                        } else {
                            Gson gson = new Gson();
                            JsonResult<List<String>> result = gson.fromJson(
                                    t.baseJson, new TypeToken<JsonResult<String>>() {
                                    }.getType());

                            // Clearing and then adding replaces the names in place, and the
                            // adapter sees them through the shared list.
                            listBank.clear();
                            listBank.addAll(result.data);
                            adapter.notifyDataSetChanged();
                            p2rv.setRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, Throwable t) {
                        // On failure the list keeps the names it already had, such as those loaded
                        // from resources.
                        p2rv.setRefreshComplete();
                        Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
                    }
                }, 0);
    }

}
