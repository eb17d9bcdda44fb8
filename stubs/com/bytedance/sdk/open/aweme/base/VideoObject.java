/*
 * Stand-in for the Douyin open SDK's video object (com.bytedance.sdk.open.aweme.base).
 */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class VideoObject {
    public ArrayList<String> mVideoPaths;
}
