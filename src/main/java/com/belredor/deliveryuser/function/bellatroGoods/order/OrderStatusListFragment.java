/*
 * Shows one tab of the user's order list (ongoing, finished or cancelled), chosen by the "index"
 * argument, and fetches it page by page from OrderAPISingleton into the base class's mDataList.
 * onRefresh resets or keeps the page counter and calls getOrderList, whose callback fills the list
 * and toggles load-more and the empty layout. Each row's SampleViewHolder maps the order's numeric
 * status to labels and buttons, then routes taps to detail, payment, rating, reorder or call
 * screens. Confirming receipt signs a request and removes the row on success. A pay-result
 * broadcast and an EventUpdatsList event both trigger a refresh.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.core.BaseListFragment;
import com.bellatro.frameworkxutil.http.bean.ContantTime;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderChangeStatus;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventUpdatsList;
import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderResult;
import com.belredor.deliveryuser.function.bellatroGoods.home.ImmediatelyCarActivity;
import com.belredor.deliveryuser.utils.MD5Utils;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.TimeUtils;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.LabelDialog;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderStatusListFragment extends BaseListFragment<OrderResult.Order> {

    /**
     * Tab names sent as the list "type"; the "index" argument selects one, so it must be 0, 1 or
     * 2.
     */
    private String[] indexs = new String[]{"ongoing", "finish", "cancel"};

    /**
     * Next page to request: getOrderList sends the current value and then increments it, and a
     * failed request decrements it again.
     */
    private int page = 1;
    private int index = 0;
    private String type = "ongoing";
    protected SPHelperUtils spHelper;
    private String mPhone;
    private IntentFilter intentFilter;
    /**
     * Guards against sending the confirm-receipt request twice. It is set before the request and
     * cleared in both callbacks and on dialog cancel.
     */
    private boolean isSubmit;
    /**
     * Registered in setUpData with a permission, so only senders holding that permission can
     * deliver. A payResult containing "支付成功" reloads from page 1.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("payResult");
            if (result != null && result.contains("支付成功")) {
                onRefresh(1);
            }
        }
    };

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view type argument is not used.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_status_list, viewGroup, false);
        return new SampleViewHolder(v);
    }

    @Override
    public void setUpData() {
        // setUpData registers the receiver and the EventBus subscriber here; onDestroy unregisters
        // both, so the two methods must stay paired.
        intentFilter = new IntentFilter("com.belredor.deliveryuser.pay");
        getActivity().registerReceiver(receiver, intentFilter, "com.belredor.deliveryuser.permission.PAY_RESULT", null);
        index = getArguments().getInt("index");
        // Fixes both the request type and the branch that binds each row, e.g. index 1 gives
        // "finish" and setAccomplishData.
        type = indexs[index];
        spHelper = SPHelperUtils.make(getActivity());
        mPhone = spHelper.getStringData("account", "");
        EventBus.getDefault().register(this);
        // Loads automatically only while no list exists yet, since onRefresh creates mDataList on
        // first use.
        if (mDataList == null) {
            recycler.setRefreshing();
        }
    }

    /**
     * Any EventUpdatsList post reloads this tab. The event's contents are ignored.
     */
    @Subscribe
    public void onEventUpdataLisst(EventUpdatsList id) {
        recycler.setRefreshing();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Binds one order row and handles its buttons. The per-order fields below hold values copied
     * from the order most recently bound to this holder.
     */
    class SampleViewHolder extends BaseViewHolder implements View.OnClickListener {
        private DecimalFormat df = new DecimalFormat("0.00");// 格式化小数

        TextView mOrderType;
        TextView mOrderTime;
        TextView mOrderStatus;
        TextView mOrderStart;
        TextView mOrderEnd;
        TextView mOrderPrice;
        TextView mOrderName;
        TextView mOrderPlateNumber;
        Button mOrderPhone;
        TextView mOrderFunction;
        TextView mMoreEndAddress;
        LinearLayout llayout_delivery;
        TextView mNextOrder;
        LinearLayout llPay;
        /**
         * 已完成时的布局
         */
        LinearLayout llPayAccomplish;
        TextView tvOrderPriceAccomplish;
        TextView tvNextOrderAccomplish;
        TextView tvShareFunctionAccomplish;
        TextView tvOrderFunctionAccomplish;

        /**
         * Copied in onBindViewHolder and read later by onClick, onItemClick and changeOrderStatus,
         * so they reflect the last order bound to this holder.
         */
        String phone;
        String orderNum;
        int posion;
        int payType;
        boolean isPay;

        public SampleViewHolder(View itemView) {
            super(itemView);
            // TextView
            mOrderType = (TextView) itemView.findViewById(R.id.mOrderType);
            mOrderTime = (TextView) itemView.findViewById(R.id.mOrderTime);
            mOrderStatus = (TextView) itemView.findViewById(R.id.mOrderStatus);
            mOrderStart = (TextView) itemView.findViewById(R.id.mOrderStart);
            mOrderEnd = (TextView) itemView.findViewById(R.id.mOrderEnd);
            mOrderPrice = (TextView) itemView.findViewById(R.id.mOrderPrice);
            mOrderName = (TextView) itemView.findViewById(R.id.mOrderName);
            mOrderPlateNumber = (TextView) itemView.findViewById(R.id.mOrderPlateNumber);
            mOrderPhone = (Button) itemView.findViewById(R.id.mOrderPhone);
            mOrderFunction = (TextView) itemView.findViewById(R.id.mOrderFunction);
            mMoreEndAddress = (TextView) itemView.findViewById(R.id.mMoreEndAddress);
            // LinearLayout
            llayout_delivery = (LinearLayout) itemView.findViewById(R.id.llayout_delivery);
            mNextOrder = (TextView) itemView.findViewById(R.id.mNextOrder);
            llPay = (LinearLayout) itemView.findViewById(R.id.ll_order_pay);
            llPayAccomplish = (LinearLayout) itemView.findViewById(R.id.ll_order_pay_accomplish);

            // 已完成界面的
            tvOrderPriceAccomplish = (TextView) itemView.findViewById(R.id.mOrderPriceAccomplish);
            tvNextOrderAccomplish = (TextView) itemView.findViewById(R.id.mNextOrderAccomplish);
            tvShareFunctionAccomplish = (TextView) itemView.findViewById(R.id.mShareFunctionAccomplish);
            tvOrderFunctionAccomplish = (TextView) itemView.findViewById(R.id.mOrderFunctionAccomplish);
            mOrderPhone.setOnClickListener(this);
            mOrderFunction.setOnClickListener(this);
            mNextOrder.setOnClickListener(this);
            // 已完成界面的
            tvNextOrderAccomplish.setOnClickListener(this);
            tvShareFunctionAccomplish.setOnClickListener(this);
            tvOrderFunctionAccomplish.setOnClickListener(this);
            llPayAccomplish.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(final int position) {
            final OrderResult.Order item = mDataList.get(position);
            mOrderStart.setText(item.getSendAddressName());
            mOrderEnd.setText(item.getReceiveAddressName());
            mOrderPrice.setText(String.valueOf(item.getAmount()));
            tvOrderPriceAccomplish.setText(String.valueOf(item.getAmount()));
            mOrderName.setText(item.getName());
            mOrderPlateNumber.setText(item.getCarNum());

            phone = item.getAccount();
            orderNum = item.getOrderNum();
            posion = position;
            payType = item.getPayType();
            isPay = item.isPay();

            // Order type 1 shows "预约" with the reserve time, and type 0 shows "立即" with the
            // creation time.
            if (item.getOrderType() == 1) {
                mOrderType.setText("预约: ");
                mOrderTime.setText(TimeUtils.getFormatYearMonthDayHourMinute(item.getReserveTime()));
            } else if (item.getOrderType() == 0) {
                mOrderType.setText("立即: ");
                mOrderTime.setText(TimeUtils.getFormatYearMonthDayHourMinute(item.getCreateTime()));
            }

            // status
            if (index == 0) {
                setOngoingData(item);
            } else if (index == 1) {
                setAccomplishData(item);


            } else if (index == 2) {
                setCancelData(item);
            }

            // The extra-address hint shows only when the order has a nonzero points count.
            if (item.getPoints() == 0) {
                mMoreEndAddress.setVisibility(View.GONE);
            } else {
                mMoreEndAddress.setVisibility(View.VISIBLE);
            }

            if (StringUtil.isEmpty(phone)) {
                mOrderPhone.setVisibility(View.GONE);
            } else {
                mOrderPhone.setVisibility(View.VISIBLE);
            }

            // This later assignment sets the final phone button state: hidden on the finish and
            // cancel tabs, shown on the ongoing tab.
            mOrderPhone.setVisibility(index == 1 || index == 2 ? View.GONE : View.VISIBLE);

            // 已完成
            mNextOrder.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
            // The "again" button on the finished layout needs both the finish tab and isComeAgain
            // equal to 1.
            tvNextOrderAccomplish.setVisibility(index == 1 && item.getIsComeAgain() == 1 ? View.VISIBLE : View.GONE);

        }

        @Override
        public void onItemClick(View view, int position) {
            // Status and order number come from the tapped position, while payType and isPay come
            // from this holder's fields.
            int status = mDataList.get(position).getStatus();
            String orderNum = mDataList.get(position).getOrderNum();
            // On the ongoing tab, status 0 opens AssignedOrderActivity with the order's tip.
            // Status 13 with payType 3 or 6, or payType 1 already paid, opens the detail screen.
            // Every other ongoing status opens MapDetailActivity.
            if (index == 0) {
                if (status == 0) {
                    AssignedOrderActivity.actionActivity(getActivity(), mDataList.get(position).getOrderNum(), mDataList.get(position).getTip());
                } else if (13 == status) {
                    if (payType == 3 || payType == 6
                            || (payType == 1 && isPay)) {
                        OrderDetailActivity.actionActivity(getActivity(), orderNum, 1, mOrderStatus.getText().toString());
                    } else {
                        MapDetailActivity.actionActivity(getActivity(), orderNum);
                    }
                } else {
                    MapDetailActivity.actionActivity(getActivity(), orderNum);
                }
            } else {
                // The finish and cancel tabs always open the detail screen, passing the status
                // label currently shown in this row.
                OrderDetailActivity.actionActivity(getActivity(), orderNum, 1, mOrderStatus.getText().toString());
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mOrderPhone:
                    //拨打电话
                    Intent tel = new Intent(Intent.ACTION_DIAL);
                    // Opens the dialer with the number prefilled, without placing the call, so no
                    // call permission is needed.
                    Uri data = Uri.parse("tel:" + phone);
                    tel.setData(data);
                    startActivity(tel);
                    break;
                case R.id.mNextOrder://进行中
                case R.id.mNextOrderAccomplish://完成界面的
                    ImmediatelyCarActivity.actionActivity(getActivity(), orderNum);
                    break;
                case R.id.mOrderFunction:
                    // Paid orders go to the receipt confirmation: payType 1 gets the short prompt
                    // (0) and any other type gets the prompt that mentions paying the driver (1).
                    // Unpaid orders open the payment screen.
                    if (index == 0) {//进行中  确认收货
                        if (isPay) {
                            if (payType == 1) {
                                getConfirmationGood(0);
                            } else {
                                getConfirmationGood(1);
                            }
                        } else {
                            //去支付
                            WeiXinPayDetailsActivity.actionActivity(getActivity(), orderNum);
                        }
                    } else if (index == 1) {//完成界面
                        //评价
                        AppraiseActivity.actionActivity(getActivity(), orderNum, payType);
                    } else if (index == 2) {//取消
                        // Sets this preference flag before reopening the ordering screen for the
                        // cancelled order.
                        spHelper.setBooleanData("sp_cancel_list_size", true);
                        ImmediatelyCarActivity.actionActivity(getActivity(), orderNum);
                    }
                    break;
                case R.id.mShareFunctionAccomplish://分享
                    BaseWebViewActivity.actionActivityShareGetRedPacket(getActivity(), "分享有奖", spHelper);
                    break;
                case R.id.mOrderFunctionAccomplish://完成界面 进行评价
                    AppraiseActivity.actionActivity(getActivity(), orderNum, payType);
                    break;
                default:
                    // Unhandled ids fall to the base holder's click handling.
                    super.onClick(v);
            }
        }

        /**
         * This parameter shadows the fragment's tab index and only picks the dialog wording. Both
         * dialogs confirm through changeOrderStatus.
         */
        private void getConfirmationGood(final int index) {
            if (index == 0) {
                LabelDialog labelDialog = LabelDialog.makeDialog(
                        getActivity(),
                        "提示",
                        "您确认司机已将货物安全送达吗？",
                        "确认收货",
                        "稍后确认",
                        new LabelDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                // Repeated OK taps send at most one request until a callback
                                // clears isSubmit.
                                if (!isSubmit) {
                                    isSubmit = true;
                                    changeOrderStatus();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                isSubmit = false;
                            }
                        });
                labelDialog.show();
            } else {
                LabelDialog labelDialog = LabelDialog.makeDialog(
                        getActivity(),
                        "提示",
                        "您确认司机已将货物安全送达吗？点击确认收货，运费将打到司机账户。",
                        "确认收货",
                        "稍后确认",
                        new LabelDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                if (!isSubmit) {
                                    isSubmit = true;
                                    changeOrderStatus();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                isSubmit = false;
                            }
                        });
                labelDialog.show();
            }

        }

        /**
         * The function button starts hidden, and only the status branches below show it. The
         * delivery block is hidden only for status 0.
         */
        private void setOngoingData(OrderResult.Order item) {
            mOrderFunction.setVisibility(View.GONE);
            if (item.getStatus() == 0) {//派车中
                mOrderStatus.setText("派车中");
                llayout_delivery.setVisibility(View.GONE);
            } else if (5 == item.getStatus()) {//已接单
                mOrderStatus.setText("已接单");
                llayout_delivery.setVisibility(View.VISIBLE);
            } else if (13 == item.getStatus()) {// 待收货
                llayout_delivery.setVisibility(View.VISIBLE);
                if (item.isPay()) {
                    mOrderFunction.setText("确认收货");
                    mOrderStatus.setText("待收货");
                    mOrderFunction.setVisibility(View.VISIBLE);
                } else {
                    //支付方式为1时隐藏按钮
                    if (item.getPayType() == 1) {
                        mOrderFunction.setVisibility(View.GONE);
                    } else {
                        mOrderFunction.setVisibility(View.VISIBLE);
                    }
                    mOrderFunction.setText("去支付");
                    mOrderStatus.setText("未支付");
                }
            } else if (6 == item.getStatus()) {
                mOrderStatus.setText("前往提货点");
                llayout_delivery.setVisibility(View.VISIBLE);
            } else if (10 == item.getStatus()) {//运货中
                mOrderStatus.setText("运货中");
                llayout_delivery.setVisibility(View.VISIBLE);
                //只有未支付、支付方式不为1且付款方为1时显示支付按钮
                if (item.isPay() || item.getPayType() == 1 || item.getPayer() != 1) {
                    mOrderFunction.setVisibility(View.GONE);
                } else {
                    mOrderFunction.setVisibility(View.VISIBLE);
                    mOrderFunction.setText("去支付");
                }
            } else if (7 == item.getStatus()) {
                mOrderStatus.setText("装货中");
                llayout_delivery.setVisibility(View.VISIBLE);
            } else if (11 == item.getStatus()) {//卸货中
                mOrderStatus.setText("卸货中");
                llayout_delivery.setVisibility(View.VISIBLE);
                //只有未支付、支付方式不为1且付款方为1时显示支付按钮
                if (item.isPay() || item.getPayType() == 1 || item.getPayer() != 1) {
                    mOrderFunction.setVisibility(View.GONE);
                } else {
                    mOrderFunction.setVisibility(View.VISIBLE);
                    mOrderFunction.setText("去支付");
                }
            } else if (9 == item.getStatus()) {
                mOrderStatus.setText("装货中");
                llayout_delivery.setVisibility(View.VISIBLE);
                // Status 9 applies the payment button rule without the payer check used for
                // statuses 10 and 11.
                if (item.isPay() || item.getPayType() == 1) {
                    mOrderFunction.setVisibility(View.GONE);
                } else {
                    mOrderFunction.setVisibility(View.VISIBLE);
                    mOrderFunction.setText("去支付");
                }
            }
        }

        /**
         * The finished tab swaps the pay row for the finished row. Its rating button is greyed and
         * disabled once isComment is 1, and otherwise its text depends on payType.
         */
        private void setAccomplishData(OrderResult.Order item) {
            if (17 == item.getStatus()) {
                mOrderStatus.setText("已完成");
            }
            if (1 == item.getIsComment()) {
                tvOrderFunctionAccomplish.setText("已评价");
                tvOrderFunctionAccomplish.setEnabled(false);
                tvOrderFunctionAccomplish.setBackgroundResource(R.drawable.rectangle_corner_gray_shape);
            } else {
                // 根据支付方式显示评价按钮的文字
                if (item.getPayType() == 1) {
                    tvOrderFunctionAccomplish.setText("评价司机");
                } else {
                    tvOrderFunctionAccomplish.setText("评价领红包");
                }
                tvOrderFunctionAccomplish.setEnabled(true);
                tvOrderFunctionAccomplish.setBackgroundResource(R.drawable.rectangle_corner_orange_button_selector);
            }
            llPay.setVisibility(View.GONE);
            llPayAccomplish.setVisibility(View.VISIBLE);
        }

        /**
         * Only status 1 is labelled. The reorder button shows when isComeAgain is 1.
         */
        private void setCancelData(OrderResult.Order item) {
            if (1 == item.getStatus()) {
                mOrderStatus.setText("已取消");
                llayout_delivery.setVisibility(View.GONE);
                mOrderFunction.setVisibility(item.getIsComeAgain() == 1 ? View.VISIBLE : View.GONE);
                if (item.getIsComeAgain() == 1) {
                    mOrderFunction.setText("重新下单");
                }
            }
        }

        /**
         * Sends the confirm-receipt request for this holder's orderNum, signed with the stored
         * token and a fresh timestamp.
         */
        private void changeOrderStatus() {
            String account = spHelper.getStringData("account", "");
            String token = spHelper.getStringData("token", "");
            // The timestamp is stored in the shared static ContantTime.time before the signature
            // is built from it.
            ContantTime.time = "" + System.currentTimeMillis();
            String authorization = token + ":" + ContantTime.time;
            String s = null;
            String md5String = null;
            String version = null;
            try {
                // Base64.DEFAULT ends the output with a newline, which the trim below removes
                // before hashing.
                s = Base64.encodeToString(authorization.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The signature is the MD5 of Base64("token:timestamp").
            md5String = MD5Utils.getMD5(s.trim());
            try {
                // The app's own versionName is sent with the request.
                version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            OrderAPISingleton.getInstance().getConfirmFinishOwnerOrder(
                    account,
                    orderNum,
                    token,
                    md5String,
                    version,
                    new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            // Only a DYCG response code removes the row at the bound position and
                            // opens the rating screen. Any other code shows the server's message.
                            if (jsonResponse.code.equals(Code.DYCG)) {
                                mDataList.remove(posion);
                                adapter.notifyDataSetChanged();
                                //确认收货后  评价
                                AppraiseActivity.actionActivity(getActivity(), orderNum, payType);
                            } else {
                                ToastUtils.showToastShort(getActivity(), "" + jsonResponse.msg);
                            }
                            // Clears the guard whatever the result, so the user can retry.
                            isSubmit = false;
                        }

                        @Override
                        public void onReqFailed(String status, String errorMsg) {
                            ToastUtils.showToastShort(getActivity(), "网络有误");
                            isSubmit = false;
                        }
                    });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both listeners registered in setUpData.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onRefresh(int action) {
        // Creates the list on first refresh so the callback can clear it and add to it.
        if (mDataList == null) {
            mDataList = new ArrayList<OrderResult.Order>();
        }
        // Action 1 is a full reload from page 1. Any other action keeps the counter and loads the
        // next page.
        if (action == 1) {
            page = 1;
        }
        getOrderList(action);
    }

    private void getOrderList(final int action) {
        final String account = spHelper.getStringData("account", "");
        // page++ posts the current page and then advances it, e.g. after a reload page 1 is sent
        // and page becomes 2 for the next load.
        OrderAPISingleton.getInstance().getOrderList(
                account, page++, type,
                new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        Log.i("OrderStatusList", "json---->" + jsonResponse.toString());
                        OrderResult orderResult = jsonResponse.getData(OrderResult.class);
                        final List<OrderResult.Order> list = orderResult != null ? orderResult.getList() : null;
                        // A full reload clears the old rows as soon as any response arrives,
                        // before the response code is checked.
                        if (action == 1) {
                            mDataList.clear();
                            adapter.notifyDataSetChanged();
                        }

                        if (orderResult != null && jsonResponse.code.equals(Code.DYCG)) {
                            // 条目
                            if (list != null && !(list.size() == 0)) {
                                // A non-empty page keeps load-more enabled, appends the rows and
                                // posts EventOrderChangeStatus(1). An empty page turns load-more
                                // off.
                                recycler.enableLoadMore(true);
                                mDataList.addAll(list);
                                adapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new EventOrderChangeStatus(1));
                            } else {
                                recycler.enableLoadMore(false);
                            }

                            // The empty layout shows only when the server reports page 1 with no
                            // rows. On the ongoing tab that also posts EventOrderChangeStatus(2).
                            if (orderResult.getPageNum() == 1 && (list == null || list.size() == 0)) {
                                noDataListLayout.setVisibility(View.VISIBLE);
                                if(index == 0){
                                    EventBus.getDefault().post(new EventOrderChangeStatus(2));
                                }
                            } else {
                                noDataListLayout.setVisibility(View.GONE);
                            }

                        } else {
                            ToastUtils.showToastShort(getActivity(), "" + jsonResponse.msg);
                        }
                        recycler.onRefreshCompleted();
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        // Undoes the post-increment so the same page is requested again next time.
                        page--;
                        recycler.onRefreshCompleted();
                        // Checks that the fragment is still attached before showing the toast,
                        // since the response may arrive later.
                        if (getActivity() != null) {
                            ToastUtils.showToastShort(getActivity(), "网络有误");
                        }
                    }
                }
        );
    }
}
