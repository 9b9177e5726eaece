/*
 * Lets the user pick a goods type for insurance. initData loads the string array before
 * initComponent builds the list adapter from it. A tap returns the chosen name as the activity
 * result and closes the page.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.base.FrameActivity;

/**
 * 选择货物类型（投保用），所选类型以 "goodsTypeName" 返回
 */
public class GoodsTypeActivity extends FrameActivity implements AdapterView.OnItemClickListener {

    Toolbar mToolbar;
    ListView mListView;
    private String[] goodsTypes;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        // Must be ready before initComponent hands it to the adapter; FrameActivity's hook order
        // ensures that.
        goodsTypes = getResources().getStringArray(R.array.goods_type);
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_goods_type);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mListView = (ListView) findViewById(R.id.list);
        setToolbar(mToolbar, R.id.tvTitle, "货物类型");
        mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.dialog_list_item_left, goodsTypes));
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position indexes the same array the adapter shows, so the returned name matches the
        // tapped row.
        intent.putExtra("goodsTypeName", goodsTypes[position]);
        setResult(RESULT_OK, intent);
        finish();
    }
}
