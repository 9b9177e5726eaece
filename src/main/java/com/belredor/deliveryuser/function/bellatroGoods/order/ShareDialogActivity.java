/*
 * Dialog screen that offers to invite friends through a share page or to dismiss the offer. Every
 * exit (share button, cancel icon or back key) posts EventAppraiseSuccess and EventUpdatsList,
 * sets RESULT_OK and finishes. The share button also opens ShareWebView on the invite page, with
 * the stored account and auth parameters added to the URL.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.BaseAPI;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventAppraiseSuccess;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventUpdatsList;
import com.belredor.deliveryuser.utils.ApiParamsHelper;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.greenrobot.eventbus.EventBus;

public class ShareDialogActivity extends Activity implements View.OnClickListener {
    private ImageView ivShareCancel;
    private Button shareBtn;
    /**
     * Built from BaseAPI.ip when the activity object is created.
     */
    private String shareUrl = BaseAPI.ip+"/share/guestIndex.html";
    private SPHelperUtils spHelperUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_activity);
        initViews();
        setListener();
    }
    public void initViews() {
        spHelperUtils=SPHelperUtils.make(this);
        shareBtn=(Button) findViewById(R.id.shareBtn);
        ivShareCancel=(ImageView) findViewById(R.id.ivShareCancel);
    }

    public void setListener() {
        shareBtn.setOnClickListener(this);
        ivShareCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shareBtn:
                Intent inte = new Intent(this,ShareWebView.class);
                // The account comes from shared preferences, "" when absent, and is appended
                // without URL encoding.
                String url = shareUrl + "?account=" + spHelperUtils.getStringData("account","");
                // addAuth is applied first and addOrignHD second, to the URL that already carries
                // the account.
                url = ApiParamsHelper.addOrignHD(ApiParamsHelper.addAuth(url));
                inte.putExtra("url", url);
                inte.putExtra("title", "邀请好友");
                startActivity(inte);
                EventBus.getDefault().post(new EventAppraiseSuccess());
                EventBus.getDefault().post(new EventUpdatsList());
                // RESULT_OK is the same for share and cancel, so the caller cannot tell which was
                // chosen.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.ivShareCancel:
                EventBus.getDefault().post(new EventAppraiseSuccess());
                EventBus.getDefault().post(new EventUpdatsList());
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only the first back-key ACTION_DOWN (repeat count 0) posts the events and finishes; the
     * event is still passed on to super, so the default back handling runs as well.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //系统提供的按键判断
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //判断按下事件
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //判断非重复操作
                if (event.getRepeatCount() == 0) {
                    // 按返回键后跳转
                    EventBus.getDefault().post(new EventAppraiseSuccess());
                    EventBus.getDefault().post(new EventUpdatsList());
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
