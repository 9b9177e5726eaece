/*
 * Shows the user's level screen: a header with avatar, current score, current and next level and a
 * progress bar, above a list of all level ranges. Each refresh fires two requests. One fetches the
 * user's score, which is stored in preferences under "level_integral". The other fetches the level
 * rules, which fill mDataList for the adapter. setLevel joins the two by reading the stored score
 * and scanning the rules in list order, so it can run from either callback, while LevelViewHolder
 * binds each rule row and picks an icon from the level's code.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.bellatro.frameworkxutil.core.BaseListActivity;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.entities.Level;
import com.belredor.deliveryuser.function.bellatroGoods.entities.MyLevel;
import com.belredor.deliveryuser.utils.GlideUtils;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.widgets.view.numberprogressbar.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 等级页面
 */

public class LevelActivity extends BaseListActivity<Level>{

    private static final String TAG = "LevelActivity";
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvLevelNow;
    private TextView tvLevelNext;
    private TextView tvLevelNotice;
    private TextView tvPoint;
    private NumberProgressBar viewProgressBar;
    /**
     * Reset to 1 on a full refresh but never advanced, since load-more is switched off and the
     * rules come back from one request.
     */
    private int page=1;
    /**
     * Preference store shared by both request callbacks: it supplies account and token, and it
     * carries the score from the score request to setLevel.
     */
    private SPHelperUtils spHelper;


    @Override
    protected void setUpContentView() {
        super.setUpContentView();
        setContentView(R.layout.activity_level, R.string.MyLevelTitle);
    }

    @Override
    protected void setUpView() {

        super.setUpView();
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPoint = (TextView) findViewById(R.id.tv_point);
        tvLevelNow = (TextView) findViewById(R.id.tv_level_now);
        tvLevelNext = (TextView) findViewById(R.id.tv_level_next);
        tvLevelNotice = (TextView) findViewById(R.id.tv_level_notice);
        viewProgressBar = (NumberProgressBar) findViewById(R.id.pb);


    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // Load-more stays off because the whole rule list comes back from one request.
        recycler.setRefreshing();
        recycler.enableLoadMore(false);

        // The avatar comes from the "faceUrl" preference, which MineFragment writes after fetching
        // the profile, so no profile request is made here; the image gets the two head drawables
        // and a circle crop.
        spHelper = SPHelperUtils.make(this);
        GlideUtils.displayImageLoding(this, spHelper.getStringData("faceUrl", ""),ivAvatar, R.drawable.imag_account_head_normal, R.drawable.imag_account_head_pressed,
                new CropCircleTransformation(this));

    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout parameters but not attached to it;
        // the list adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_list_level, parent, false);
        return new LevelViewHolder(view);
    }

    @Override
    public void onRefresh(int action) {
        // mDataList may not exist yet on the first refresh, and both request callbacks add to or
        // read it.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Action 1 is a full refresh; getLevelList gets the same value and clears old rows before
        // adding the new ones.
        if (action == 1) {
            page = 1;
        }
        getMyLevelData();
        // Both requests run on every refresh; each answer applies setLevel, so the later one sees
        // both the score and the rules.
        getLevelList(action);

    }

