/*
 * Stand-in for the video editor kit's download-address answer: the local store's address of a
 * content file. The store's files are plain, so there is no key.
 */
package com.huawei.hms.videoeditor.sdk.materials.network.response;

public class MaterialsDownLoadUrlResp {
    private final String downloadUrl;

    public MaterialsDownLoadUrlResp(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEncryptionKey() {
        return null;
    }
}
