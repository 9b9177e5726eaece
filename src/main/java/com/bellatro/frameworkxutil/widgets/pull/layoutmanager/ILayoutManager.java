/*
 * Wraps a RecyclerView layout manager so list code can obtain it, attach a BaseListAdapter, and
 * query the last visible position.
 */
package com.bellatro.frameworkxutil.widgets.pull.layoutmanager;

import android.support.v7.widget.RecyclerView;

import com.bellatro.frameworkxutil.widgets.pull.BaseListAdapter;

public interface ILayoutManager {

    RecyclerView.LayoutManager getLayoutManager();

    void setUpAdapter(BaseListAdapter adapter);

    int findLastVisiblePosition();

}
