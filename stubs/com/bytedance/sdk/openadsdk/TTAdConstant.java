/*
 * Stand-in for the ad SDK's constants (com.bytedance.sdk.openadsdk).
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int NETWORK_STATE_3G = 3;
    int NETWORK_STATE_WIFI = 4;

    int INTERACTION_TYPE_BROWSER = 2;

    int ERROR_NOT_INITIALIZED = 4000;
    int ERROR_NO_CODE_ID = 4001;
    int ERROR_NO_NETWORK = 4002;
}
