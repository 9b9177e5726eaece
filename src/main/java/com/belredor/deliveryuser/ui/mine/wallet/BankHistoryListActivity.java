/*
 * Shows the bank cards the server returns for the signed-in account, and hands the tapped card
 * back to the screen that opened this one. onCreate sets the layout, then initViews finds the
 * views and wires the listeners, then initData builds the datas list and the adapter before
 * putting the refresh view into its header-refreshing state. The header refresh listener calls
 * request. request posts the stored account, parses the JSON reply into BankCardModel objects and
 * refills datas in place, so the adapter, which holds the same list, sees the change. Each branch
 * of the success and failure callbacks ends the refresh spinner.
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
import com.belredor.deliveryuser.model.BankCardModel;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.ui.mine.wallet.adapter.BankHistoryAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankHistoryListActivity extends BaseActivity {
    private PullToRefreshView p2rv;
    private ListView lv;

    private BankHistoryAdapter adapter;
    /**
     * The adapter holds this same instance. request changes its contents instead of replacing it,
     * so notifyDataSetChanged is enough to redraw the rows.
     */
    private List<BankCardModel> datas;


    //=========================网络请求相关=====================================
    private static final String URL_CREDIT_CARD = Config.namesPace
            + "myCreditCard.action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.bank_history_list_activity);
        initViews();
        initData();
    }

    private void initViews() {
        p2rv = (PullToRefreshView) findViewById(R.id.p2rv);
        lv = (ListView) findViewById(R.id.lv);
        setListener();
    }

    private void setListener() {
        p2rv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                request();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent();
                // The clicked position indexes datas directly, which matches the adapter's rows
                // because both use one list. The cast throws at runtime if a BankCardModel is not
                // Serializable.
                intent.putExtra("bankcard", (Serializable) datas.get(arg2));
                // The result is set before finishing so the caller's onActivityResult receives the
                // card under the key "bankcard" with RESULT_OK.
                setResult(RESULT_OK, intent);
                doFinish();
            }
        });
    }

    private void initData() {
        tvTitle.setText("提现记录");
        // The list must exist before the adapter is built and before any refresh, because request
        // clears and fills it.
        datas = new ArrayList<BankCardModel>();
        adapter = new BankHistoryAdapter(activity, datas);
        lv.setAdapter(adapter);
        // Loading more at the bottom is switched off, so one response must carry the whole card
        // list.
        p2rv.setEnablePullLoadMoreDataStatus(false);
        // Nothing in this screen calls request except the header refresh listener, so the first
        // load depends on this refreshing state.
        p2rv.headerRefreshing();
    }

    private void request() {
        AjaxParams params = new AjaxParams();
        // The saved account value is sent as the phone parameter, with an empty fallback when none
        // is stored.
        params.put("phone", spHelper.getStringData("account", ""));
        FinalHttp.fp.post(URL_CREDIT_CARD, params,
                new AjaxCallBack<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult t) {
                        if (Config.DEBUG)
                            Log.i("DEBUG", "result:" + t.baseJson);
                        // Text that fails the JSON check is rejected before Gson sees it, so it
                        // shows a toast instead of reaching the parser.
                        if (!PatternUtil.isJson(t.baseJson)) {
                            ToastUtil.showToastShort(activity, "数据格式错误");
                            p2rv.setRefreshComplete();
                        } else {
                            Gson gson = new Gson();
                            // The anonymous TypeToken keeps the generic type, so data is parsed as
                            // a list of BankCardModel rather than untyped maps.
                            JsonResult<List<BankCardModel>> result = gson.fromJson(
                                    t.baseJson,
                                    new TypeToken<JsonResult<List<BankCardModel>>>() {
                                    }.getType());
                            // Only a non-null result whose code equals Config.DYCG counts as
                            // success. Any other code shows the server's msg and keeps the old
                            // rows.
                            if (result != null && result.code == Config.DYCG) {
                                // Clearing first makes each successful refresh replace the list
                                // instead of appending to it. A success with null data leaves the
                                // list empty.
                                datas.clear();
                                if (result.data != null) {
                                    datas.addAll(result.data);
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                // Appending "" turns a null msg into the text "null" rather than
                                // passing null to the toast.
                                ToastUtil.showToastShort(activity, result != null ? result.msg + "" : "数据格式错误");
                            }
                            p2rv.setRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, Throwable t) {
                        // A network failure keeps the previously loaded cards on screen and only
                        // ends the spinner.
                        Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
                        p2rv.setRefreshComplete();
                    }
                }, 0);
    }
}
