/*
 * Wraps one scrolling child between a header bar and a footer bar, both added after inflation and
 * both zero height at rest. Touch handling decides whether a vertical drag belongs to the child or
 * starts a pull. While pulling, the bar grows by half the finger travel. On release past one bar
 * height the matching listener runs, and refreshing blocks further pulls until setRefreshComplete
 * collapses both bars.
 */
package com.belredor.deliveryuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多：包住一个列表（布局里的子 View），列表在顶部时下拉、在底部时上拉，
 * 拉过 header/footer 的高度后松开即回调对应的 listener，setRefreshComplete() 收起。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Records which bar the current gesture is pulling; NONE means the child keeps the touches.
	 */
	private static final int NONE = 0, HEADER = 1, FOOTER = 2;

	private TextView header, footer;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean enablePullRefresh = true;
	private boolean enableLoadMore = true;
	/**
	 * While this is true, onInterceptTouchEvent lets every event through to the child.
	 */
	private boolean refreshing;
	private int pulling = NONE;
	private float downY;
	private final int touchSlop;
	private final int barHeight;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 48dp, e.g. 96px at density 2, is both the height shown while refreshing and the pull
		// threshold.
		barHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		header = bar("下拉刷新");
		footer = bar("上拉加载更多");
		// Putting the header at index 0 and the footer last leaves the inflated child at index 1,
		// which list() relies on.
		addView(header, 0);
		addView(footer);
	}

	private TextView bar(String text) {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setText(text);
		bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return bar;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setEnablePullTorefresh(boolean enable) {
		enablePullRefresh = enable;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		enableLoadMore = enable;
	}

	/** 显示“正在刷新”并回调 onHeaderRefresh */
	public void headerRefreshing() {
		refreshing = true;
		show(header, barHeight, "正在刷新…");
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		refreshing = true;
		show(footer, barHeight, "正在加载…");
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	/** 刷新或加载完成，收起 header 和 footer */
	public void setRefreshComplete() {
		refreshing = false;
		show(header, 0, "下拉刷新");
		show(footer, 0, "上拉加载更多");
	}

	private void show(TextView bar, int height, String text) {
		// The bars are null until onFinishInflate has run, so earlier calls are ignored.
		if (bar == null) {
			return;
		}
		bar.setText(text);
		bar.getLayoutParams().height = height;
		bar.requestLayout();
	}

	private View list() {
		// A child exists only when there are more than the two bars, and the child from the layout
		// sits at index 1.
		return getChildCount() > 2 ? getChildAt(1) : null;
	}

	private boolean listAtTop() {
		View list = list();
		if (list instanceof AbsListView) {
			AbsListView lv = (AbsListView) list;
			// An empty list counts as at the top. Otherwise the first row must be visible, with
			// its top not above the padding.
			return lv.getChildCount() == 0
					|| (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
		}
		// A view other than a list is at the top when it is not scrolled. With no child, a pull is
		// always allowed.
		return list == null || list.getScrollY() <= 0;
	}

	private boolean listAtBottom() {
		View list = list();
		if (list instanceof AbsListView) {
			AbsListView lv = (AbsListView) list;
			int count = lv.getChildCount();
			return count == 0 || (lv.getLastVisiblePosition() == lv.getCount() - 1
					&& lv.getChildAt(count - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom());
		}
		// A child that is not a list always counts as at the bottom.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (refreshing) {
			return false;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture records its start point and forgets any earlier pull.
			downY = e.getY();
			pulling = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - downY;
			// The drag must exceed the touch slop and a listener must be set. Without a listener,
			// the drag stays with the child.
			if (dy > touchSlop && enablePullRefresh && headerListener != null && listAtTop()) {
				pulling = HEADER;
			} else if (dy < -touchSlop && enableLoadMore && footerListener != null && listAtBottom()) {
				pulling = FOOTER;
			}
			break;
		}
		// Returning true takes the rest of the gesture away from the child.
		return pulling != NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (pulling == NONE) {
			// 按在空白处时事件直接交到这里，同样判断是否开始拉动
			onInterceptTouchEvent(e);
			if (pulling == NONE) {
				return true;
			}
		}
		// The cast binds before the halving, so 200px of finger travel stretches the bar to 100px.
		int distance = (int) Math.abs(e.getY() - downY) / 2;
		TextView bar = pulling == HEADER ? header : footer;
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Past one bar height the text changes to invite release.
			boolean far = distance >= barHeight;
			show(bar, distance, pulling == HEADER ? (far ? "松开刷新" : "下拉刷新") : (far ? "松开加载" : "上拉加载更多"));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int which = pulling;
			pulling = NONE;
			// A short pull or a cancelled gesture collapses both bars without calling any
			// listener.
			if (distance < barHeight || e.getAction() == MotionEvent.ACTION_CANCEL) {
				setRefreshComplete();
			} else if (which == HEADER) {
				headerRefreshing();
			} else {
				footerRefreshing();
			}
			break;
		}
		return true;
	}
}
