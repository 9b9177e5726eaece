/*
 * A vertical picker that draws five item slots, with lines around the middle one. currentItem is
 * the selected index, and offset is the drag distance within one slot. On every frame, onDraw
 * rebuilds an off-screen LinearLayout of seven item views around currentItem and draws it shifted
 * by offset. Dragging changes offset and steps currentItem each time offset passes half a slot,
 * and a tap without a drag steps toward the tapped slot. Every change goes through setCurrentItem,
 * which notifies all listeners with the old and new index.
 */
package com.belredor.deliveryuser.widgets.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示当前条目及上下各两条，上下拖动或点击上下的条目改变当前条目，
 * 改变时通知OnWheelChangedListener
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private WheelViewAdapter adapter;
    private int currentItem;
    private int itemHeight;
    /** 拖动中的位移（像素），向下为正 */
    private float offset;
    private float downY, lastY;
    private boolean moved;
    /**
     * Never attached to a window. buildItems measures and lays it out by hand, and onDraw draws it
     * directly onto this view's canvas.
     */
    private LinearLayout itemsLayout;
    private Paint linePaint = new Paint();
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.parseColor("#cccccc"));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // The current item is kept while it is still in range. Otherwise it moves to the last
        // item, or to 0 for an empty adapter, and listeners are told.
        offset = 0;
        int count = adapter.getItemsCount();
        if (currentItem > count - 1) {
            setCurrentItem(Math.max(count - 1, 0));
        } else {
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void setCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // Listeners are notified only on a real change, but the view redraws either way.
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    /**
     * 把当前条目上下各三条放入itemsLayout并排好
     */
    private void buildItems() {
        itemsLayout.removeAllViews();
        // half is 3, so seven items are built: the five visible ones plus one above and one below.
        // The extra two come into view while offset is nonzero.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = null;
            if (i >= 0 && i < getItemsCount()) {
                item = adapter.getItem(i, null, itemsLayout);
            } else if (adapter != null) {
                item = adapter.getEmptyItem(null, itemsLayout);
            }
            if (item == null) {
                item = new View(getContext());
            }
            itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Each item is forced to itemHeight, so row i of the layout starts at i * itemHeight.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight * (VISIBLE_ITEMS + 2), MeasureSpec.EXACTLY));
        itemsLayout.layout(0, 0, getWidth(), itemHeight * (VISIBLE_ITEMS + 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Top of the middle slot; with the default five-slot height this is two slots down.
        float centerTop = (getHeight() - itemHeight) / 2f;
        buildItems();
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Row 3 (currentItem) starts at 3*itemHeight, so subtracting that from centerTop lines it
        // up with the middle slot. offset then moves it with the finger.
        canvas.translate(0, centerTop - (VISIBLE_ITEMS / 2 + 1) * itemHeight + offset);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are consumed and ignored.
        if (getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                moved = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once the finger moves
                    // vertically.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Moving more than a quarter slot away from the down point counts as a drag, so
                // the UP is not treated as a tap.
                moved = moved || Math.abs(event.getY() - downY) > itemHeight / 4f;
                // Dragging down past half a slot selects the item above and takes one slot off
                // offset, so the picture does not jump. With a 100 px slot, offset 130 becomes 30
                // and currentItem drops by one.
                while (offset > itemHeight / 2f && currentItem > 0) {
                    offset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
                    offset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // At the first or last item the loops stop, so this clamp holds offset within half
                // a slot and the list cannot be pulled past its end.
                offset = Math.max(-itemHeight / 2f, Math.min(offset, itemHeight / 2f));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the view snaps back to the selected item without animation.
                offset = 0;
                if (!moved && event.getAction() == MotionEvent.ACTION_UP) {
                    // Counts rows from the center, rounded. With a 100 px slot and a height of
                    // 500, a tap at Y 420 gives round(1.7)=2, two items down. The result is then
                    // clamped to the list.
                    int delta = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    setCurrentItem(Math.max(0, Math.min(currentItem + delta, getItemsCount() - 1)));
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
