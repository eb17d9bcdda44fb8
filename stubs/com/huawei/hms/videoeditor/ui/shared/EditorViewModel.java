/*
 * Stand-in for the video editor kit's editor model (com.huawei.hms.videoeditor.ui.shared): the
 * selected asset of the open editor's timeline, its fade times, the progress tip, whether the
 * editor's menu can be used, and a signal that the timeline changed. The stand-in has no text
 * editing preview, so the template-editing calls keep nothing: a template lives on the timeline.
 */
package com.huawei.hms.videoeditor.ui.shared;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.ui.common.EditorManager;

public class EditorViewModel extends ViewModel {
    private final MutableLiveData<Boolean> timeLineChanged = new MutableLiveData<>();

    private final MutableLiveData<Boolean> menuEnabled = new MutableLiveData<>(true);

    private final MutableLiveData<String> progressTip = new MutableLiveData<>("");

    /** The local store answers at once, so no load timer runs and this stays false. */
    private final MutableLiveData<Boolean> timeoutState = new MutableLiveData<>(false);

    private String selectedUuid;

    public HuaweiVideoEditor getEditor() {
        return EditorManager.getInstance().getEditor();
    }

    public HVEAsset getSelectedAsset() {
        HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
        return timeLine == null || selectedUuid == null ? null : timeLine.getAsset(selectedUuid);
    }

    public long getSelectedAssetDuration() {
        HVEAsset asset = getSelectedAsset();
        return asset == null ? 0 : asset.getEndTime() - asset.getStartTime();
    }

    public void setSelectedUuid(String uuid) {
        selectedUuid = uuid;
        refreshTimeLine();
    }

    public void setFadeTime(int fadeInMs, int fadeOutMs) {
        HVEAsset asset = getSelectedAsset();
        if (asset instanceof HVEAudioAsset) {
            ((HVEAudioAsset) asset).setFadeEffectAction((HVEAudioLane) asset.getLane(), fadeInMs, fadeOutMs);
            refreshTimeLine();
        }
    }

    public void setCurrentTime(long time) {
        HVETimeLine timeLine = EditorManager.getInstance().getTimeLine();
        if (timeLine != null) {
            timeLine.setCurrentTime(time);
            refreshTimeLine();
        }
    }

    public void setProgressTip(String tip) {
        progressTip.setValue(tip);
    }

    public void setMenuEnabled(boolean enabled) {
        menuEnabled.setValue(enabled);
    }

    public void setEditPanelShowing(boolean showing) {
        menuEnabled.setValue(!showing);
    }

    public void setTemplatePanelOpen(boolean open) {
        menuEnabled.setValue(!open);
    }

    public void refreshTimeLine() {
        timeLineChanged.setValue(true);
    }

    public void refreshAsset(String uuid) {
        refreshTimeLine();
    }

    public void refreshMenuState() {
        menuEnabled.setValue(menuEnabled.getValue());
    }

    public void refreshTrack() {
        refreshTimeLine();
    }

    public void updateTimeLine() {
        refreshTimeLine();
    }

    public void setTemplateMode(boolean templateMode) {
    }

    public void setTemplatePath(String path) {
    }

    public void setTemplateId(String id) {
    }

    public void setEditText(String text) {
    }

    public void clearTemplate() {
    }

    public LiveData<Boolean> getTimeLineChanged() {
        return timeLineChanged;
    }

    public LiveData<Boolean> getMenuEnabled() {
        return menuEnabled;
    }

    public LiveData<String> getProgressTip() {
        return progressTip;
    }

    public LiveData<Boolean> getTimeoutState() {
        return timeoutState;
    }
}
