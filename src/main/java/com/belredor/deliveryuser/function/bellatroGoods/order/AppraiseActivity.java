/*
 * Lets the user rate an order, choose from evaluation labels supplied by the server, and write a
 * comment, then submits the evaluation. setUpData reads orderNum and payType from the intent and
 * requests the labels. showConmment turns the labels into GridViewInfor items for
 * AppraiseGridViewAdapter, and tag taps come back through OnItemClick into tvSelectedList. On
 * submit, the rating, the trimmed comment and the selected names joined with "&" are sent, while
 * isRequest keeps a second request from starting. After success, payType 1 posts EventUpdatsList
 * and finishes; any other value opens GetPcketActivity.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventAppraiseSuccess;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventUpdatsList;
import com.belredor.deliveryuser.function.bellatroGoods.entities.GridViewInfor;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述: 评价页面
 */
public class AppraiseActivity extends BaseUserActivity implements View.OnClickListener, AppraiseGridViewAdapter.OnItemClickClass {
    private static final String TAG = "AppraiseActivity";
    private MyGridView mGridView;
    private RatingBar rb;
    private EditText et;
    private Button btSummit;

    private AppraiseGridViewAdapter adapter;
    /**
     * This is built from models in showConmment and stays null until labels arrive.
     */
    private ArrayList<GridViewInfor> dataList;
    //用于保存选中的word
    private List<GridViewInfor> tvSelectedList = new ArrayList<>();
    /**
     * This is replaced only by a success response that carries a non-empty label list.
     */
    private List<String> models = new ArrayList();

    private String orderNum;
    private int payType;
    /**
     * This is true while a submit may start. onClick clears it before calling getEvaluate. Only
     * error codes and failures set it back, so after a success it stays false.
     */
    private boolean isRequest = true;

    /**
     * This holds the RatingBar's float rating. Zero means no stars and blocks the submit.
     */
    private double shipperEvaluationScore;
    private String shipperComment;
    /**
     * This holds the selected label names joined by "&" with no trailing separator, or "" when
     * nothing is selected.
     */
    private String shipperLabel;

    @Override
    protected void setUpContentView() {
        // The activity registers with EventBus before its layout is set, and onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_appraise, R.string.AppraiseTitle, 0);
    }

