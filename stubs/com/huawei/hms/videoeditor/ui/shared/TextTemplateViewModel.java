/*
 * Stand-in for the video editor kit's text-template model (com.huawei.hms.videoeditor.ui.shared):
 * the template columns of a category of the local store, the template picked in the panel, and
 * adding, replacing and removing a text-template asset on the timeline's template lane.
 */
package com.huawei.hms.videoeditor.ui.shared;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.materials.network.MaterialsCloudDataManager;
import com.huawei.hms.videoeditor.sdk.materials.network.response.MaterialsCutContent;
import com.huawei.hms.videoeditor.ui.R;
import com.huawei.hms.videoeditor.ui.mediaeditor.menu.MenuViewModel;

import java.util.List;

public class TextTemplateViewModel extends AndroidViewModel {
    /** How long a new template lasts on the timeline, in ms. */
    public static final long TEMPLATE_DURATION_MS = 3000;

    private final MutableLiveData<List<MaterialsCutContent>> columns = new MutableLiveData<>();

    private final MutableLiveData<String> errorText = new MutableLiveData<>();

    private final MutableLiveData<Boolean> loadState = new MutableLiveData<>();

    private final MutableLiveData<Boolean> deleteTemplate = new MutableLiveData<>();

    private final MutableLiveData<MaterialsCutContent> selectedTemplate = new MutableLiveData<>();

    private EditorViewModel editorViewModel;

    /** The template this model added last and has not removed. */
    private HVEAsset template;

    public TextTemplateViewModel(@NonNull Application application) {
        super(application);
    }

    public void setViewModels(EditorViewModel editorViewModel, MenuViewModel menuViewModel) {
        this.editorViewModel = editorViewModel;
    }

    public void loadColumns(String categoryId) {
        loadState.setValue(true);
        List<MaterialsCutContent> list = MaterialsCloudDataManager.getColumns(categoryId);
        if (list.isEmpty()) {
            errorText.setValue(getApplication().getString(R.string.kit_stub_no_materials));
        } else {
            columns.setValue(list);
        }
        loadState.setValue(false);
    }

    public void selectTemplate(MaterialsCutContent content) {
        selectedTemplate.setValue(content);
    }

    /** Adds the template at the playhead and selects it. */
    public HVEAsset addTemplate(HVETimeLine timeLine, HuaweiVideoEditor editor, MenuViewModel menuViewModel,
        MaterialsCutContent content) {
        long start = timeLine.getCurrentTime();
        template = new HVEAsset(HVEAsset.HVEAssetType.TEMPLATE, content.getLocalPath(), start,
            start + TEMPLATE_DURATION_MS);
        timeLine.getTemplateLane().appendAsset(template);
        editor.getHistoryManager().record("template");
        editorViewModel.setSelectedUuid(template.getUuid());
        return template;
    }

    /** Swaps the selected template for the content, in its place and time. */
    public void replaceTemplate(HuaweiVideoEditor editor, MenuViewModel menuViewModel, MaterialsCutContent content) {
        HVEAsset old = editorViewModel.getSelectedAsset();
        if (old == null || old.getType() != HVEAsset.HVEAssetType.TEMPLATE) {
            return;
        }
        HVEAsset asset = new HVEAsset(HVEAsset.HVEAssetType.TEMPLATE, content.getLocalPath(), old.getStartTime(),
            old.getEndTime());
        old.getLane().replaceAsset(old, asset);
        editor.getHistoryManager().record("template");
        editorViewModel.setSelectedUuid(asset.getUuid());
    }

    public void deleteTemplate(MenuViewModel menuViewModel) {
        if (template == null || template.getLane() == null) {
            return;
        }
        template.getLane().getTimeLine().getHistoryManager().record("template");
        template.getLane().removeAsset(template);
        template = null;
        editorViewModel.refreshTimeLine();
    }

    public LiveData<List<MaterialsCutContent>> getColumns() {
        return columns;
    }

    public LiveData<String> getErrorText() {
        return errorText;
    }

    public LiveData<Boolean> getLoadState() {
        return loadState;
    }

    public MutableLiveData<Boolean> getDeleteTemplate() {
        return deleteTemplate;
    }

    public LiveData<MaterialsCutContent> getSelectedTemplate() {
        return selectedTemplate;
    }
}
