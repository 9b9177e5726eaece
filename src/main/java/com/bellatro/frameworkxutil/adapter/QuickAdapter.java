/*
 * Base adapter for lists where every row uses one layout: getView obtains a holder from
 * BaseAdapterHelper, passes it with the row's item to the subclass's convert, and returns the row
 * view. The adapter owns its item list, and each mutator calls notifyDataSetChanged so the list
 * redraws.
 */
package com.bellatro.frameworkxutil.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 的通用适配器: 每一行用同一个布局, 子类在 convert 里填数据
 */
public abstract class QuickAdapter<T> extends BaseAdapter
{
    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;

    public QuickAdapter(Context context, int layoutResId)
    {
        this(context, layoutResId, null);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data)
    {
        this.context = context;
        this.layoutResId = layoutResId;
        // The given list is copied, so later changes to the caller's list are not seen by the
        // adapter.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public T getItem(int position)
    {
        // Positions past the end give null rather than throwing, so convert may receive a null
        // item.
        return position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    public List<T> getData()
    {
        // Returns the live list; changes made through it need notifyDataSetChanged to show.
        return data;
    }

    public void addAll(List<T> elem)
    {
        if (elem != null)
        {
            data.addAll(elem);
        }
        // Notifies even for a null argument, so replaceAll(null) still redraws the cleared list.
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> elem)
    {
        // copied first: elem may be this adapter's own list
        List<T> items = elem == null ? null : new ArrayList<T>(elem);
        data.clear();
        addAll(items);
    }

    public void remove(int index)
    {
        data.remove(index);
        notifyDataSetChanged();
    }

    public void clear()
    {
        data.clear();
        notifyDataSetChanged();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);
}
