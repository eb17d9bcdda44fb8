/*
 * Stand-in for the Douyin open SDK's request base (com.bytedance.sdk.open.aweme.common.model).
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public abstract int getType();
}
