// Stand-in for the Pangle/CSJ content SDK configuration (com.bytedance.sdk.dp.DPSdkConfig): holds the debug flag only.
package com.bytedance.sdk.dp;

public class DPSdkConfig {

    private final boolean debug;

    private DPSdkConfig(Builder builder) {
        this.debug = builder.debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }
}
