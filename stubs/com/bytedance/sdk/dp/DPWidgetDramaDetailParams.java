// Stand-in for the Pangle/CSJ content SDK drama-detail widget parameters (com.bytedance.sdk.dp.DPWidgetDramaDetailParams).
package com.bytedance.sdk.dp;

public class DPWidgetDramaDetailParams {

    public long mId;
    public int mIndex = 1;
    public DPDramaDetailConfig mDetailConfig;

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams id(long id) {
        this.mId = id;
        return this;
    }

    public DPWidgetDramaDetailParams index(int index) {
        this.mIndex = index;
        return this;
    }

    public DPWidgetDramaDetailParams detailConfig(DPDramaDetailConfig config) {
        this.mDetailConfig = config;
        return this;
    }
}
