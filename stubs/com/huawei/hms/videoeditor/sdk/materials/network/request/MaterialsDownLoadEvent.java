/*
 * Stand-in for the video editor kit's download-address request: the id of the content asked for.
 */
package com.huawei.hms.videoeditor.sdk.materials.network.request;

public class MaterialsDownLoadEvent {
    private String materialsId;

    public String getMaterialsId() {
        return materialsId;
    }

    public void setMaterialsId(String materialsId) {
        this.materialsId = materialsId;
    }
}
