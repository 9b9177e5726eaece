/*
 * Feeds an advert carousel pager from a list of pictures. Each page inflates an image item, loads
 * the picture URL through the shared ImageLoader and, on tap, opens the picture's detail URL with
 * its title in a web view activity. With two or more pictures the page count is made effectively
 * endless, and every position is folded back onto the list by modulo so the pager can keep
 * scrolling round. refresh swaps in a new list and isMain flag, and isMain picks which of two
 * placeholder drawables is used.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellatro.frameworkxutil.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.bean.FindPictureList.FindPicture;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;

import java.util.List;

public class AdvertAdapter extends PagerAdapter {
	private Context context;
    private List<FindPicture> list;
    /**
     * Static, so it is shared by every adapter instance; instantiateItem overwrites it with the
     * last position it built.
     */
    public static int currentItem = 0;
    public boolean isMain;

    public AdvertAdapter(Context context, List<FindPicture> list,boolean isMain){
        this.context = context;
        this.list = list;
        this.isMain = isMain;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
		// Zero or one picture gives the real count, so a single advert does not scroll; more gives
		// Integer.MAX_VALUE, e.g. with 3 pictures position 7 shows 7 % 3 = 1, the second picture.
		return list.size()<=1 ? list.size() : Integer.MAX_VALUE;
    }
    
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = View.inflate(context, R.layout.item_ad_list, null);
		ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
		if (list.size() > 0) {
			if(position==1){
				ImageLoader.getInstance().displayImage(list.get(position).getPictureUrl(), iv_image, getImageOptions());
			}else {
				ImageLoader.getInstance().displayImage(list.get(position % list.size()).getPictureUrl(), iv_image, getImageOptions());
			}
		} else {
			// With an empty list the page shows the placeholder that isMain selects instead of
			// loading anything.
			iv_image.setImageResource(isMain ? R.drawable.ad_default_pic : R.drawable.ad_de);
		}

		container.addView(view);
		iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(list.size()>0) {
					// Positions run far past the list size, so the tap handler folds them with the
					// same modulo; nothing opens when the detail URL is empty.
					if (!StringUtil.isEmpty(list.get(position % list.size()).getDetailUrl())) {
						BaseWebViewActivity.actionActivityWithShare(context, list.get(position % list.size()).getTitle(), list.get(position % list.size()).getDetailUrl());
					}
				}
			}
		});
		currentItem = position;
        return view;
	}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Replaces the list reference and flag, then asks the pager to rebuild with the new count.
     */
    public void refresh(List<FindPicture> list,boolean isMain){
        this.list = list;
        this.isMain = isMain;
        notifyDataSetChanged();
    }

	private DisplayImageOptions getImageOptions() {
		// Both the stub and the empty-URL image use ad_default_pic when isMain and ad_de
		// otherwise; images are cached in memory and on disk and decoded as RGB_565.
		return new DisplayImageOptions.Builder()
				.showStubImage(isMain ? R.drawable.ad_default_pic : R.drawable.ad_de)
				.showImageForEmptyUri(!isMain ? R.drawable.ad_de : R.drawable.ad_default_pic)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

}
