/*
 * Stand-in for the video editor kit's materials-cloud answer callback.
 */
package com.huawei.hms.videoeditor.sdk.materials.network;

public interface MaterialsCallBackListener<T> {
    void onFinish(T response);
}
