/*
 * Vertical container that builds grouped rows from a list of GroupDescriptor objects.
 * initializeData only stores the data and the listener. notifyDataChanged discards all child views
 * and rebuilds them, so it must be called after initializeData and after every data change. Each
 * group becomes a colored block spaced by row_group_gap, with 1-pixel dividers between its rows. A
 * row click passes that row's action to the listener.
 */
package com.bellatro.frameworkxutil.widgets.row;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

import java.util.ArrayList;

/**
 * 分组的行列表(我的/设置页): initializeData 给出数据, notifyDataChanged 重新生成各行
 */
public class ContainerView extends LinearLayout
{
    private ArrayList<GroupDescriptor> groupDescriptors;
    private OnRowClickListener listener;

    public ContainerView(Context context)
    {
        this(context, null);
    }

    public ContainerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initializeData(ArrayList<GroupDescriptor> groupDescriptors, OnRowClickListener listener)
    {
        this.groupDescriptors = groupDescriptors;
        this.listener = listener;
    }

    public void notifyDataChanged()
    {
        removeAllViews();
        // With no data the view is left empty after the removal above.
        if (groupDescriptors == null)
        {
            return;
        }
        int gap = getResources().getDimensionPixelSize(R.dimen.row_group_gap);
        for (GroupDescriptor group : groupDescriptors)
        {
            LinearLayout groupView = new LinearLayout(getContext());
            groupView.setOrientation(VERTICAL);
            groupView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_background));
            for (int i = 0; i < group.descriptors.size(); i++)
            {
                // Dividers go only between rows, so a group of 3 rows gets 2.
                if (i > 0)
                {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.row_divider));
                    groupView.addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                }
                groupView.addView(createRow(group.descriptors.get(i)));
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = gap;
            addView(groupView, params);
        }
    }

    private View createRow(final BaseRowDescriptor descriptor)
    {
        // attachToRoot false returns the row on its own, so it can be added to the group layout
        // rather than to this view.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.widget_row_moments, this, false);
        // Only MomentsRowDescriptor fills in the icon, label and value. Other descriptor types
        // keep the layout's own contents but still get the click handler.
        if (descriptor instanceof MomentsRowDescriptor)
        {
            MomentsRowDescriptor moments = (MomentsRowDescriptor) descriptor;
            ImageView icon = (ImageView) row.findViewById(R.id.row_icon);
            // An id of 0 or less means no icon, and GONE frees its space.
            if (moments.iconResId > 0)
            {
                icon.setImageResource(moments.iconResId);
            } else
            {
                icon.setVisibility(GONE);
            }
            ((TextView) row.findViewById(R.id.row_label)).setText(moments.label);
            ((TextView) row.findViewById(R.id.row_value)).setText(moments.value);
        }
        row.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener field is read at click time, so rows ignore clicks while it is
                // null.
                if (listener != null)
                {
                    listener.onRowClick(descriptor.action);
                }
            }
        });
        return row;
    }
}
