/*
 * Stand-in for the Kuaishou open SDK's response (com.kwai.opensdk.sdk.model.base).
 */
package com.kwai.opensdk.sdk.model.base;

public class BaseResp {
    public static final int ERR_APP_NOT_INSTALLED = -1005;

    public final int errorCode;

    public final String errorMsg;

    public final String transaction;

    public BaseResp(int errorCode, String errorMsg, String transaction) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.transaction = transaction;
    }

    @Override
    public String toString() {
        return "BaseResp{errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", transaction=" + transaction + "}";
    }
}
