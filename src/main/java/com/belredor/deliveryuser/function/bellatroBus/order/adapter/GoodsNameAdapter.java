/*
 * Single-choice list of goods names taken from a caller-owned list, with a "其他" entry that opens a
 * dialog for entering a custom name. The selection is the row position held in index. Clicking an
 * ordinary row stores its position, refreshes all rows and reports the name and the whole list to
 * the registered listener. A custom name is inserted at position 20 of the same list and statueAdd
 * is set to 1, so the next getView of position 20 performs a click there, selecting and reporting
 * the new name as though the user had tapped it. The dialog's views are kept in fields that the
 * dialog click listener also uses.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;

import java.util.List;

public class GoodsNameAdapter extends BaseAdapter {

	private Context context;
	private List<String> goodsNameData;
	private IGoodsNameTypeClickCListener listener;
	private Dialog dialog;
	private InputMethodManager imm;
	private EditText edGoodsInfo;
	private int index = -1;
	/**
	 * Set to 1 when a custom name is inserted and back to 0 once row 20 has been auto-clicked.
	 */
	private int statueAdd = 0;

	public GoodsNameAdapter(Context context, List<String> goodsNameData) {
		super();
		this.context = context;
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.goodsNameData = goodsNameData;
	}

	@Override
	public int getCount() {
		return goodsNameData.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_select_car_type, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A recycled RadioButton may still be checked from an earlier row, so it is cleared before
		// the branches below set its state.
		holder.rb_goodsName.setChecked(false);

		holder.pos = pos;
		holder.rb_goodsName.setText(goodsNameData.get(pos));

		holder.goodsName = goodsNameData.get(pos);

		if (index == pos) {

			// Covers the case where row 20 is already selected and a new name has just taken that
			// slot: clicking it again reports the new name. Both conditions require at least 22
			// entries, for example 21 names plus the one just added.
			if (statueAdd == 1) {
				if (goodsNameData.size() > 21) {
					if (pos == 20) {
						holder.rb_goodsName.performClick();
						statueAdd = 0;
					}
				}

			}

			holder.rb_goodsName.setChecked(true);
			holder.ivCheck.setVisibility(View.VISIBLE);
			holder.rb_goodsName
					.setBackgroundResource(R.drawable.bg_select_carinfo_corner_green);
			holder.rb_goodsName.setTextColor(context.getResources().getColor(
					R.color.color_379909));

		} else if (statueAdd == 1 && goodsNameData.size() > 21 && pos == 20) {
			// 新添加的货物自动选中
			holder.rb_goodsName.performClick();
			// The performClick above runs the row listener, which sets index to 20 and refreshes
			// the list, so on the next pass this row is drawn through the selected branch.
			// statueAdd is cleared so the auto-click happens only once.
			holder.rb_goodsName.setChecked(true);
			holder.ivCheck.setVisibility(View.VISIBLE);
			holder.rb_goodsName
					.setBackgroundResource(R.drawable.bg_select_carinfo_corner_green);
			holder.rb_goodsName
					.setTextColor(context.getResources().getColor(
							R.color.color_379909));
			statueAdd = 0;
		} else {
			holder.rb_goodsName.setChecked(false);
			holder.ivCheck.setVisibility(View.GONE);
			holder.rb_goodsName
					.setBackgroundResource(R.drawable.bg_borde_gray);
			holder.rb_goodsName.setTextColor(context.getResources()
					.getColor(R.color.color_000000));
		}

		return view;
	}

	public class ViewHolder {
		public RadioButton rb_goodsName;
		private String goodsName;
		private int pos;
		private ImageView ivCheck;

		public ViewHolder(View view) {
			rb_goodsName = (RadioButton) view.findViewById(R.id.rb_select);
			rb_goodsName.setOnClickListener(onClickListener);
			rb_goodsName.setChecked(false);
			ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
		}

		private View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "其他" row opens the input dialog instead of becoming the selection: its
				// highlight is cleared, index is left alone and no refresh runs, so the earlier
				// choice still shows.
				if (goodsName.equals("其他")) {
					ivCheck.setVisibility(View.GONE);
					rb_goodsName.setBackgroundResource(R.drawable.bg_borde_gray);
					rb_goodsName.setTextColor(context.getResources().getColor(
							R.color.color_000000));
					goodsNameDialog();
				} else {
					ivCheck.setVisibility(rb_goodsName.isChecked() ? View.VISIBLE
							: View.GONE);

					if (rb_goodsName.isClickable()) {
						index = pos;
						GoodsNameAdapter.this.notifyDataSetChanged();
					}
					listener.onClick(GoodsNameAdapter.this, goodsName,
							goodsNameData);
				}

			}
		};
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.ivCancel:

				// The keyboard is hidden through the edit field's window token before the dialog
				// is dismissed.
				imm.hideSoftInputFromWindow(edGoodsInfo.getWindowToken(), 0); // 隐藏键盘
				dialog.dismiss();
				break;

			case R.id.subitBtn:
				imm.hideSoftInputFromWindow(edGoodsInfo.getWindowToken(), 0); // 隐藏键盘

				String goodsNameAdd = edGoodsInfo.getText().toString();
				if (StringUtil.isEmpty(goodsNameAdd)) {
					Toast.makeText(context, "请输入货物信息", Toast.LENGTH_SHORT).show();
					return;
				}

				// When there are more than 23 entries and the name is new, the entry at 22 is
				// dropped before the insert at 20, so the size stays the same: 24 becomes 23 after
				// the removal and 24 again after the insert.
				if (goodsNameData.size() > 23) {

					if (!goodsNameData.contains(goodsNameAdd)) {
						goodsNameData.remove(22);
					}

				}

				// A name already in the list is not added again; the dialog just closes and the
				// selection does not change.
				if (!goodsNameData.contains(goodsNameAdd)) {
					statueAdd = 1;
					goodsNameData.add(20, goodsNameAdd);

					GoodsNameAdapter.this.notifyDataSetChanged();
				}

				dialog.dismiss();
				break;

			default:
				break;
			}

		}
	};

	public void registerOnClick(IGoodsNameTypeClickCListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds a new Dialog on each call and replaces the dialog and edGoodsInfo fields that the
	 * shared click listener works on.
	 */
	private void goodsNameDialog() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.select_goods_info_dialog, null);
		TextView tvTitleContent = ((TextView) view
				.findViewById(R.id.tvTitleContent));
		tvTitleContent.setText("输入货物信息");

		ImageView ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(onClickListener);
		Button subitBtn = (Button) view.findViewById(R.id.subitBtn);
		subitBtn.setOnClickListener(onClickListener);

		edGoodsInfo = (EditText) view.findViewById(R.id.edGoodsInfo);
		edGoodsInfo.setHint("请输入货物信息");

		dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.drawable.gray_dialog_bg);
		WindowManager.LayoutParams wml = window.getAttributes();
		wml.width = WindowManager.LayoutParams.MATCH_PARENT;
		wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wml.gravity = Gravity.CENTER;
		dialog.show();
	}

	/**
	 * Gets the adapter, the chosen name and the whole name list, including any custom names added.
	 */
	public interface IGoodsNameTypeClickCListener {
		void onClick(GoodsNameAdapter adapter, String goodsNameText,
				List<String> goodsNameData);
	}
}
