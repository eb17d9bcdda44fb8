/*
 * Stand-in for the Kuaishou open SDK's configuration (com.kwai.opensdk.sdk.model.base).
 */
package com.kwai.opensdk.sdk.model.base;

public class OpenSdkConfig {
    public final boolean goToMarketAppNotInstall;

    public final boolean setNewTaskFlag;

    public final boolean setClearTaskFlag;

    private OpenSdkConfig(Builder builder) {
        goToMarketAppNotInstall = builder.goToMarketAppNotInstall;
        setNewTaskFlag = builder.setNewTaskFlag;
        setClearTaskFlag = builder.setClearTaskFlag;
    }

    public static class Builder {
        private boolean goToMarketAppNotInstall;
        private boolean setNewTaskFlag;
        private boolean setClearTaskFlag;

        public Builder setGoToMargetAppNotInstall(boolean value) {
            goToMarketAppNotInstall = value;
            return this;
        }

        /**
         * This setter and setShowDefaultLoading drop their value in this stub, unlike the Kuaishou
         * open SDK, whose builder keeps both in the configuration.
         */
        public Builder setGoToMargetAppVersionNotSupport(boolean value) {
            return this;
        }

        public Builder setSetNewTaskFlag(boolean value) {
            setNewTaskFlag = value;
            return this;
        }

        public Builder setSetClearTaskFlag(boolean value) {
            setClearTaskFlag = value;
            return this;
        }

        public Builder setShowDefaultLoading(boolean value) {
            return this;
        }

        public OpenSdkConfig build() {
            return new OpenSdkConfig(this);
        }
    }
}