    private void getMyLevelData() {
        // Both values default to an empty string when nothing was saved and are sent as they are.
        String account = spHelper.getStringData("account", "");
        String token = spHelper.getStringData("token", "");
        MineAPISingleton.getInstance().getMyIntegral(account, token, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(final JsonResponse jsonResponse) {
                LogUtil.d(TAG, "getMyLevelData: "+jsonResponse.toString());
                MyLevel level = jsonResponse.getData(MyLevel.class);
                // The score is truncated to whole points for display, e.g. 1500.7 shows as 1500.
                tvPoint.setText("当前等级积分："+(int)level.getIntegral()+"分");
                // Saved as a float so that setLevel, which only reads preferences, can use it even
                // when it runs from the rules callback.
                spHelper.setFloatData("level_integral",level.getIntegral());
                // Recomputes the header with whatever rules are already loaded; with an empty list
                // only the score line is rewritten.
                setLevel(mDataList);

            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                Toast.makeText(LevelActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getLevelList(final int action) {
        MineAPISingleton.getInstance().getIntegralLevelRules(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(final JsonResponse jsonResponse) {
                // A full refresh replaces the rows; any other action appends the answer to the
                // current ones.
                if (action == 1) {
                    mDataList.clear();
                }
                List<Level> list = jsonResponse.getData(new TypeToken<List<Level>>() {
                });
                mDataList.addAll(list);
                adapter.notifyDataSetChanged();

                // Uses the fresh answer rather than mDataList; the two hold the same rules after a
                // full refresh.
                setLevel(list);
                // Called on failure too, so a failed request does not leave the list in its
                // refreshing state.
                recycler.onRefreshCompleted();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                recycler.onRefreshCompleted();
                Toast.makeText(LevelActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setLevel(List<Level> levels) {
        // Score from the last score answer, or 0 if none has been stored yet, which matches a
        // range that starts at 0 if the rules have one.
        float p =  spHelper.getFloatData("level_integral",0f);
        int point = (int)p;
        tvPoint.setText("当前等级积分："+point+"分");
        // Levels are taken in list order, so the server's order decides the result. If the score
        // fits no range and is below the last start, only the score line changes.
        for(int i=0;i<levels.size();i++){
            Level level = levels.get(i);
           // The last entry is matched by its start alone, so any score at or above it counts as
           // the top level, e.g. start 3000 and score 5000.
           if(i==levels.size()-1 &&point >=level.getStart()){   //最高等级
                tvName.setText(level.getName());
                tvLevelNow.setText(level.getName());
               viewProgressBar.setMax(Float.MAX_VALUE);
                viewProgressBar.setProgress(Float.valueOf(point));
               tvLevelNow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v4_icon, 0, 0, 0);
               tvLevelNext.setVisibility(View.INVISIBLE);
               tvLevelNotice.setText("您已达到最高等级");
               break;
           }
            else if(point >=level.getStart() && point <=level.getEnd()){
                // For example, a level from 1000 to 2999 and a score of 1500 leaves 1500 points
                // still needed.
                tvLevelNotice.setText("距离下一级还需等级积分"+(level.getEnd()-point+1)+"分");
                Level next = levels.get(i+1);
                if(next!=null){
                    tvLevelNext.setText(next.getName());
                }
                tvName.setText(level.getName());
                tvLevelNow.setText(level.getName());
                // Level codes A to C pick the current and next icons from v1 to v4; D sets only
                // the current icon, and any other code uses v4 for both.
                if("A".equals(level.getLevel())){
                    tvLevelNow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v1_icon, 0, 0, 0);
                    tvLevelNext.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v2_icon, 0, 0, 0);
                }else if("B".equals(level.getLevel())){
                    tvLevelNow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v2_icon, 0, 0, 0);
                    tvLevelNext.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v3_icon, 0, 0, 0);
                }else if("C".equals(level.getLevel())){
                    tvLevelNow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v3_icon, 0, 0, 0);
                    tvLevelNext.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v4_icon, 0, 0, 0);
                }else if ("D".equals(level.getLevel())){
                    tvLevelNow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v4_icon, 0, 0, 0);
                }else{
                    tvLevelNow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v4_icon, 0, 0, 0);
                    tvLevelNext.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v4_icon, 0, 0, 0);
                }
                // The bar runs from 0 to the current level's end, not from the level's start: a
                // level from 1000 to 2999 with a score of 1500 shows 1500 out of 2999.
                viewProgressBar.setMax(Float.valueOf(level.getEnd()));
                viewProgressBar.setProgress(Float.valueOf(point));
                break;
            }
        }
    }



    /**
     * Binds one row of the rules list from mDataList by adapter position.
     */
    class LevelViewHolder extends BaseViewHolder {
        private TextView tvLevel;
        private TextView tvPoint;

        public LevelViewHolder(View itemView) {
            super(itemView);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
            tvPoint = (TextView) itemView.findViewById(R.id.tv_point);
        }

        @Override
        public void onBindViewHolder(int position) {
            Level item = mDataList.get(position);
            // Same code-to-icon mapping as the header: A gets v1, B v2, C v3, and D or any other
            // code v4.
            if("A".equals(item.getLevel())){
                tvLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v1_icon, 0, 0, 0);
                tvLevel.setText(item.getName());
            }else if("B".equals(item.getLevel())){
                tvLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v2_icon, 0, 0, 0);
                tvLevel.setText(item.getName());
            }else if ("C".equals(item.getLevel())){
                tvLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v3_icon, 0, 0, 0);
                tvLevel.setText(item.getName());
            }else if ("D".equals(item.getLevel())){
                tvLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v4_icon, 0, 0, 0);
                tvLevel.setText(item.getName());
            }else{
                tvLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.imag_level_v4_icon, 0, 0, 0);
                tvLevel.setText(item.getName());
            }
            // An end of 0 marks an open range, shown as the start followed by "以上" (and above),
            // e.g. "3000以上"; other rows show "start~end".
            if(item.getEnd()==0){
                tvPoint.setText(item.getStart()+"以上");
            }else{
                tvPoint.setText(item.getStart()+"~"+item.getEnd());
            }
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    }
}
