/*
 * Stand-in for the ad SDK's load types (com.bytedance.sdk.openadsdk).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN, PRELOAD, LOAD
}
