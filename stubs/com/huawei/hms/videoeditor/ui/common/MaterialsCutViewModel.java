/*
 * Stand-in for the video editor kit's column-page model (com.huawei.hms.videoeditor.ui.common): loads
 * a column's contents page by page from the local materials store and downloads a content.
 */
package com.huawei.hms.videoeditor.ui.common;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.sdk.materials.network.MaterialsCloudDataManager;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.common.bean.DownloadEvent;

import java.util.List;

public class MaterialsCutViewModel extends AndroidViewModel {
    private final MutableLiveData<List<MaterialsCutContent>> pageData = new MutableLiveData<>();

    private final MutableLiveData<String> errorString = new MutableLiveData<>();

    private final MutableLiveData<String> toastString = new MutableLiveData<>();

    private final MutableLiveData<DownloadEvent> downloadProgress = new MutableLiveData<>();

    private final MutableLiveData<DownloadEvent> downloadSuccess = new MutableLiveData<>();

    private final MutableLiveData<DownloadEvent> downloadFail = new MutableLiveData<>();

    private final MutableLiveData<Boolean> downloadingState = new MutableLiveData<>();

    /** The local store pushes no refreshes, so this stays empty. */
    private final MutableLiveData<Boolean> refreshState = new MutableLiveData<>();

    /** Whether a page follows the last one loaded. */
    protected final MutableLiveData<Boolean> nextPageState = new MutableLiveData<>(false);

    public MaterialsCutViewModel(@NonNull Application application) {
        super(application);
    }

    /** Page 0 of a missing or empty column gives the error text, a later empty page a toast. */
    public void loadMaterials(MaterialsCutContent column, int pageIndex) {
        String columnId = column.getContentId();
        List<MaterialsCutContent> page = MaterialsCloudDataManager.getContents(getApplication(), columnId, pageIndex);
        nextPageState.setValue(MaterialsCloudDataManager.hasPageAfter(columnId, pageIndex));
        if (!page.isEmpty()) {
            pageData.setValue(page);
        } else if (pageIndex == 0) {
            errorString.setValue(getApplication().getString(R.string.kit_stub_no_materials));
        } else {
            toastString.setValue(getApplication().getString(R.string.kit_stub_no_more));
        }
    }

    public boolean hasNextPage() {
        return Boolean.TRUE.equals(nextPageState.getValue());
    }

    public void downloadMaterial(int previousPosition, int position, MaterialsCutContent content) {
        downloadingState.setValue(true);
        MaterialsCloudDataManager.download(getApplication(), content, new MaterialsCloudDataManager.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                downloadProgress.setValue(new DownloadEvent(previousPosition, position, content).withProgress(progress));
            }

            @Override
            public void onSuccess() {
                downloadingState.setValue(false);
                downloadSuccess.setValue(new DownloadEvent(previousPosition, position, content));
            }

            @Override
            public void onFail() {
                downloadingState.setValue(false);
                downloadFail.setValue(new DownloadEvent(previousPosition, position, content));
            }
        });
    }

    public LiveData<List<MaterialsCutContent>> getPageData() {
        return pageData;
    }

    public LiveData<String> getErrorString() {
        return errorString;
    }

    public LiveData<String> getToastString() {
        return toastString;
    }

    public LiveData<DownloadEvent> getDownloadProgress() {
        return downloadProgress;
    }

    public LiveData<DownloadEvent> getDownloadSuccess() {
        return downloadSuccess;
    }

    public LiveData<DownloadEvent> getDownloadFail() {
        return downloadFail;
    }

    public LiveData<Boolean> getDownloadingState() {
        return downloadingState;
    }

    public LiveData<Boolean> getRefreshState() {
        return refreshState;
    }
}
