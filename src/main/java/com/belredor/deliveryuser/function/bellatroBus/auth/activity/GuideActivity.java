/*
 * Shows four full-screen guide images in a ViewPager and, from the last page, sends the user to
 * BusLoginActivity while storing "first_in" as true. initData builds the drawable ids as strings,
 * initComponent decodes each one into an ImageView in viewlist, and GuidePageAdapter serves those
 * prebuilt views by position. initData must run before initComponent, because the loop reads both
 * lists.
 */
package com.belredor.deliveryuser.function.bellatroBus.auth.activity;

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
import com.belredor.deliveryuser.function.base.FrameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FrameActivity implements View.OnClickListener{

    ViewPager mViewPager;
    Button ivOpen;
    private ArrayList<View> viewlist;
    private List<String> urls;
    /**
     * After the loop in initComponent, this holds the last ImageView created, which is the last
     * page's image.
     */
    private ImageView iv;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        // 引导页图片的资源 id
        urls = new ArrayList<>();
        // Resource ids are stored as decimal strings and parsed back with Integer.parseInt when
        // the pages are built.
        urls.add(R.drawable.guide1 + "");
        urls.add(R.drawable.guide2 + "");
        urls.add(R.drawable.guide3 + "");
        urls.add(R.drawable.guide4 + "");
        viewlist = new ArrayList<View>();
    }

    private GuidePageAdapter adapter;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_start);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        ivOpen = (Button) findViewById(R.id.open);
        for (String url : urls) {
            iv = new ImageView(this);
            iv.setImageBitmap(readBitMap(this, Integer.parseInt(url)));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewlist.add(iv);
        }
        adapter = new GuidePageAdapter();
        mViewPager.setAdapter(adapter);
        ivOpen.setOnClickListener(this);
    }

    /**
     * Decodes a raw resource stream as ARGB_8888 with the purgeable and input-shareable options.
     * The stream is closed in finally even if decoding throws, and close errors are ignored.
     * BitmapFactory returns null if the data cannot be decoded.
     */
    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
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
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With four images the last index is 3: selecting page 3 shows the open button,
                // and pages 0 to 2 hide it.
                if (position == urls.size() - 1) {
                    ivOpen.setVisibility(View.VISIBLE);
                    // Because iv is the last page's image, tapping it acts like the open button;
                    // the listener is set again each time that page is selected.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GuideActivity.this.openActivity(BusLoginActivity.class, null);
                            GuideActivity.this.preference.putBoolean("first_in", true);
                        }
                    });
                } else {
                    ivOpen.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Opens the login screen and records first_in; this activity is not closed here.
        openActivity(BusLoginActivity.class, null);
        preference.putBoolean("first_in", true);
    }

    /**
     * Never creates views; it adds and removes the prebuilt entries of viewlist by position.
     */
    private class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GuideActivity.this.urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; it stays in viewlist and is added again when
            // the page returns.
            container.removeView(GuideActivity.this.viewlist.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(GuideActivity.this.viewlist.get(position));
            return GuideActivity.this.viewlist.get(position);
        }
    }
}
