/*
 * Test callback for ReqCallBack. Either callback stores its data and sets done, and await drives
 * Robolectric's paused main looper until done turns true. Requests go through call, which hands a
 * fresh Answer to the request lambda; ok then checks the call succeeded.
 */
package com.belredor.deliveryuser.api;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;

import org.robolectric.shadows.ShadowPausedLooper;

import java.util.function.Consumer;

/**
 * Records the answer of one call; call() sends it and idles the main looper until the answer has come (10 s at most).
 */
public class Answer implements ReqCallBack<String> {
    public JsonResponse response;
    public String errorCode;
    public String errorMsg;
    private boolean done;

    @Override
    public void onReqSuccess(JsonResponse result) {
        response = result;
        done = true;
    }

    @Override
    public void onReqFailed(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        done = true;
    }

    public static Answer call(Consumer<Answer> request) {
        Answer answer = new Answer();
        request.accept(answer);
        return answer.await();
    }

    private Answer await() {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // Runs up to 100 rounds of poll(100) followed by idle, about 10 s in all, and stops as
        // soon as a callback delivered through the main looper has set done.
        for (int i = 0; i < 100 && !done; i++) {
            looper.poll(100);
            looper.idle();
        }
        assertTrue("no answer came", done);
        return this;
    }

    public JsonResponse ok() {
        // Fails with the code and message when onReqFailed ran; otherwise returns the stored
        // response.
        assertNull(errorCode + " " + errorMsg, errorCode);
        return response;
    }
}
