/*
 * Stand-in for the Douyin open SDK's share content (com.bytedance.sdk.open.aweme.base).
 */
package com.bytedance.sdk.open.aweme.base;

public class MediaContent {
    public VideoObject mMediaObject;
}
