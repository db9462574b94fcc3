// Stand-in for the outside SDK com.tencent.mm.sdk (old WeChat SDK): an answer from the WeChat
// app; errCode 0 means done, ERR_USER_CANCEL that nothing was done.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;
    public String transaction;

    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
