/*
 * Stand-in for the video editor kit's material record (com.huawei.hms.videoeditor.sdk.materials):
 * a column (a folder of the local materials store) or a content (a file in it).
 */
package com.huawei.hms.videoeditor.sdk.materials.network.response;

public class MaterialsCutContent {
    private String contentId;

    private String contentName;

    private String localPath;

    private String downloadUrl;

    private String encryptionKey;

    private int type;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
