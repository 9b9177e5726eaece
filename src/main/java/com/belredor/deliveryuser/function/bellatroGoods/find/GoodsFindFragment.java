/*
 * Shows feature entries as a three-column grid under a full-width, auto-scrolling image carousel,
 * and fills both from one server call. setUpView builds the grid manager and the carousel header,
 * setUpData starts the first refresh, and onRefresh calls getMsgList. The getMsgList callback
 * replaces the slide list, the indicator dots and the grid data together. The header sits at
 * adapter position 0, so grid items are read at position minus one. While the fragment is resumed,
 * a handler runnable advances the carousel every four seconds using the counter it shares with
 * SlideAdapter; onPause stops it and clears the dots.
 */
package com.belredor.deliveryuser.function.bellatroGoods.find;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.core.BaseFragment;
import com.bellatro.frameworkxutil.core.BaseListFragment;
import com.bellatro.frameworkxutil.core.ITabFragment;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.pull.BaseListAdapter;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.bellatro.frameworkxutil.widgets.pull.layoutmanager.ILayoutManager;
import com.bellatro.frameworkxutil.widgets.pull.layoutmanager.MyGridLayoutManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.FindAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.FindMode;
import com.belredor.deliveryuser.utils.ApiParamsHelper;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsFindFragment extends BaseListFragment<FindMode.Functions> implements ITabFragment {

    private static final String TAG = "GoodsFindFragment";
    /**
     * View types returned by getDataViewType: position 0 is the carousel header, and every later
     * position is a grid cell.
     */
    private static final int TYPE_HEAD = 0;//头部
    private static final int TYPE_GRID = 1;//Grid

    private List<FindMode.Slideshows> slideshowses;
    private FindMode mFindMode;
    protected SPHelperUtils spHelper;
    /**
     * Created in setUpView. onResume posts to it and onPause clears it, so it must exist before
     * the fragment resumes.
     */
    private Handler handler = null;
    private MyGridLayoutManager manager;
    /**
     * Keeps requests from overlapping: it is set when a fetch starts and cleared in both the
     * success and the failure callback.
     */
    private boolean isRefreshing = false;

    /**
     * Shared by every grid icon. ARGB_4444 halves the memory per pixel compared with ARGB_8888, at
     * the cost of colour depth.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_4444).build();

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // The header holder wraps the single carousel layout built in setUpView instead of
        // inflating a new view, so rlViewPager must already exist when the first holder is
        // created.
        if (viewType == TYPE_HEAD) {
            holder = new SlideHolder(rlViewPager);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_find_gridview_item, parent, false);
            holder = new SampleViewHolder(view);
        }
        return holder;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // No decoration, so grid cells are spaced only by their own item layout.
        return null;
    }

    private SlideAdapter slideAdapter;

    @Override
    public void setUpView(View view) {
        handler = new Handler();
        // Created before super.setUpView so that getLayoutManager returns it, not null, if the
        // base class asks for it during setup.
        manager = new MyGridLayoutManager(getActivity(), 3);
        super.setUpView(view);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 fills all 3 columns for the carousel. Every other position takes one
                // column, so adapter positions 1, 2 and 3 form the first grid row.
                switch (position) {
                    case 0:
                        return 3;
                    default:
                        return 1;
                }
            }
        });

        rlViewPager = (RelativeLayout) View.inflate(getActivity(), R.layout.item_goods_find_slide, null);

        mViewPager = (ViewPager) rlViewPager.findViewById(R.id.find_ViewPager);
        mLayout = (LinearLayout) rlViewPager.findViewById(R.id.indicatorContainer);

        // Starts with no slides, so its page count is 0 until getMsgList calls refresh.
        slideAdapter = new SlideAdapter(getActivity(), null);
        mViewPager.setAdapter(slideAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (slideshowses == null || slideshowses.size() == 0) {
                    return;
                }
                try {
                    // Pages repeat without end, so the dot index is the page number modulo the
                    // slide count. With 3 slides, page 7 lights dot 1 and the other dots get the
                    // plain icon.
                    for (int i = 0; i < mLayout.getChildCount(); i++) {
                        if (i == position % slideshowses.size()) {
                            mLayout.getChildAt(i).setBackgroundResource(R.drawable.origin_press_icon);
                        } else {
                            mLayout.getChildAt(i).setBackgroundResource(R.drawable.origin_norma_icon);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public ILayoutManager getLayoutManager() {
        return manager;
    }

    private RelativeLayout rlViewPager;
    private ViewPager mViewPager;
    private LinearLayout mLayout;

    @Override
    protected void setUpAdapter() {
        adapter = new BaseListAdapter() {
            @Override
            protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return getViewHolder(parent, viewType);
            }

            @Override
            protected int getDataCount() {
                // Adds one extra row for the header. With a null list the count is 0, so not even
                // the header shows.
                return mDataList != null ? mDataList.size() + 1 : 0;
            }

            @Override
            protected int getDataViewType(int position) {
                if (position == 0) {
                    return TYPE_HEAD;
                } else {
                    return TYPE_GRID;
                }
            }

            @Override
            public boolean isSectionHeader(int position) {
                return false;
            }
        };
    }

    @Override
    public void setUpData() {
        spHelper = SPHelperUtils.make(getActivity());
        // 需要主动加载数据
        if (mDataList == null) {
            // Runs only the first time: once onRefresh has created mDataList, coming back here
            // does not fetch again.
            recycler.setRefreshing();
        }
        // Paging is off, because the whole list comes from one request.
        recycler.enableLoadMore(false);
    }

    @Override
    public void onRefresh(int action) {

        if (mDataList == null) {
            // Created lazily here because getMsgList clears and fills this list in place.
            mDataList = new ArrayList<>();
        }
        if (!isRefreshing) {
            isRefreshing = true;
            getMsgList();
        }
    }

    private void getMsgList() {
        // Sends the stored account with the request, or an empty string when none is saved.
        String account = spHelper.getStringData("account", "");
        FindAPISingleton.getInstance().getFinds(account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                isRefreshing = false;
                if (jsonResponse != null) {
                    FindMode findMode = jsonResponse.getData(FindMode.class);
                    // Only Code.DYCG counts as success. Any other code shows the server message
                    // and leaves the current slides and grid as they are.
                    if (jsonResponse.code.equals(Code.DYCG)) {
                        if (findMode != null) {
                            mFindMode = findMode;
                            slideshowses = mFindMode.slideshows;
                            // The dots are rebuilt before the adapter refresh, so the indicator
                            // count matches the new slide list.
                            addIndicator();
                            slideAdapter.refresh(slideshowses);
                            synchronized (GoodsFindFragment.class) {
                                // The contents are replaced, not appended, so repeated refreshes
                                // do not duplicate entries.
                                mDataList.clear();
                                mDataList.addAll(findMode.functions);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        ToastUtils.showToastShort(getActivity(), jsonResponse.msg);
                    }
                }
                // Reached on every success callback, including a null response, so the
                // pull-to-refresh spinner stops in each case.
                recycler.onRefreshCompleted();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                isRefreshing = false;
                recycler.onRefreshCompleted();
                // Falls back to a fixed network-error text when the failure carries no message.
                String showMsg = StringUtil.isEmpty(errorMsg) ? "网络有误" : errorMsg;
                ToastUtils.showToastShort(getActivity(), showMsg);
            }


        });
    }

    @Override
    public void onMenuItemClick() {

    }

    @Override
    public void onTabFragmentClick() {

    }


    @Override
    public BaseFragment getFragment() {
        return this;
    }

    class SlideHolder extends BaseViewHolder {
        /**
         * Binds nothing: its content is the ViewPager, which SlideAdapter fills.
         */
        public SlideHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void onBindViewHolder(int position) {

        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }

    class SampleViewHolder extends BaseViewHolder {

        private TextView tvConten;
        private ImageView ivImgageBtn;
        private int position;

        public SampleViewHolder(View itemView) {
            super(itemView);
            ivImgageBtn = (ImageView) itemView.findViewById(R.id.ivImgageBtn);
            tvConten = (TextView) itemView.findViewById(R.id.tvContent);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Shifts by one to skip the header, so adapter position 3 shows mDataList entry 2.
            FindMode.Functions functions = mDataList.get(position - 1);
            tvConten.setText(functions.getName());
            ImageLoader.getInstance().displayImage(functions.getIconUrl(), ivImgageBtn, options);
        }

        @Override
        public void onItemClick(View view, int position) {
            // 位置 0 是轮播头部，数据从位置 1 开始
            FindMode.Functions functions = mDataList.get(position - 1);
            onAllItemClick(functions.getName(), functions.getLinkUrl());
        }
    }


    private void addIndicator() {
        // Cleared first, so calling this from both onResume and getMsgList never stacks a second
        // set of dots.
        mLayout.removeAllViews();
        if (slideshowses != null) {
            for (int i = 0; i < slideshowses.size(); i++) {
                ImageView view = new ImageView(getActivity());
                // Each dot is 25 by 25 pixels with a 5-pixel left margin. The first dot starts
                // highlighted to match the first selection.
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(25, 25);
                layout.setMargins(5, 0, 0, 0);
                view.setLayoutParams(layout);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setPadding(20, 20, 20, 20);
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.origin_press_icon);
                } else {
                    view.setBackgroundResource(R.drawable.origin_norma_icon);
                }
                mLayout.addView(view);
            }
        }
    }

    private void onAllItemClick(String title, String urlTemp) {
        boolean hasTitle;
        // hasTitle becomes true when the link contains the text hasTitle=false, and it is passed
        // on unchanged to actionActivity.
        if (urlTemp != null && urlTemp.contains("hasTitle=false")) {
            hasTitle = true;
        } else {
            hasTitle = false;
        }

        // Only links that start with http open a page; all others are ignored. The placeholders
        // are filled in turn, so a link ending in ?a=#{account}&o=#{origin} becomes ?a=<stored
        // account>&o=hd.
        if (!StringUtil.isEmpty(urlTemp) && urlTemp.startsWith("http")) {
            LogUtil.i("BaseWebViewActivity1", urlTemp);
            urlTemp = urlTemp.replace("#{account}", ApiParamsHelper.getAccount(spHelper));
            urlTemp = urlTemp.replace("#{userType}", "O");
            urlTemp = urlTemp.replace("#{authorization}", ApiParamsHelper.getAuth());
            urlTemp = urlTemp.replace("#{origin}", "hd");
            BaseWebViewActivity.actionActivity(getActivity(), title, urlTemp, hasTitle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the carousel loop at once. AdScrollRun reschedules itself, so this single post
        // keeps it running until onPause.
        handler.post(AdScrollRun);
        addIndicator();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The dots are dropped while paused, and onResume rebuilds them from the current slide
        // list.
        mLayout.removeAllViews();
        // Passing null removes every pending callback and message, which ends the AdScrollRun
        // loop.
        handler.removeCallbacksAndMessages(null);
    }

    private Runnable AdScrollRun = new Runnable() {

        @Override
        public void run() {
            if (slideshowses != null && slideshowses.size() > 0) {
                // Shows the page held in the counter shared with SlideAdapter, then increments it.
                // instantiateItem also writes that counter, so it follows the last page built.
                // Once the counter reaches Integer.MAX_VALUE, no further page change is made.
                if (SlideAdapter.currentItem < Integer.MAX_VALUE) {
                    mViewPager.setCurrentItem(SlideAdapter.currentItem++, true);
                }
            }
            // Rescheduled every 4000 ms even when there are no slides, so the carousel starts
            // moving as soon as data arrives.
            handler.postDelayed(this, 4000);
        }
    };

}
