/*
 * Builds a fixed grid of text buttons once, in the constructor. Each entry of WORDS becomes a
 * WordButton holding its index and text, and WordAdapter turns each one into a Button. Clicks go
 * to the single listener set through reqistOnWordButtonClick. That listener receives the
 * WordButton, so it can read mIndex or reach the Button last bound to it through mViewButton.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.belredor.deliveryuser.bean.WordButton;

import java.util.ArrayList;

/**
 * 省份简称选择网格：31个省份简称（序号0到30），最后一个“关闭”（序号31）
 */
public class ProvincesGridView extends MyGridView {
    /**
     * The last entry is index 31, so a listener can tell it apart from the 31 short names by
     * mIndex alone.
     */
    private static final String[] WORDS = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新",
            "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼", "关闭"};
    private ArrayList<WordButton> wordButtons = new ArrayList<WordButton>();
    private IWordButtonClickListener listener;

    public ProvincesGridView(Context context) {
        this(context, null);
    }

    public ProvincesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight columns lay the 32 entries out in exactly four rows.
        setNumColumns(8);
        for (int i = 0; i < WORDS.length; i++) {
            WordButton wordButton = new WordButton();
            wordButton.mIndex = i;
            wordButton.mWordString = WORDS[i];
            wordButtons.add(wordButton);
        }
        setAdapter(new WordAdapter());
    }

    public void reqistOnWordButtonClick(IWordButtonClickListener listener) {
        this.listener = listener;
    }

    private class WordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return wordButtons.size();
        }

        @Override
        public Object getItem(int position) {
            return wordButtons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final WordButton wordButton = wordButtons.get(position);
            // A recycled view is reused as a Button. Its click listener is replaced on every bind
            // so it points at this position's WordButton.
            Button button = convertView == null ? new Button(getContext()) : (Button) convertView;
            button.setText(wordButton.mWordString);
            // INVISIBLE rather than GONE keeps the cell's space, so a hidden entry leaves a gap
            // and the other entries do not shift.
            button.setVisibility(wordButton.mIsVisiable ? View.VISIBLE : View.INVISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a listener is registered are ignored.
                    if (listener != null) {
                        listener.onWordButtonClick(wordButton);
                    }
                }
            });
            // Records the Button last bound to this entry. With recycling, the same Button may
            // later be bound to another entry.
            wordButton.mViewButton = button;
            return button;
        }
    }

    public interface IWordButtonClickListener {
        void onWordButtonClick(WordButton wordButton);
    }
}
