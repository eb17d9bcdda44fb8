/*
 * Stand-in for the video editor kit's launch option (com.huawei.hms.videoeditor.ui.api).
 */
package com.huawei.hms.videoeditor.ui.api;

public class VideoEditorLaunchOption {
    /** Start by picking media to import, then edit them. */
    public static final int START_MODE_IMPORT_FROM_MEDIA = 1;

    private final int mStartMode;

    private VideoEditorLaunchOption(int startMode) {
        mStartMode = startMode;
    }

    public int getStartMode() {
        return mStartMode;
    }

    public static class Builder {
        private int mStartMode = START_MODE_IMPORT_FROM_MEDIA;

        public Builder setStartMode(int startMode) {
            mStartMode = startMode;
            return this;
        }

        public VideoEditorLaunchOption build() {
            return new VideoEditorLaunchOption(mStartMode);
        }
    }
}
