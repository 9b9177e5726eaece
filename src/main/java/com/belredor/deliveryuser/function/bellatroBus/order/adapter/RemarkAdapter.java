/*
 * Shows a single-choice list of remark labels, whose selection is held in index (-1 for none). The
 * constructor loads the saved labels, or DEFAULT_REMARKS when none are saved. getView draws the
 * checked style only on the row at index. Tapping a normal row calls select, which toggles it and
 * reports the text and the whole list to RemarkClickCListener. Tapping "其他" opens remarkDialog;
 * its submit button inserts the typed text and selects it through the same select path. The dialog
 * and edRemark fields are shared between remarkDialog and onClickListener.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用备注（单选，再点一次取消）。列表取自 SharedPreferences "remarkDataList"（remarkNums、item_i，
 * 由发布/修改货源保存），没有时用默认列表；"其他" 弹框添加自定义备注，插在 "其他" 之前并选中。
 */
public class RemarkAdapter extends BaseAdapter {

	/**
	 * "其他" comes last, and custom entries are inserted before it, so it stays at the end.
	 */
	private static final String[] DEFAULT_REMARKS = {"需要回单", "需要装卸", "轻拿轻放", "急需发货", "需要篷布", "需要押车", "需要尾板", "可以拼车", "其他"};

	private Context context;
	private List<String> remarkData = new ArrayList<String>();
	private RemarkClickCListener listener;
	private Dialog dialog;
	private EditText edRemark;
	/**
	 * -1 means nothing is selected, which select reports as an empty string.
	 */
	private int index = -1;

	public RemarkAdapter(Context context) {
		this.context = context;
		SharedPreferences preferDataList = context.getSharedPreferences("remarkDataList", Context.MODE_PRIVATE);
		// A missing count reads as 0, so the loop adds nothing and the defaults are used.
		int remarkNums = preferDataList.getInt("remarkNums", 0);
		// 保存时下标 11 以后除 "其他" 外都被移除，读回时跳过这些空位
		for (int i = 0; i < remarkNums; i++) {
			String item = preferDataList.getString("item_" + i, null);
			if (item != null) {
				remarkData.add(item);
			}
		}
		// The defaults are used only when no saved item was found.
		if (remarkData.isEmpty()) {
			for (String remark : DEFAULT_REMARKS) {
				remarkData.add(remark);
			}
		}
	}

	@Override
	public int getCount() {
		return remarkData.size();
	}

	@Override
	public Object getItem(int i) {
		return remarkData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_select_car_type, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Updated on every bind so the click listener, set once per view, acts on the row
		// currently shown.
		holder.pos = pos;
		holder.rb_remark.setText(remarkData.get(pos));
		// All checked styling derives from index, so moving the selection needs only a
		// notifyDataSetChanged redraw.
		boolean checked = index == pos;
		holder.rb_remark.setChecked(checked);
		holder.ivCheck.setVisibility(checked ? View.VISIBLE : View.GONE);
		holder.rb_remark.setBackgroundResource(checked ? R.drawable.bg_select_carinfo_corner_green : R.drawable.bg_borde_gray);
		holder.rb_remark.setTextColor(context.getResources().getColor(checked ? R.color.color_379909 : R.color.color_000000));
		return view;
	}

	public void registerOnClickRemark(RemarkClickCListener listener) {
		this.listener = listener;
	}

	public interface RemarkClickCListener {
		void onClick(RemarkAdapter context, String remark, List<String> data);
	}

	private void select(int pos) {
		index = pos;
		notifyDataSetChanged();
		if (listener != null) {
			// Reports "" when deselected. The list passed is the live list, including custom
			// additions, so the caller can store it.
			listener.onClick(this, index < 0 ? "" : remarkData.get(index), remarkData);
		}
	}

	public class ViewHolder {
		public RadioButton rb_remark;
		private ImageView ivCheck;
		private int pos;

		public ViewHolder(View view) {
			rb_remark = (RadioButton) view.findViewById(R.id.rb_select);
			ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
			rb_remark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (remarkData.get(pos).equals("其他")) {
						// The redraw resets the "其他" button, which the tap itself checked, to
						// match index; the selection is unchanged until the dialog submits.
						notifyDataSetChanged();
						remarkDialog();
					} else {
						// Tapping the selected row again clears the selection.
						select(index == pos ? -1 : pos);
					}
				}
			});
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ivCancel:
					dialog.dismiss();
					break;
				case R.id.subitBtn:
					String remark = edRemark.getText().toString().trim();
					if (StringUtil.isEmpty(remark)) {
						Toast.makeText(context, "请输入备注信息", Toast.LENGTH_SHORT).show();
						return;
					}
					// Text already in the list is not added twice; it is only selected.
					if (!remarkData.contains(remark)) {
						// Inserts at the current position of "其他", e.g. with the 9 defaults "其他"
						// sits at 8, the new remark takes 8 and "其他" moves to 9. If "其他" is
						// absent, indexOf gives -1 and Math.max puts the remark at the front.
						remarkData.add(Math.max(remarkData.indexOf("其他"), 0), remark);
					}
					dialog.dismiss();
					// indexOf after the insert finds the remark whether it was just added or
					// already present.
					select(remarkData.indexOf(remark));
					break;
				default:
					break;
			}
		}
	};

	private void remarkDialog() {
		// Builds a new dialog on every call, replacing the dialog and edRemark fields, so
		// onClickListener always acts on the latest one.
		View view = LayoutInflater.from(context).inflate(R.layout.select_goods_info_dialog, null);
		((TextView) view.findViewById(R.id.tvTitleContent)).setText("输入备注信息");
		((ImageView) view.findViewById(R.id.ivCancel)).setOnClickListener(onClickListener);
		((Button) view.findViewById(R.id.subitBtn)).setOnClickListener(onClickListener);
		edRemark = (EditText) view.findViewById(R.id.edGoodsInfo);
		edRemark.setHint("请输入备注信息");
		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(view);
		// Touches outside do not close it; the cancel icon and submit close it.
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.drawable.gray_dialog_bg);
		WindowManager.LayoutParams wml = window.getAttributes();
		wml.width = WindowManager.LayoutParams.MATCH_PARENT;
		wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wml.gravity = Gravity.CENTER;
		dialog.show();
	}
}
