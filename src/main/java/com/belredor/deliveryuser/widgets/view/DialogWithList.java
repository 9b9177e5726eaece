/*
 * Builds a titled dialog around a ListView whose rows show the given strings. Tapping a row closes
 * the dialog and hands the row's index and text to the listener.
 */
package com.belredor.deliveryuser.widgets.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

/**
 * 带标题的单选列表对话框：点击一项后回调位置和文字并关闭
 */
public class DialogWithList extends Dialog {

    public DialogWithList(Context context, String title, final String[] items, final OnSelectedListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_with_list);
        ((TextView) findViewById(R.id.dialog_list_title)).setText(title);
        ListView listView = (ListView) findViewById(R.id.dialog_list_view);
        // Each row uses dialog_with_list_item and fills its dialog_list_item text view.
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.dialog_with_list_item, R.id.dialog_list_item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first means the dialog is already closing when the listener runs.
                dismiss();
                // items is the same array the adapter shows, so position indexes it directly. A
                // null listener fails here on the first tap.
                listener.setOnSelectedListener(position, items[position]);
            }
        });
    }

    public interface OnSelectedListener {
        void setOnSelectedListener(int position, String content);
    }
}
