/*
 * Shows a swipeable series of four full-screen guide images, then leaves for MainActivity.
 * initData stores the drawable ids as strings, initComponent decodes each one into an ImageView
 * kept in viewlist, and the inner pager adapter hands those same prebuilt views to the ViewPager.
 * initListener shows the open button only on the last page and also makes that page's image
 * clickable. Tapping either opens MainActivity and stores true under "first_in" through the
 * inherited preference. The fields link these steps, so initData has to run before initComponent,
 * and initComponent before initListener.
 */
package com.belredor.deliveryuser.function.bellatroBus.common.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.base.FrameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FrameActivity implements View.OnClickListener {

    ViewPager mViewPager;
    Button mOpenBtn;

    /**
     * Holds one ImageView per guide image, in page order; the adapter indexes it directly by page
     * position.
     */
    private ArrayList<View> viewlist;
    /**
     * Reassigned on each pass of the loop, so after initComponent it refers to the view of the
     * last page.
     */
    private ImageView iv;
    private GuidePageAdapter adapter;

    private List<String> urls;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        urls = new ArrayList<>();
        urls.add(R.drawable.guide1 + "");
        urls.add(R.drawable.guide2 + "");
        urls.add(R.drawable.guide3 + "");
        urls.add(R.drawable.guide4 + "");

        viewlist = new ArrayList<View>();

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_start);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mOpenBtn = (Button) findViewById(R.id.open);

        // Each id string is parsed back to an int and decoded up front, so every page's bitmap
        // stays in memory for the life of the screen.
        for (String s : urls) {
            iv = new ImageView(this);
            iv.setImageBitmap(readBitMap(GuideActivity.this, Integer.parseInt(s)));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewlist.add(iv);
        }
        adapter = new GuidePageAdapter();
        mViewPager.setAdapter(adapter);

    }

    /**
     * Decodes a drawable into an ARGB_8888 bitmap by opening it as a raw stream. The finally block
     * closes the stream even when decoding throws, and a failure to close is ignored.
     */
    public static Bitmap readBitMap(Context context, int resId) {//把资源文件读出来，返回Bitmap
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void initListener() {
        mOpenBtn.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The last page index is urls.size() - 1, which is 3 for the four images.
                if (position == (urls.size()-1)) {
                    mOpenBtn.setVisibility(View.VISIBLE);
                    // iv still points at the last page's image here, so the click listener goes on
                    // the page being shown.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openActivity(MainActivity.class, null);
                            preference.putBoolean("first_in", true);
                        }
                    });
                } else {
                    mOpenBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        openActivity(MainActivity.class, null);
        preference.putBoolean("first_in", true);
    }

    /**
     * Pages are never rebuilt. instantiateItem adds the stored view and returns it as the page
     * key, isViewFromObject compares by identity, and destroyItem only detaches the view from the
     * pager.
     */
    private class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView(viewlist.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            view.addView(viewlist.get(position));
            return viewlist.get(position);
        }

    }

}
