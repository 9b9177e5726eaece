/*
 * Bottom-anchored dialog that lists car types, one TextView row each. Tapping a row hands the
 * chosen CarType to the listener inside a Builder and dismisses the dialog. The cancel text calls
 * onCancelClick when a listener is set. Only the two-argument constructor fills the rows, so
 * makeDialog is the path that yields a populated, wired dialog.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.widgets.dialog.BaseDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CarType;

import java.util.List;

public class CarTypeSelectDialog extends BaseDialog implements View.OnClickListener {
   private onDialogListener mListener;
   private TextView mCancelDialog;
   private LinearLayout mlayout;
   private List<CarType> mDataList;
   private TextView mTextView;
   private Context context;
   private CarType mCarType;

    public CarTypeSelectDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_car_type_select);
        this.context = context;
        Window window = this.getWindow();
        // The dialog slides in at the bottom of the screen, using the PaySelectDialgAnimation
        // style.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PaySelectDialgAnimation);
        mlayout = (LinearLayout) findViewById(R.id.llayout_carType);
        mCancelDialog = (TextView) findViewById(R.id.mCancelDialog);
        mCancelDialog.setOnClickListener(this);
    }

    /**
     * Delegates to the one-argument constructor for layout and cancel wiring, then builds the
     * rows; data must not be null.
     */
    public CarTypeSelectDialog(Context context,List<CarType> data) {
        this(context);
        this.context = context;
        this.mDataList = data;
        setUpView();
    }

    private void setUpView() {
        // WindowManager.LayoutParams extends ViewGroup.LayoutParams, so the window's own attribute
        // object, with its width set to 80% of getWidth(), is passed as the layout params for
        // every row.
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = (int) (getWidth() * 0.8);
            for (int i = 0; i < mDataList.size(); i++) {
                TextView textView = new TextView(context);
                textView.setTextSize(16);
                textView.setText(mDataList.get(i).getCarName());
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(10, 18, 10, 18);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setBackground(getContext().getResources().getDrawable(R.drawable.isolation_bottom_layer));
                mlayout.addView(textView, lp);
                // i is copied into a final local so the anonymous listener captures this row's
                // index rather than the loop variable.
                final int position = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Builder bundle = new Builder(context);
                        bundle.setCarType(mDataList.get(position));
                        // Unlike cancel, this path has no null check, so a listener must be set
                        // before a row is tapped.
                        mListener.onOkClick(bundle);
                        dismiss();
                    }
                });
            }
    }

    public static CarTypeSelectDialog makeDialog(Context context,List<CarType> carType,onDialogListener listener) {
        CarTypeSelectDialog tipsDialog = new CarTypeSelectDialog(context,carType);
        tipsDialog.setDialogListener(listener);
        return tipsDialog;
    }

    public void setDialogListener(onDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * Wired only to the cancel text. The listener is optional here, and the dialog dismisses in
     * either case.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onCancelClick();
        }
        this.dismiss();
    }
    public interface onDialogListener{
        void onOkClick(Builder bundle);
        void onCancelClick();
    }


    /**
     * Carries the selected CarType back to the listener. build() uses only the one-argument
     * constructor, so the dialog it returns has no rows and does not receive the stored listener.
     */
    public static class Builder {
        public onDialogListener listener;
            public CarType carType;
            public Context context;

            public CarType getCarType() {
                return carType;
            }

            public void setCarType(CarType carType) {
                this.carType = carType;
            }

            public Builder(Context context) {
                this.context = context;
            }

            public Builder setListener(onDialogListener listener) {
                this.listener = listener;
                return this;
            }

            public CarTypeSelectDialog build() {
                return new CarTypeSelectDialog(context);
            }
        }
}
