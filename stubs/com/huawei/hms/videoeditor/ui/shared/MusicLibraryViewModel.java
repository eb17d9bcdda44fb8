/*
 * Stand-in for the video editor kit's music column model (com.huawei.hms.videoeditor.ui.shared): a
 * music column's pages from the local materials store, their download addresses and downloads.
 */
package com.huawei.hms.videoeditor.ui.shared;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.huawei.hms.videoeditor.sdk.materials.network.MaterialsCallBackListener;
import com.huawei.hms.videoeditor.sdk.materials.network.MaterialsCloudDataManager;
import com.huawei.hms.videoeditor.sdk.materials.network.request.MaterialsDownLoadEvent;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsDownLoadUrlResp;
import com.huawei.hms.videoeditor.ui.common.MaterialsCutViewModel;

import java.util.List;

public class MusicLibraryViewModel extends MaterialsCutViewModel {
    public MusicLibraryViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadColumnContents(String columnId, int pageIndex) {
        MaterialsCutContent column = new MaterialsCutContent();
        column.setContentId(columnId);
        loadMaterials(column, pageIndex);
    }

    /** Fetches the content's download address and hands it to the listener. */
    public void requestDownloadUrl(MaterialsCutContent content, String columnId, int clickPosition, int position,
        MaterialsCallBackListener<MaterialsDownLoadUrlResp> listener) {
        MaterialsDownLoadEvent event = new MaterialsDownLoadEvent();
        event.setMaterialsId(content.getContentId());
        MaterialsCloudDataManager.getDownLoadUrlById(event, listener);
    }

    /** The page index only matters to the kit's cloud; the local store ignores it. */
    public void downloadMaterial(int pageIndex, int clickPosition, int position, MaterialsCutContent content) {
        downloadMaterial(clickPosition, position, content);
    }

    public LiveData<List<MaterialsCutContent>> getContents() {
        return getPageData();
    }

    public LiveData<String> getErrorMessage() {
        return getErrorString();
    }

    /** Whether another page can be loaded. */
    public LiveData<Boolean> getLoadingState() {
        return nextPageState;
    }
}
