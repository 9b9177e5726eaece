/*
 * Holds one inflated row for QuickAdapter and is stored as the row view's tag, so a recycled row
 * handed back by the list finds its existing holder instead of inflating again. Child views are
 * looked up once by id and cached, and the chained setters fill them through that cache. get is
 * the only way to obtain a holder, and it also records which position the row currently shows.
 */
package com.bellatro.frameworkxutil.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * QuickAdapter 一行的视图持有者, 缓存行内的子视图; 各 set 方法可以连写
 */
public class BaseAdapterHelper
{
    /**
     * Child views keyed by view id; the entries stay valid because convertView never changes for
     * this holder.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final Context context;
    private final View convertView;
    private int position;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId)
    {
        this.context = context;
        // Inflated against parent so its layout params apply, but not attached; the list adds the
        // returned row itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
    {
        BaseAdapterHelper helper;
        // A recycled view whose tag is something else, e.g. a row inflated by other code, is not
        // reused and a fresh row is inflated.
        if (convertView == null || !(convertView.getTag() instanceof BaseAdapterHelper))
        {
            helper = new BaseAdapterHelper(context, parent, layoutId);
        } else
        {
            helper = (BaseAdapterHelper) convertView.getTag();
        }
        // Reassigned on every bind, since a reused holder may have shown another row before.
        helper.position = position;
        return helper;
    }

    public View getView()
    {
        return convertView;
    }

    public <T extends View> T getView(int viewId)
    {
        View view = views.get(viewId);
        if (view == null)
        {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so T follows the caller's variable type; a mismatched type fails
        // with ClassCastException where the result is assigned.
        return (T) view;
    }

    public int getPosition()
    {
        return position;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence value)
    {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setTextColorRes(int viewId, int colorRes)
    {
        TextView view = getView(viewId);
        // colorRes is a color resource id resolved through the context, not a color value.
        view.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId)
    {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseAdapterHelper setImageUrl(int viewId, String imageUrl, DisplayImageOptions options)
    {
        ImageView view = getView(viewId);
        ImageLoader.getInstance().displayImage(imageUrl, view, options);
        return this;
    }

    /**
     * visibility: View.VISIBLE / View.INVISIBLE / View.GONE
     */
    public BaseAdapterHelper setVisible(int viewId, int visibility)
    {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener)
    {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
