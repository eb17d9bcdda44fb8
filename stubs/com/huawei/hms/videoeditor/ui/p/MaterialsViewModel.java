/*
 * Stand-in for the video editor kit's media-materials model (com.huawei.hms.videoeditor.ui.p): the
 * columns of the local store's "materials" category and the material selected on the pick screen.
 * It loads the columns when it is made.
 */
package com.huawei.hms.videoeditor.ui.p;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.sdk.materials.network.MaterialsCloudDataManager;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.ui.R;

import java.util.List;

public class MaterialsViewModel extends AndroidViewModel {
    public static final String CATEGORY_ID = "materials";

    private final MutableLiveData<List<MaterialsCutContent>> columnList = new MutableLiveData<>();

    private final MutableLiveData<String> errorString = new MutableLiveData<>();

    private final MutableLiveData<MaterialsCutContent> selectData = new MutableLiveData<>();

    /** Sent by the kit's other pick tabs, which the stand-in does not have; they stay empty. */
    private final MutableLiveData<Boolean> clickEnabled = new MutableLiveData<>();

    private final MutableLiveData<Boolean> clearSelection = new MutableLiveData<>();

    public MaterialsViewModel(@NonNull Application application) {
        super(application);
        loadColumns();
    }

    public void loadColumns() {
        List<MaterialsCutContent> columns = MaterialsCloudDataManager.getColumns(CATEGORY_ID);
        if (columns.isEmpty()) {
            errorString.setValue(getApplication().getString(R.string.kit_stub_no_materials));
        } else {
            columnList.setValue(columns);
        }
    }

    public void setSelectedMaterial(MaterialsCutContent content) {
        selectData.setValue(content);
    }

    public LiveData<List<MaterialsCutContent>> getColumnList() {
        return columnList;
    }

    public LiveData<String> getErrorString() {
        return errorString;
    }

    public LiveData<MaterialsCutContent> getSelectData() {
        return selectData;
    }

    public LiveData<Boolean> getClickEnabled() {
        return clickEnabled;
    }

    public LiveData<Boolean> getClearSelection() {
        return clearSelection;
    }
}
