// Stand-in for WeChat's com.tencent.mm.sdk.modelbase.BaseReq: a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
