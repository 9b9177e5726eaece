package com.belredor.deliveryuser.function.bellatroGoods.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellatro.frameworkxutil.core.BaseFragment;
import com.bellatro.frameworkxutil.core.BaseListFragment;
import com.bellatro.frameworkxutil.core.ITabFragment;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.MsgAPISingleton;
import com.belredor.deliveryuser.database.SignMessageImpl;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventMessageChangeStatus;
import com.belredor.deliveryuser.function.bellatroGoods.entities.MessageMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.SignMessageMode;
import com.belredor.deliveryuser.function.bellatroGoods.mine.RechargeListActivity;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表
 */
public class MessageListFragment extends BaseListFragment<MessageMode.ListBean> implements ITabFragment {
    /**
     * Page number sent to getNotifycations; a pull-down refresh (action 1) resets it to 1.
     */
    private int page = 1;
    protected SPHelperUtils spHelper;
    private SignMessageImpl mSignMessage;
    private SharedPreferences sp;
    private static final String TAG = "MessageListFragment";

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, parent, false);
        return new SampleViewHolder(view);
    }

    @Override
    public void onMenuItemClick() {
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果列表中有数据，才显示小红点 否则不显示
        LogUtil.d(TAG,TAG+": onResume");
        // mDataList is null until the first refresh, so the status event is posted only once
        // messages have been loaded.
        if(mDataList!=null&&mDataList.size()!=0){
            EventBus.getDefault().post(new EventMessageChangeStatus());
        }
    }

    class SampleViewHolder extends BaseViewHolder {

        TextView mMsListItemTitle;
        ImageView mMsgListItemContent;
        ImageView mMsgListItemRedDot;
        TextView mMsgListItemDate;

        public SampleViewHolder(View itemView) {
            super(itemView);
            mMsListItemTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mMsgListItemContent = (ImageView) itemView.findViewById(R.id.iv_content);
            mMsgListItemRedDot = (ImageView) itemView.findViewById(R.id.iv_redDot);
            mMsgListItemDate = (TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void onBindViewHolder(int position) {
            MessageMode.ListBean msg = mDataList.get(position);
            mMsListItemTitle.setText(msg.getTitle());
            mMsgListItemDate.setText(msg.getAddTIme());
            String faceUrl = msg.getImgUrl();
            Glide.with(getActivity()).load(faceUrl).placeholder(R.drawable.message_noda_icon).error(R.drawable.message_noda_icon).into(mMsgListItemContent);
            //判断是否已经阅读
            if (mSignMessage.isExist(String.valueOf(msg.getId()))) {
                //已经阅读，红点不显示
                mMsgListItemRedDot.setVisibility(View.GONE);
            } else {
                //没有阅读，红点显示
                mMsgListItemRedDot.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onItemClick(View view, int position) {
            MessageMode.ListBean msg = mDataList.get(position);
            // Only messages with a non-empty url respond to a tap, and only those can be marked as
            // read here.
            if (msg.getUrl() != null && !"".equals(msg.getUrl())) {
                // Only this exact url opens the in-app recharge list; any other url opens in
                // BaseWebViewActivity.
                if (msg.getUrl().equals("huodi://recharge")) {
                    startActivity(new Intent(MessageListFragment.this.getActivity(), RechargeListActivity.class));
                } else {
                    LogUtil.i("onItemClick", "BaseWebViewActivity");
                    BaseWebViewActivity.actionActivityWithShare(getActivity(), msg.getTitle(), msg.getUrl());
                }
                // The existence check means each id is inserted, and the status event posted, at
                // most once.
                if (!mSignMessage.isExist(String.valueOf(msg.getId()))) {
                    SignMessageMode mode = new SignMessageMode(msg.getId(), 1);
                    mSignMessage.insertPushNum(mode);
                    mMsgListItemRedDot.setVisibility(View.GONE);
                    //通知消息状态改变
                    EventBus.getDefault().post(new EventMessageChangeStatus());
                }
            }
        }
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void setUpData() {
        spHelper = SPHelperUtils.make(getActivity());
        mSignMessage = new SignMessageImpl();
        //读取保存的消息数据
        sp = getActivity().getSharedPreferences("first", Context.MODE_PRIVATE);
        // The automatic first load runs only while no list exists, so returning to the fragment
        // keeps the loaded rows.
        if (mDataList == null) {
            recycler.setRefreshing();
        }
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void onTabFragmentClick() {

    }

    @Override
    public void onRefresh(final int action) {
        // The list is created here on the first refresh; until then, null means nothing has been
        // loaded yet.
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        }
        // 1 为下拉刷新
        if (action == 1) {
            page = 1;
        }
        getMsgList(action);
    }

    private void getMsgList(final int action) {
        MsgAPISingleton.getInstance().getNotifycations(page, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                MessageMode messageMode = jsonResponse.getData(MessageMode.class);
                final List<MessageMode.ListBean> listBeen = messageMode.getList();
                // A pull-down clears the rows before the code is checked, whatever the response
                // contains.
                if (action == 1) {
                    mDataList.clear();
                }
                // Rows are appended only when the code is "2000000" and the page is non-empty.
                if (jsonResponse.code.equals(Code.DYCG) && listBeen.size() != 0) {
                    recycler.enableLoadMore(true);
                    page++;
                    mDataList.addAll(listBeen);
                    adapter.notifyDataSetChanged();
                    //保存数据
                    sp.edit().putString("count", "Show little red dot sign").commit();
                    // "listSize" holds the size of the last page received, not the total number of
                    // rows shown.
                    sp.edit().putInt("listSize", listBeen.size()).commit();
                    EventBus.getDefault().post(new EventMessageChangeStatus());
                } else {
                    recycler.enableLoadMore(false);
                }
                // The refresh indicator is stopped whether or not rows were added.
                recycler.onRefreshCompleted();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                recycler.onRefreshCompleted();
                ToastUtils.showToastShort(getActivity(), "网络有误");
            }
        });
    }
}
