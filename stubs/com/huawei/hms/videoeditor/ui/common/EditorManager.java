/*
 * Stand-in for the video editor kit's editor holder (com.huawei.hms.videoeditor.ui.common): the
 * editor of the open editor screen.
 */
package com.huawei.hms.videoeditor.ui.common;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;

public final class EditorManager {
    private static final EditorManager INSTANCE = new EditorManager();

    private HuaweiVideoEditor editor;

    public static EditorManager getInstance() {
        return INSTANCE;
    }

    public HuaweiVideoEditor getEditor() {
        return editor;
    }

    public void setEditor(HuaweiVideoEditor editor) {
        this.editor = editor;
    }

    public HVETimeLine getTimeLine() {
        return editor == null ? null : editor.getTimeLine();
    }
}
