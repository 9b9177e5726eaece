/*
 * A dialog that offers an app update, then shows download progress in place of the prompt.
 * Progress arrives as ProgressBarEvent over EventBus, goes through a Handler message and updates
 * the bar and text. The dialog registers with EventBus when it is built and unregisters in
 * dismiss. The user's choices are reported through CallBack, which must be set before any button
 * is tapped. With isForce the cancel button and the margin view are hidden and the back key cannot
 * close the dialog.
 */
package com.belredor.deliveryuser.widgets.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.bean.ProgressBarEvent;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 版本更新提示弹窗
 *
 * */

public class UpdateDialog extends Dialog {

    private TextView contentView;
    private Button okBtn;
    private Button cancelBtn;

    private String content;

    private CallBack callBack;
    /**
     * When true the user gets no way to decline: cancel is hidden and back is blocked.
     */
    private boolean isForce;
    private TextView title;
    private TextView pb_tv;
    private ProgressBar project_progress;
    private View pb_view;
    private SPHelperUtils sp;
    private View margin_view;
    private View update_view;

    public UpdateDialog(Context context, String content, boolean isForce) {
        // setContentView runs before initDialog so its findViewById calls find the layout, and
        // EventBus registration comes last, once the views exist.
        super(context, R.style.GetuiDialog);
        setContentView(R.layout.dialog_alert);
        setCanceledOnTouchOutside(false);
        this.isForce = isForce;
        this.content = content;
        sp = SPHelperUtils.make(context);
        initDialog();
        EventBus.getDefault().register(this);

    }
    /**
     * With no thread mode given, EventBus delivers on the posting thread; the progress is packed
     * as arg1 of a what=1 message so the Handler applies it.
     */
    @Subscribe
    public void onEventMainThread(ProgressBarEvent event) {
        Message msg = new Message();
        msg.arg1 = event.getProgress();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }
    /**
     * Created without a Looper, so it handles messages on the thread that built the dialog; as a
     * field initializer it exists before the constructor body registers for events.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:

                    pb_tv.setText("更新中..." + msg.arg1 + "%");
                    project_progress.setProgress(msg.arg1);
                    // At 100 the percent text is replaced by the finished text, which prompts a
                    // tap on the progress view.
                    if (msg.arg1 == 100) {
                        pb_tv.setText("下载完成,点击安装");
                    }

                    break;
            }
        };
    };

    /**
     * 初始化弹窗控件
     * */
    private void initDialog() {
        okBtn = (Button) findViewById(R.id.ok_btn);
        pb_tv = (TextView) findViewById(R.id.pb_tv);
        project_progress = (ProgressBar) findViewById(R.id.project_progress);

        pb_view = findViewById(R.id.pb_view);
        pb_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Tapping the progress area reports updatecomplete, and it can be tapped at any
               // stage of the download.
               callBack.updatecomplete();

            }
        });
        update_view = findViewById(R.id.update_view);
        margin_view = findViewById(R.id.margin_view);
        // margin_view shows only for an optional update.
        if (isForce) {
            margin_view.setVisibility(View.GONE);
        } else {
            margin_view.setVisibility(View.VISIBLE);
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // The caller starts the download here; the dialog then swaps to the progress view
                // and disables OK so a second tap cannot start another.
                callBack.callBack();
                pb_view.setVisibility(View.VISIBLE);
                update_view.setVisibility(View.GONE);
                okBtn.setClickable(false);
                okBtn.setText("正在下载");
                okBtn.setBackgroundColor(getContext().getResources().getColor(R.color.text_color_third));

            }
        });

        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the decline, then dismisses, which also unregisters from EventBus.
                callBack.cancel();
                dismiss();

            }
        });
        title = (TextView) findViewById(R.id.title);
        // Title and cancel visibility both follow isForce.
        title.setText(isForce ? "更新提示" : "提示");
        cancelBtn.setVisibility(isForce ? View.GONE : View.VISIBLE);
        cancelBtn.setText(isForce ? "更新" : "暂不更新");
        contentView = (TextView) findViewById(R.id.dialog_operate_content);
        contentView.setText(content);
    }

    @Override
    public void dismiss() {
        // Unregisters after super.dismiss, pairing with the registration in the constructor.
        super.dismiss();

        EventBus.getDefault().unregister(this);
    }

    /**
     * callBack starts the download, cancel reports that the user declined, and updatecomplete
     * reports a tap on the progress view.
     */
    public interface CallBack {
        /**
         * 下载服务
         * */

        void callBack();

        void cancel();

        void updatecomplete();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * okBtn is set in the constructor, so this works on any built dialog.
     */
    public void setOkText(String text) {
        okBtn.setText(text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 强制更新时返回键不能关闭弹窗
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // For a forced update, cancelable is turned off before super handles the key, so back
            // does not close the dialog.
            if (isForce) {
                setCancelable(false);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
