/*
 * Supplies the carousel pages: each page is an image loaded from a slide's icon URL, and tapping
 * it opens the slide's link in a web view. With two or more slides it reports a huge page count
 * and maps each position to a slide by modulo, which gives endless swiping. refresh swaps in a new
 * slide list, and because every item is reported as changed, all pages are rebuilt. The static
 * currentItem is written each time a page is built and read by the fragment's auto-scroll
 * runnable.
 */
package com.belredor.deliveryuser.function.bellatroGoods.find;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.FindMode;
import com.belredor.deliveryuser.utils.ApiParamsHelper;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import java.util.List;

public class SlideAdapter extends PagerAdapter {

    /**
     * Static, so it is shared by every instance and by GoodsFindFragment. It holds the last
     * position instantiated.
     */
    public static int currentItem = 0;
    private Context context;
    private List<FindMode.Slideshows> list;
    private SPHelperUtils spHelper;


    public SlideAdapter(Context context, List<FindMode.Slideshows> list) {
        this.context = context;
        this.list = list;
        spHelper = SPHelperUtils.make(context);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (list == null) {
            count = 0;
        } else {
            // Zero or one slide gives a plain count with no looping; more than one gives
            // Integer.MAX_VALUE.
            if (list.size() <= 1) {
                count = list.size();
            } else {
                count = Integer.MAX_VALUE;
            }
        }

        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_ad_list, null);
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
        if (list.size() > 0) {
            // For lists of two or more slides, position 1 equals position % size, so both branches
            // pick the same slide.
            if (position == 1) {
                ImageLoader.getInstance().displayImage(list.get(position).getIconUrl(),
                        iv_image, getImageOptions());
            } else {
                ImageLoader.getInstance().displayImage(
                        list.get(position % list.size()).getIconUrl(), iv_image,
                        getImageOptions());
            }
        }
        // Example with 3 slides: position 10 maps to slide 1 for the image, title and link.
        final String title = list.get(position % list.size()).getName();
        String tempUrl = list.get(position % list.size()).getLinkUrl();
        final String url1 = tempUrl;
        container.addView(view);

        iv_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String urlTemp = url1;

                if (!StringUtil.isEmpty(urlTemp) && urlTemp.startsWith("http")) {
                    boolean hasTitle;
                    // As in the fragment, the flag is true when the link contains hasTitle=false,
                    // and placeholders are filled the same way before opening.
                    if (urlTemp.contains("hasTitle=false")) {
                        hasTitle = true;
                    } else {
                        hasTitle = false;
                    }
                    LogUtil.i("BaseWebViewActivity2", urlTemp);
                    urlTemp = urlTemp.replace("#{account}", ApiParamsHelper.getAccount(spHelper));
                    urlTemp = urlTemp.replace("#{userType}", "O");
                    urlTemp = urlTemp.replace("#{authorization}", ApiParamsHelper.getAuth());
                    urlTemp = urlTemp.replace("#{origin}", "hd");
                    BaseWebViewActivity.actionActivity(context, title, urlTemp, hasTitle);
                }
            }
        });

        // Recorded for the fragment's auto-scroll, which continues from this position.
        currentItem = position;
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so refresh
        // shows the new images.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // 刷新界面
    public void refresh(List<FindMode.Slideshows> cardList) {
        // The list is held by reference and not copied, so it is the same list the fragment keeps
        // in slideshowses.
        this.list = cardList;
        this.notifyDataSetChanged();
    }

    private DisplayImageOptions getImageOptions() {
        // Slides that have no icon URL, or whose image is still loading, show the ad_de drawable.
        // RGB_565 drops alpha to save memory.
        return new DisplayImageOptions.Builder().showStubImage(R.drawable.ad_de)
                .showImageForEmptyUri(R.drawable.ad_de).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

}
