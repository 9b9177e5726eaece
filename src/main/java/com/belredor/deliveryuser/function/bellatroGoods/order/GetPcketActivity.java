/*
 * Shows a red packet for the user to open. Tapping open requests a prize, either for an order
 * number or as a share reward. On success it starts RedPacketInfoActivity with the prize value and
 * finishes. The two static starters choose the mode through Intent extras, and onClick reads
 * hasShareRedPacket to pick the request. isLoading keeps a single request in flight. onDestroy
 * posts two EventBus events, so subscribers refresh whenever this screen closes, whether or not a
 * packet was obtained.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventAppraiseSuccess;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventUpdatsList;
import com.belredor.deliveryuser.function.bellatroGoods.entities.RedPacket;
import com.belredor.deliveryuser.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class GetPcketActivity extends Activity implements View.OnClickListener {

    private ImageView mIvGetPacketOpen;
    private ImageView mIvGetPacketClose;
    private RelativeLayout mRlGetPacketContent;
    private RelativeLayout mRlGetPacketBg;
    private String orderNum;

    /**
     * True only when started through startShareGetPacketActivity; on that path orderNum stays null
     * because no order number is passed.
     */
    private boolean hasShareRedPacket = false;
    /**
     * Set before a request is sent and cleared in its callbacks; while it is true, further taps on
     * open return immediately.
     */
    private boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderNum = getIntent().getStringExtra("orderNum");
        hasShareRedPacket = getIntent().getBooleanExtra("HAS_SHARE_GET_RED_PACKET", false);
        setContentView(R.layout.activity_get_red_packet);
        initView();
    }

    public static void startGetPacketActivity(Context context, String orderNum) {
        Intent intent = new Intent(context, GetPcketActivity.class);
        intent.putExtra("orderNum", orderNum);
        context.startActivity(intent);
    }

    public static void startShareGetPacketActivity(Context context) {
        Intent intent = new Intent(context, GetPcketActivity.class);
        intent.putExtra("HAS_SHARE_GET_RED_PACKET", true);
        context.startActivity(intent);
    }

    private void initView() {
        mIvGetPacketClose = (ImageView) findViewById(R.id.iv_get_packet_close);
        mIvGetPacketOpen = (ImageView) findViewById(R.id.iv_get_packet_open);
        mRlGetPacketContent = (RelativeLayout) findViewById(R.id.rl_get_packet_content);
        mRlGetPacketBg = (RelativeLayout) findViewById(R.id.rl_get_packet_bg);

        mIvGetPacketClose.setOnClickListener(this);
        mIvGetPacketOpen.setOnClickListener(this);
        // Taps on the content and background areas reach onClick but match no case, so they do
        // nothing; they are still consumed instead of reaching views underneath.
        mRlGetPacketContent.setOnClickListener(this);
        mRlGetPacketBg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_get_packet_close:
                finish();
                break;
            case R.id.iv_get_packet_open:
                if (hasShareRedPacket) {
                    openShareRedPacket();
                } else {
                    openRedPacket();
                }
                break;
        }
    }

    /**
     * 打开分享得红包
     */
    private void openShareRedPacket() {
        // 避免重复点击
        if (isLoading) {
            return;
        }

        // Setting this before the asynchronous call means a second tap during the wait hits the
        // early return above.
        isLoading = true;

        OrderAPISingleton.getInstance().getShareRedPacket(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                // Once the screen is finishing, the callback stops here, skipping the toast and
                // the navigation.
                if (isFinishing()) {
                    return;
                }

                RedPacket redPacket = response.getData(RedPacket.class);
                LogUtil.i("onReqSuccess", (redPacket == null ? null : redPacket.getPrizeValue()) + "");
                // Success needs both a response code equal to Code.DYCG and a parsed RedPacket;
                // any other outcome shows the server message as a toast.
                if (response == null || !response.code.equals(Code.DYCG) || redPacket == null) {
                    ToastUtils.showToastShort(GetPcketActivity.this, response.msg + "");
                } else {
                    // The prize value is concatenated with an empty string to pass it as a String,
                    // so a value of 5 is sent as "5".
                    RedPacketInfoActivity.startRedPacketActivity(GetPcketActivity.this, redPacket
                            .getPrizeValue() + "");
                    finish();
                }

                // Reset on both branches, so after a failed response the user can tap open again.
                isLoading = false;
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                if (isFinishing()) {
                    return;
                }

                // An empty or missing error message is replaced by a fixed fallback text before it
                // is shown.
                if (StringUtil.isEmpty(errorMsg)) {
                    errorMsg = "网络有误";
                }
                ToastUtils.showToastShort(GetPcketActivity.this, errorMsg);
                isLoading = false;
            }
        });
    }

    /**
     * 获取红包金額
     */
    private void openRedPacket() {
        LogUtil.i("openRedPacket", "openRedPacket");
        // 避免重复点击
        if (isLoading) {
            return;
        }

        isLoading = true;

        // Follows the same flow as openShareRedPacket, but the request is keyed by the order
        // number taken from the Intent.
        OrderAPISingleton.getInstance().getRedPacket(orderNum, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse response) {
                if (isFinishing()) {
                    return;
                }

                RedPacket redPacket = response.getData(RedPacket.class);
                LogUtil.i("onReqSuccess", (redPacket == null ? null : redPacket.getPrizeValue()) + "");
                if (response == null || !response.code.equals(Code.DYCG) || redPacket == null) {
                    ToastUtils.showToastShort(GetPcketActivity.this, response.msg + "");
                } else {
                    RedPacketInfoActivity.startRedPacketActivity(GetPcketActivity.this, redPacket
                            .getPrizeValue() + "");
                    finish();
                }

                isLoading = false;
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                if (StringUtil.isEmpty(errorMsg)) {
                    errorMsg = "网络有误";
                }
                ToastUtils.showToastShort(GetPcketActivity.this, errorMsg);
                isLoading = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, including after the close button, and before super.onDestroy.
        EventBus.getDefault().post(new EventAppraiseSuccess());
        EventBus.getDefault().post(new EventUpdatsList());
        super.onDestroy();

    }
}
