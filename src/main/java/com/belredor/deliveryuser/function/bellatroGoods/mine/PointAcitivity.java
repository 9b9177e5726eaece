/*
 * Shows the user's point balance and a paged list of products that can be redeemed for points.
 * setUpData calls getPoint, which displays the balance and caches it under "integral" in
 * SPHelperUtils. List pages are loaded through onRefresh and getPointProduct, which share the page
 * counter and mDataList. Tapping a row calls exchange, which checks the cached balance against the
 * item's cost, calls the redeem API and, on success, subtracts the cost from both the cache and
 * the label. The menu opens ExchageRecordActivity and the tv_get_point label opens
 * PointRoleActivity.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatro.frameworkxutil.core.BaseListActivity;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.MyLevel;
import com.belredor.deliveryuser.function.bellatroGoods.entities.PointProduct;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PointAcitivity extends BaseListActivity<PointProduct.ProductBean> implements View.OnClickListener {
    private static final String TAG = "PointAcitivity";
    private TextView tvGetPoint;
    private TextView tvPoint;

    protected com.belredor.deliveryuser.utils.SPHelperUtils spHelper;

    /**
     * Next page number to request. It is reset to 1 when action is 1 and advanced each time a
     * request is sent. A failed request decrements it so that a retry asks for the same page.
     */
    private int page = 1;
    private DecimalFormat decimalFormat;



    @Override
    protected void setUpContentView() {
        super.setUpContentView();
        setContentView(R.layout.activity_point, R.string.PointTitle);
        spHelper=SPHelperUtils.make(this);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        tvGetPoint = (TextView) findViewById(R.id.tv_get_point);
        tvPoint = (TextView) findViewById(R.id.tv_point);

        tvGetPoint.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // The "0" pattern prints the balance with no fraction digits, so 12.6 is shown as "13".
        decimalFormat=new DecimalFormat("0");
        getPoint();
        // Starts the list's refresh only when no data list exists yet.
        if (mDataList==null){
            recycler.setRefreshing();
        }
    }

    //设置为有菜单的
    @Override
    protected void setUpMenu(int menuId) {
        // Ignores menuId and always installs R.menu.menu_point.
        super.setUpMenu(R.menu.menu_point);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_point) {
            startActivity(new Intent(this, ExchageRecordActivity.class));
        }

        // Returns true for every item, including ids other than menu_point.
        return true;
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_product_list, parent, false);
        return new SampleViewHolder(view);
    }

    @Override
    public void onRefresh(final int action) {
        // The list is created lazily here because getPointProduct clears it and adds to it in its
        // callback.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Action 1 means a full reload, so paging restarts at the first page. Any other action
        // continues from the current page.
        if (action == 1) {
            page = 1;
        }
        getPointProduct(action);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_point:
                startActivity(new Intent(this,PointRoleActivity.class));
                break;
        }
    }

    private void getPoint(){
        // Account and token come from shared preferences and default to empty strings.
        String account=spHelper.getStringData("account","");
        String token=spHelper.getStringData("token","");
        MineAPISingleton.getInstance().getMyPoint(account, token,new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                MyLevel myLevel=jsonResponse.getData(MyLevel.class);
                // The balance is shown and cached only when the code equals Code.DYCG and the data
                // parsed. Otherwise msg is shown, and the "" prefix turns a null msg into the text
                // "null".
                if (jsonResponse.code.equals(Code.DYCG)&&myLevel!=null){
                    tvPoint.setText(decimalFormat.format(myLevel.getIntegral())+"分");
                    // This cached value is what exchange later reads for its affordability check.
                    spHelper.setFloatData("integral",myLevel.getIntegral());
                }else {
                    ToastUtils.showToastShort(PointAcitivity.this,""+jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(PointAcitivity.this,errorMsg);
            }
        });
    }

    private void getPointProduct(final int  action){
        // page++ sends the current value and advances it, so after the page-1 request the next
        // load asks for page 2.
        MineAPISingleton.getInstance().getIntegralProducts(page++, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                PointProduct pointProduct=jsonResponse.getData(PointProduct.class);
                List<PointProduct.ProductBean> list=pointProduct!=null?pointProduct.getList():null;
                // On a reload, old rows are cleared before the response code is checked, so a
                // non-success code leaves the list empty.
                if (action==1){
                    mDataList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (jsonResponse!=null&&jsonResponse.code.equals(Code.DYCG)){
                    // An empty page turns load-more off; a non-empty page keeps it on and appends
                    // the rows.
                    if (list==null||list.size()==0){
                        recycler.enableLoadMore(false);
                    }else {
                        recycler.enableLoadMore(true);
                        mDataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    ToastUtils.showToastShort(PointAcitivity.this,jsonResponse.msg);
                }
                recycler.onRefreshCompleted();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(PointAcitivity.this,errorMsg);
                // Undoes the increment made when the request was sent.
                page--;
                recycler.onRefreshCompleted();
            }
        });
    }

    /**
     * Redeems one product. The check uses the cached "integral", which defaults to 0 when getPoint
     * has not yet succeeded; in that case any item with a positive points cost is refused.
     */
    private void exchange(final PointProduct.ProductBean item){

        // Compares the cached float with the item's cost before any network call. For example, a
        // cache of 50 and a cost of 80 is refused locally.
        if (spHelper.getFloatData("integral",0.0F)<item.integral){
            ToastUtils.showToastShort(this,"积分不足");
        }else {
            String account=spHelper.getStringData("account","");
            String token=spHelper.getStringData("token","");
            MineAPISingleton.getInstance().getUseIntegral(account, item.id, token, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    if (jsonResponse!=null&&jsonResponse.code.equals(Code.DYCG)){
                        // The balance is updated locally rather than fetched again. For example,
                        // 120 - 80 leaves 40, shown as "40分".
                        spHelper.setFloatData("integral",spHelper.getFloatData("integral",0.0F)-item.integral);
                        tvPoint.setText(decimalFormat.format(spHelper.getFloatData("integral",0.0F))+"分");
                        ToastUtils.showToastLong(PointAcitivity.this,"兑换成功！");
                    }
                }

                @Override
                public void onReqFailed(String status, String errorMsg) {
                    ToastUtils.showToastShort(PointAcitivity.this,errorMsg);
                }
            });
        }
    }


    /**
     * Binds one product row from mDataList by adapter position and redeems it on tap.
     */
    class SampleViewHolder extends BaseViewHolder {

        TextView tvNeed;
        TextView tvTitle;



        public SampleViewHolder(View itemView) {
            super(itemView);
            tvNeed = (TextView) itemView.findViewById(R.id.tv_need);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void onBindViewHolder(int position) {
            PointProduct.ProductBean pointProduct=mDataList.get(position);
            // The value and the name are concatenated after "￥" with no separator.
            tvTitle.setText("￥"+pointProduct.value+pointProduct.name);
            tvNeed.setText(pointProduct.desc);

        }

        @Override
        public void onItemClick(View view, int position) {
            // A tap starts redemption directly, with no confirmation step in this class.
            exchange(mDataList.get(position));
        }
    }
}