    @Override
    protected void setUpView() {
        mGridView = (MyGridView)findViewById(R.id.mGridView);
        rb = (RatingBar)findViewById(R.id.rb);
        et = (EditText)findViewById(R.id.et);
        btSummit = (Button) findViewById(R.id.bt_summit);

        btSummit.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        orderNum = getIntent().getStringExtra("orderNum");
        // A missing extra defaults to 1, which sends a successful submit down the
        // list-refresh-and-finish branch.
        payType = getIntent().getIntExtra("payType", 1);
        LogUtil.i(TAG, "payType="+payType);
        getCommentLabel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any EventAppraiseSuccess posted on the default bus while this activity is registered closes
     * the screen.
     */
    @Subscribe
    public void onEvenFinish(EventAppraiseSuccess even) {
        finish();
    }

    /**
     * 启动类
     * @param context
     * @param orderNum
     */
    public static void actionActivity(Context context, String orderNum, int payType) {
        // These extra keys must match the ones setUpData reads.
        Intent intent = new Intent(context, AppraiseActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("payType", payType);
        context.startActivity(intent);
    }

    /**
     * 生成评价标签的数据
     * @param label
     * @return
     */
    private ArrayList<GridViewInfor> initAllWord(List<String> label) {
        // Each label becomes one item with only mName set, in the same order, so grid position i
        // shows label i.
        ArrayList<GridViewInfor> data = new ArrayList<>();
        for (int i = 0; i < label.size(); i++) {
            GridViewInfor column = new GridViewInfor();
            column.mName = label.get(i);
            data.add(column);
        }
        return data;
    }

    /**
     * 提交评价信息
     */
    private void getEvaluate() {
        // The id sent with the evaluation is the "account" value stored in spHelper, or "" if none
        // is stored.
        String driverId = spHelper.getStringData("account", "");
        OrderAPISingleton.getInstance().getEvaluate(driverId, orderNum, shipperEvaluationScore,
                shipperComment, shipperLabel, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                            ToastUtils.showToastShort(AppraiseActivity.this, "感谢您的评价!");
                            // payType decides the next step. A value of 1 refreshes the list via
                            // the bus and closes; any other value opens the packet screen for this
                            // order.
                            if (payType == 1) {
                                //刷新支付成功列表
                                EventBus.getDefault().post(new EventUpdatsList());
                                finish();
                            } else {
                                //领福包的费用
                                GetPcketActivity.startGetPacketActivity(AppraiseActivity.this, orderNum);
                            }
                        } else {
                            // Clearing the guard here lets the user submit again after an error
                            // response.
                            isRequest = true;
                            ToastUtils.showToastShort(AppraiseActivity.this, ""+jsonResponse.msg);
                        }
                    }
                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        isRequest = true;
                        // An empty error message is replaced by a fixed network-error text before
                        // it is shown.
                        errorMsg = StringUtil.isEmpty(errorMsg) ? "网络有误" : errorMsg;
                        ToastUtils.showToastShort(AppraiseActivity.this, errorMsg);
                    }
                });
    }

    /**
     * 获取评价标签
     */
    private void getCommentLabel() {
        OrderAPISingleton.getInstance().getEvaluationlabels(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The payload is parsed into a list of strings using a Gson TypeToken.
                List<String> misList = jsonResponse.getData(new TypeToken<List<String>>() {});
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    // With an empty list, no adapter is set and the grid stays blank.
                    if (misList.size() != 0) {
                        models = misList;
                        showConmment();
                    }
                } else {
                    ToastUtils.showToastShort(AppraiseActivity.this, "" + jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(AppraiseActivity.this, "网络有误");
            }
        });
    }

    /**
     * 展示评论的标签
     */
    private void showConmment() {
        dataList = initAllWord(models);
        //2.新建绑定器并初始化
        adapter = new AppraiseGridViewAdapter(dataList, AppraiseActivity.this, this);
        //3.为GridView配置适配器
        mGridView.setAdapter(adapter);
    }

    /**
     * 获取选中的标签
     * @return
     */
    private String getSelectList() {
        String selectLabel;
        // This returns each selected name followed by "&". For example, selecting "A" then "B"
        // gives "A&B&", and onClick strips the final "&".
        if (tvSelectedList.size() == 0) {
            selectLabel = "";
        } else {
            StringBuffer tempLabel = new StringBuffer();
            for (int i=0; i<tvSelectedList.size(); i++) {
                tempLabel.append(tvSelectedList.get(i).mName + "&");
            }
            selectLabel = tempLabel.toString();
        }
        return selectLabel;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_summit:
                        shipperEvaluationScore = rb.getRating();
                        // A rating of zero means no star is set, so the submit stops here with a
                        // toast.
                        if (shipperEvaluationScore == 0) {
                            ToastUtils.showToastShort(this, "评分不能为空");
                        } else {
                            shipperComment = et.getText().toString().trim();
                            String selectLabels = getSelectList();
                            if (!StringUtil.isEmpty(selectLabels)) {
                                // This removes the trailing separator, so "A&B&" becomes "A&B".
                                shipperLabel = selectLabels.substring(0, selectLabels.length()-1);
                            } else {
                                shipperLabel = selectLabels;
                            }
                            // Only one evaluation request runs at a time; later taps are ignored
                            // until the guard is reset.
                            if (isRequest) {
                                isRequest = false;
                                getEvaluate();
                            }
                        }
                break;
            default: break;
        }
    }

    @Override
    public void OnItemClick(View v, int position, CheckBox cb, TextView tv) {
        // The callback toggles the checkbox itself, and the tag's background and text color follow
        // the new state. A checked tag is unchecked and its entries are removed; an unchecked tag
        // is checked and added.
        if (cb.isChecked()) {
            cb.setChecked(false);
            tv.setBackgroundResource(R.drawable.tags_not_select_shape);
            tv.setTextColor(getResources().getColor(R.color.gray_999999_color));
            for(int i=0; i<tvSelectedList.size(); i++) {
                // Entries are matched by label text, not by the stored mIndex.
                if (tv.getText().toString().equals(tvSelectedList.get(i).mName)) {
                    tvSelectedList.remove(i);
                }
            }
        } else {
            GridViewInfor mColumnsInfo = new GridViewInfor();
            mColumnsInfo.mName = tv.getText().toString();
            mColumnsInfo.mIndex = position;
            cb.setChecked(true);
            tv.setBackgroundResource(R.drawable.tags_select_shape);
            tv.setTextColor(getResources().getColor(R.color.base_orange_color));
            // Entries are appended in tap order, which sets their order in the submitted label
            // string.
            tvSelectedList.add(mColumnsInfo);
        }
    }
}
