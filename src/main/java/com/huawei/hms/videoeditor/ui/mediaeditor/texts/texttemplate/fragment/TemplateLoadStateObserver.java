/*
 * Applies each loading value to the panel fragment's indicator as it arrives: true shows the
 * indicator and false hides it.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.texts.texttemplate.fragment;

import androidx.lifecycle.Observer;

/**
 * Shows the panel's loading indicator while the template columns load.
 */
class TemplateLoadStateObserver implements Observer<Boolean> {
    private final TextTemplatePanelFragment fragment;

    TemplateLoadStateObserver(TextTemplatePanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean loading) {
        if (loading) {
            fragment.loadingIndicator.show();
        } else {
            fragment.loadingIndicator.hide();
        }
    }
}
